/*
 * Base for services that exchange JSON over HTTP with OkHttp. Each request method builds a fresh
 * OkHttpClient, stores it in the shared client field, sets one-minute connect and read timeouts,
 * and executes the call synchronously on the calling thread. The GET helpers also replace the gson
 * field that subclasses use to parse bodies; postJson leaves gson unchanged.
 */
package io.hammerhead.navigator.services.routing.directionAndElevation;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class JsonHttpService {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected OkHttpClient client;

    protected Gson gson;
	
	/**
	 * Parses the body as a JsonObject without looking at the HTTP status, so callers must judge
	 * success from the content.
	 */
	protected JsonObject getJsonObject(Uri uri) throws IOException {
		client = new OkHttpClient();
		gson = new Gson();

		Request request = new Request.Builder()
			.url(uri.toString())
			.addHeader("Accept", "application/json")
			.build();

		client.setConnectTimeout(1, TimeUnit.MINUTES);
		client.setReadTimeout(1, TimeUnit.MINUTES);

		Response response = client.newCall(request).execute();
		return gson.fromJson(response.body().charStream(), JsonObject.class);
	}
	
	/**
	 * Returns the raw response so the caller can check the status code before reading the body.
	 */
	protected Response getResponse(Uri uri) throws IOException {
		client = new OkHttpClient();
		gson = new Gson();

		Request request = new Request.Builder()
				.url(uri.toString())
                .addHeader("Accept", "application/json")
				.build();

		client.setConnectTimeout(1, TimeUnit.MINUTES);
		client.setReadTimeout(1, TimeUnit.MINUTES);

		Response response = client.newCall(request).execute();
		return response;
	}

	protected Response postJson(Uri uri, String json) throws IOException{
		client = new OkHttpClient();

		RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                        .url(uri.toString())
                        .post(body)
                        .build();

        client.setConnectTimeout(1, TimeUnit.MINUTES);
        client.setReadTimeout(1, TimeUnit.MINUTES);
        Response response = client.newCall(request).execute();
        return response;
    }

	/**
	 * Same as getJsonObject, plus a Bearer Authorization header built from the given token.
	 */
	public JsonObject getJsonObjectWithAccessToken(Uri uri, String accessToken) throws IOException {
		client = new OkHttpClient();
		gson = new Gson();

		Request request = new Request.Builder()
				.url(uri.toString())
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "Bearer " + accessToken)
				.build();

		client.setConnectTimeout(1, TimeUnit.MINUTES);
		client.setReadTimeout(1, TimeUnit.MINUTES);

		Response response = client.newCall(request).execute();
		return gson.fromJson(response.body().charStream(), JsonObject.class);
	}
}
