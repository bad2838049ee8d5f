/*
 * Sends analytics objects to a Go-backed database service and reads routes back from it. Each post
 * method turns its object into UTF-8 JSON bytes with a type-specific Gson serializer and hands
 * them to a new service from HhGoMobile.NewDatabaseService(). When the result's error code is
 * anything but -1, the method logs the error message; nothing is returned to the caller. getRoute
 * runs the reverse path, decoding the returned bytes first with the current route adapter and then
 * with the old one. All calls are synchronous and block until the Go call returns.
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
import io.hammerhead.navigator.models.Ride;
import io.hammerhead.navigator.services.strava.proximityService.Race;
import io.hammerhead.navigator.services.strava.proximityService.RaceFailureData;
import io.hammerhead.navigator.typeadapters.MasterRouteTypeAdapter;
import io.hammerhead.navigator.typeadapters.OldRouteTypeAdapter;
import io.hammerhead.navigator.typeadapters.RideTypeAdapter;
import io.hammerhead.navigator.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.slf4j.LoggerFactory;

public class GoDatabaseService implements DatabaseAnalyticsService {

    @Override
    public void postRace(Race race) {
        // A new database service is built on every call instead of being kept in a field, so the
        // class holds no state. An error code of -1 counts as success, and any other value is
        // logged.
        final HhGoMobile.DatabaseServiceCallResult postRaceResult = HhGoMobile.NewDatabaseService().PostRace(getBytes(race, new Race.RaceSerializer()));

        if (postRaceResult.getErrCode() != -1) {
            LoggerFactory.getLogger(GoDatabaseService.class).error(postRaceResult.getErrMsg());
        }
    }

    @Override
    public void postRide(Ride ride) {
        final HhGoMobile.DatabaseServiceCallResult postRideResult = HhGoMobile.NewDatabaseService().PostRide(getBytes(ride, new RideTypeAdapter()));

        if (postRideResult.getErrCode() != -1) {
            LoggerFactory.getLogger(GoDatabaseService.class).error(postRideResult.getErrMsg());
        }
    }

    @Override
    public void postRoute(MasterRoute route) {
        // Routes go through PostRouteIfDoesNotExist rather than a plain post call like the other
        // three methods.
        final HhGoMobile.DatabaseServiceCallResult postRouteResult = HhGoMobile.NewDatabaseService().PostRouteIfDoesNotExist(getBytes(route, new MasterRouteTypeAdapter()));

        if (postRouteResult.getErrCode() != -1) {
            LoggerFactory.getLogger(GoDatabaseService.class).error(postRouteResult.getErrMsg());
        }
    }

    @Override
    public void postRaceFailureData(RaceFailureData data) {
        final HhGoMobile.DatabaseServiceCallResult postRaceResult = HhGoMobile.NewDatabaseService().PostRaceFailureData(getBytes(data, new RaceFailureData.RaceFailureDataSerializer()));

        if (postRaceResult.getErrCode() != -1) {
            LoggerFactory.getLogger(GoDatabaseService.class).error(postRaceResult.getErrMsg());
        } else {
            // Only this post method logs a message on success.
            Log.d("RaceFailure", "Posted race failure data");
        }
    }

    @Override
    public MasterRoute getRoute(String mapId) {
        MasterRoute route;
        final HhGoMobile.DatabaseServiceCallResultWithRoute getRouteResult = HhGoMobile.NewDatabaseService().GetRoute(mapId);

        // The bytes are read before the error check but are only decoded when the code is -1.
        final byte[] routeBytes = getRouteResult.getRoute();

        if (getRouteResult.getErrCode() != -1) {
            LoggerFactory.getLogger(GoDatabaseService.class).error(getRouteResult.getErrMsg());
            route = null;
        } else {
            try {
                // Gson's unchecked parse exceptions pass out of getObject, and that is what
                // triggers the fallback. Bytes the current adapter can't read are retried with
                // OldRouteTypeAdapter, and null is returned only if both attempts throw. An error
                // code other than -1 also gives null, so callers can't tell the two cases apart.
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

    @Override
    public boolean routeExists(String mapId) {
        // Returns the Go service's answer directly, with no error handling.
        return HhGoMobile.NewDatabaseService().RouteExists(mapId);
    }

    /**
     * The serializer is registered for the object's runtime class, so it applies only when that
     * class matches the registered type. Closing the writer flushes the buffered characters into
     * the byte stream before toByteArray runs. On an IOException the stack trace is printed and
     * whatever reached the stream is returned.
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
     * Decodes UTF-8 JSON with the deserializer registered for the given type. IO exceptions are
     * printed and give null, while Gson's unchecked parse exceptions propagate to the caller.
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
