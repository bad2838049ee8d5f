/*
 * Reads a Config through a plain Gson that maps its fields by reflection, but writes only
 * "firmwareVersion", so a written Config carries nothing else.
 */
package io.hammerhead.navigator.typeadapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.hammerhead.navigator.models.Config;

import java.lang.reflect.Type;

public class ConfigTypeAdapter implements JsonSerializer<Config>, JsonDeserializer<Config> {

	protected Gson gson; 
	
	public ConfigTypeAdapter() {
        // A separate Gson with no adapters keeps the reflective read from re-entering this
        // adapter, which context.deserialize would do wherever this adapter is registered for
        // Config.
        gson = new GsonBuilder()
        	.create();

	}
	
	@Override
	public Config deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) 
	{
		return gson.fromJson(json, Config.class);
	}

	@Override
	public JsonElement serialize(Config src, Type typeOfSrc,
			JsonSerializationContext context) 
	{
		JsonObject object = new JsonObject();
		object.addProperty("firmwareVersion", src.getFirmwareVersion());
		return object;
	}

}
