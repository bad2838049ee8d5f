/*
 * Converts Date to and from strings in the yyyy-MM-dd'T'HH:mm:ss'Z' pattern, building a new
 * SimpleDateFormat on every call so that no formatter instance is shared between threads.
 */
package io.hammerhead.navigator.typeadapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    public static final String ISO_8601_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, 
			JsonSerializationContext context) 
	{
		SimpleDateFormat format = new SimpleDateFormat(ISO_8601_DATETIME_FORMAT);
		return new JsonPrimitive(format.format(src));
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) 
	{
		SimpleDateFormat format = new SimpleDateFormat(ISO_8601_DATETIME_FORMAT);
		Date date = null;
		try {
			// Text that does not match the pattern makes parse throw ParseException; the stack
			// trace is printed and null is returned, so callers can receive a null Date.
			date = format.parse(json.getAsString());
		} catch(ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
