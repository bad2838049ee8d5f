/*
 * Posts routes to, and fetches them from, a Go-backed route share service, converting between
 * MasterRoute and UTF-8 JSON bytes with Gson. postSharedRoute returns the share id on success or
 * an empty string on failure. getSharedRoute returns the decoded route, or null when the service
 * reports an error or when neither the current nor the old route adapter can read the bytes. An
 * error code of -1 means success. The byte helpers match those in GoDatabaseService.
 */
package io.hammerhead.navigator.services.persistance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.typeadapters.MasterRouteTypeAdapter;
import io.hammerhead.navigator.typeadapters.OldRouteTypeAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.slf4j.LoggerFactory;

public class GoRouteSharingService implements RouteSharingService {

    @Override
    public String postSharedRoute(MasterRoute masterRoute) {
        // Starts empty so that a failed post returns "", which FirebaseRouteStorageService's post
        // task treats as a failure.
        String shareKey = "";

        final HhGoMobile.PostSharedRouteResult postSharedRouteResult = HhGoMobile.NewRouteShareService().PostSharedRoute(getBytes(masterRoute, new MasterRouteTypeAdapter()));

        if (postSharedRouteResult.getErrCode() != -1) {
            LoggerFactory.getLogger(GoRouteSharingService.class).error(postSharedRouteResult.getErrMsg());
        } else {
            shareKey = postSharedRouteResult.getShareId();
        }

        return shareKey;
    }

    @Override
    public MasterRoute getSharedRoute(String shareMapKey) {
        MasterRoute route;

        // A new share service is created for each call, as in postSharedRoute.
        final HhGoMobile.GetSharedRouteResult getSharedRouteResult = HhGoMobile.NewRouteShareService().GetSharedRoute(shareMapKey);
        final byte[] routeBytes = getSharedRouteResult.getRoute();

        if (getSharedRouteResult.getErrCode() != -1) {
            LoggerFactory.getLogger(GoRouteSharingService.class).error(getSharedRouteResult.getErrMsg());
            route = null;
        } else {
            try {
                // Gson parse exceptions from getObject trigger the retry with OldRouteTypeAdapter.
                // A null that getObject returns without throwing is passed through unchanged.
                route = getObject(routeBytes, new MasterRouteTypeAdapter(), MasterRoute.class);
            } catch (Exception mre) {
                // try old route deserialization
                try {
                    route = getObject(routeBytes, new OldRouteTypeAdapter(), MasterRoute.class);
                } catch (Exception ore) {
                    route = null;
                }
            }
        }

        return route;
    }

    /**
     * The serializer is registered for the object's runtime class. Closing the writer flushes its
     * buffer into the byte stream before the bytes are taken.
     */
    private <T> byte[] getBytes(T object, JsonSerializer<T> typeAdapter) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(object.getClass(), typeAdapter);
        Gson gson = gsonBuilder.create();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
            JsonWriter writer = new JsonWriter(outputStreamWriter);
            gson.toJson(object, object.getClass(), writer);
            writer.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputStream.toByteArray();
    }

    /**
     * On IO failure this prints the stack trace and returns null. Unchecked Gson parse exceptions
     * are left for the caller to catch.
     */
    private <T> T getObject(byte[] objectBytes, JsonDeserializer<T> typeAdapter,
                            Type type) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(type, typeAdapter);
        Gson gson = gsonBuilder.create();

        ByteArrayInputStream inputStream = new ByteArrayInputStream(objectBytes);
        T object = null;

        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            JsonReader reader = new JsonReader(inputStreamReader);
            object = gson.fromJson(reader, type);
            reader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return object;
    }
}
