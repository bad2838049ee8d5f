/*
 * Turns GPX files into routes in two ways. parse uploads the file as a multipart form on a
 * background AsyncTask, converts the JSON reply with jsonToRoutes, and hands the resulting
 * MasterRoute, or null on failure, to a GPXListener on the main thread. parseLocalGPX parses the
 * file in process with HhGoMobile and converts its points to Android locations through
 * TurfGoDelegator.
 */
package io.hammerhead.navigator.services.gpx;

import android.location.Location;
import android.os.AsyncTask;

import com.amazonaws.util.IOUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.services.turfGo.TurfGoDelegator;
import io.hammerhead.navigator.services.turfGo.TurfGoException;
import io.hammerhead.navigator.typeadapters.MasterRouteTypeAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class GPXParser {

    public static final String URL = "https://directions.example/v1/gpx";
    public static final String FILE_PARAM = "file";
    public static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * One client is shared by every upload.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void parse(final File file, final GPXListener listener) {
        AsyncTask<File, Void, MasterRoute> task = new AsyncTask<File, Void, MasterRoute>() {
            @Override
            protected final MasterRoute doInBackground(File... params) {
                RequestBody requestBody = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addFormDataPart(FILE_PARAM, file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file))
                        .build();


                Request request = new Request.Builder()
                        .url(URL)
                        .post(requestBody)
                        .build();

                // A network or read failure leaves routesJson null, which jsonToRoutes turns into
                // a null route rather than an exception.
                Response response = null;
                String routesJson = null;

                try {
                    response = client.newCall(request).execute();
                    routesJson = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return jsonToRoutes(routesJson);
            }

            // Runs on the main thread, so the listener may touch the UI. It receives null whenever
            // the request, the read or the parse failed.
            @Override
            protected final void onPostExecute(MasterRoute routes) {
                listener.onResponse(routes);
            }
        };
        task.execute(file);
    }


    /**
     * Returns the file's locations, or null if the file cannot be read. A GPX parse error throws
     * TurfGoException instead; only IOException is caught here, so that exception reaches the
     * caller.
     */
    public static final List<Location> parseLocalGPX(final File file) {
        List<Location> routes = null;
        try {
            // 1) read file to a byte[]
            byte[] data = IOUtils.toByteArray(new FileInputStream(file));

            // 2) parse the GPX data into a line string
            HhGoMobile.LineStringResult res = HhGoMobile.ParseGPX(data);

            // 3) create the delegator that turns turf points into locations
            TurfGoDelegator turfGoDelegator = new TurfGoDelegator();

            // 4) convert the line string points to locations, failing on a parse error
            if (res.getErr() == null || res.getErr().isEmpty()) {
                byte[] locationsArr = res.getLineString().getPoints();

                routes = turfGoDelegator.getLocations(locationsArr);
            } else {
                throw new TurfGoException(res.getErr());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return routes;
    }

    public interface GPXListener {
        public void onResponse(MasterRoute route);
    }

    /**
     * Returns null for null input and for JSON that fails to map, since any exception is caught
     * and logged.
     */
    public static MasterRoute jsonToRoutes(final String routesJson) {
        MasterRoute masterRoute = null;

        if(routesJson != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(MasterRoute.class, new MasterRouteTypeAdapter());
            Gson gson = gsonBuilder.create();

            try {
                // The text is parsed to a JsonElement first, then mapped to MasterRoute through
                // the registered MasterRouteTypeAdapter.
                masterRoute = gson.fromJson(gson.fromJson(routesJson, JsonElement.class), MasterRoute.class);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return masterRoute;
    }
}
