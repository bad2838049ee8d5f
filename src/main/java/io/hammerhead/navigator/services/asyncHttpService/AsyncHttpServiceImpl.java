/*
 * Implements the HTTP operations with OkHttp. Each method first checks connectivity through OSUtil
 * and, when offline, calls onError(-101) at once without building a request. Otherwise it builds
 * the URL and headers with buildRequest, adds the method-specific body and enqueues the call on a
 * new OkHttpClient. A transport IOException becomes onError(-102), and any response, whatever its
 * status code, goes to onRequestComplete. Enqueued callbacks run on OkHttp's background threads,
 * not on the caller's thread.
 */
package io.hammerhead.navigator.services.asyncHttpService;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.hammerhead.navigator.utils.OSUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AsyncHttpServiceImpl implements AsyncHttpService {

    /**
     * Media type for the body built in postJson.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Applied to the file part inside the multipart upload, not to the whole request.
     */
    public static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Form field name given to the uploaded file part.
     */
    public static final String FILE_PARAM = "file";

    /**
     * Used only for the connectivity checks.
     */
    private Context context;

    public AsyncHttpServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getJson(Uri url, Map<String, String> headers, final AsyncHttpServiceListener listener) {
        // In this offline case the listener runs on the caller's thread, before any client exists.
        if (!OSUtil.isNetworkAvailable(context)) {
            listener.onError(-101);
        } else {
            // A new client is created per call, so the timeouts below affect only this request.
            OkHttpClient client = new OkHttpClient();

            // addHeader appends, so an Accept header already passed in by the caller gets a second
            // value rather than being replaced.
            Request request = buildRequest(url, headers)
                    .addHeader("Accept", "application/json")
                    .build();

            // One-minute connect and read timeouts. Only getJson and postJson set these, while
            // postFile and postFormBody keep the client defaults.
            client.setConnectTimeout(1, TimeUnit.MINUTES);
            client.setReadTimeout(1, TimeUnit.MINUTES);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.toString();
                    // The exception is discarded, and callers see only the code -102.
                    listener.onError(-102);
                }

                @Override
                public void onResponse(Response response) {
                    // Error statuses such as 404 also arrive here, so the listener must check the
                    // status code and read the body itself.
                    listener.onRequestComplete(response);
                }
            });
        }
    }

    @Override
    public void postJson(Uri url, String json, Map<String, String> headers, final AsyncHttpServiceListener listener) {
        if (!OSUtil.isNetworkAvailable(context)) {
            listener.onError(-101);
        } else {
            OkHttpClient client = new OkHttpClient();
            // The JSON string is sent as the request body, encoded in UTF-8 as the media type
            // states.
            RequestBody body = RequestBody.create(JSON, json);
            Request request = buildRequest(url, headers)
                    .post(body)
                    .build();

            client.setConnectTimeout(1, TimeUnit.MINUTES);
            client.setReadTimeout(1, TimeUnit.MINUTES);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.toString();
                    listener.onError(-102);
                }

                @Override
                public void onResponse(Response response) {
                    listener.onRequestComplete(response);
                }
            });
        }
    }

    @Override
    public void postFile(Uri url, File file, Map<String, String> headers, final AsyncHttpServiceListener listener) {
        if (!OSUtil.isNetworkAvailable(context)) {
            listener.onError(-101);
        } else {
            OkHttpClient client = new OkHttpClient();

            // A multipart form with one part named "file". Its filename comes from the file, so
            // ride.gpx is sent with filename "ride.gpx".
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart(FILE_PARAM,file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file))
                    .build();

            Request request = buildRequest(url,headers)
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.toString();
                    listener.onError(-102);
                }

                @Override
                public void onResponse(Response response) {
                    listener.onRequestComplete(response);
                }
            });

        }
    }

    @Override
    public void postFormBody(Uri url, Map<String, String> postData, Map<String, String> headers, final AsyncHttpServiceListener listener) {
        if (!OSUtil.isNetworkAvailable(context)) {
            listener.onError(-101);
        } else {
            OkHttpClient client = new OkHttpClient();
            FormEncodingBuilder bodyBuilder = new FormEncodingBuilder();
            // Each entry of postData becomes one form field. postData must not be null, because
            // keySet() is called on it without a check.
            Set<String> keys = postData.keySet();
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                String key = (String) i.next();
                bodyBuilder.add(key, postData.get(key));
            }

            RequestBody body = bodyBuilder.build();

            Request request = buildRequest(url,headers)
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.toString();
                    listener.onError(-102);
                }

                @Override
                public void onResponse(Response response) {
                    listener.onRequestComplete(response);
                }

            });
        }

    }

    /**
     * Starts every request from the URI's string form and copies the headers. header() replaces
     * any earlier value for the same name, and a null or empty map adds no headers.
     */
    private Request.Builder buildRequest(Uri uri, Map<String, String> headers){
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(uri.toString());
        if (headers != null && !headers.isEmpty()) {
            Set<String> keys = headers.keySet();
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                String key = (String) i.next();
                requestBuilder.header(key, headers.get(key));
            }
        }
        return requestBuilder;
    }

}
