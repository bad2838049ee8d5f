/*
 * Asynchronous HTTP operations: JSON GET and POST, multipart file upload and form-encoded POST.
 * Each takes a header map and reports its outcome through a listener instead of returning a value.
 */
package io.hammerhead.navigator.services.asyncHttpService;

import android.net.Uri;

import java.io.File;
import java.util.Map;

public interface AsyncHttpService {
    void getJson(Uri uri, Map<String, String> headers, AsyncHttpServiceListener listener);

    void postJson(Uri uri, String json, Map<String, String> headers, AsyncHttpServiceListener listener);

    void postFile(Uri uri, File file, Map<String, String> header, AsyncHttpServiceListener listener);

    void postFormBody(Uri uri, Map<String, String> postData, Map<String, String> header, AsyncHttpServiceListener listener);
}
