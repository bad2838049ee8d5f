/*
 * Callback contracts through which facades report a GET's parsed object or a POST's response body,
 * or else an error code.
 */
package io.hammerhead.navigator.services.backend;

public class BackendFacadeListeners {
    public interface GetListener<R> {
        void onGetOne(int statusCode, R returnedObj);
        void onGetError(int errorCode);
    }

    public interface PostListener {
        void onPostOne(int statusCode, String response);
        void onPostError(int errorCode);
    }
}
