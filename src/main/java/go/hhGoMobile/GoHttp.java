package go.hhGoMobile;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/** HTTP for the package's services. Each service's base URL is a system property, with its own default. */
final class GoHttp {
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private GoHttp() {
    }

    /** base (from property, else fallback) with the path segments added, each encoded. */
    static HttpUrl.Builder url(String property, String fallback, String... segments) {
        HttpUrl.Builder url = HttpUrl.parse(System.getProperty(property, fallback)).newBuilder();
        for (String segment : segments) {
            url.addPathSegment(segment);
        }
        return url;
    }

    static byte[] get(HttpUrl url, String authorization) throws IOException {
        return send(new Request.Builder().url(url), authorization);
    }

    static byte[] post(HttpUrl url, RequestBody body, String authorization) throws IOException {
        return send(new Request.Builder().url(url).post(body), authorization);
    }

    /** The body of a 2xx answer; any other answer throws a StatusException. */
    private static byte[] send(Request.Builder request, String authorization) throws IOException {
        if (authorization != null) request.header("Authorization", authorization);
        Response response = CLIENT.newCall(request.build()).execute();
        byte[] body = response.body().bytes();
        if (!response.isSuccessful()) {
            throw new StatusException(response.code(), new String(body, "UTF-8"));
        }
        return body;
    }

    static final class StatusException extends IOException {
        final int status;

        StatusException(int status, String body) {
            super("HTTP " + status + " " + body);
            this.status = status;
        }
    }
}
