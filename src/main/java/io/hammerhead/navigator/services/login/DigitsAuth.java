/*
 * Signs the user in through the com.digits SDK flow, then registers the resulting session with the
 * backend. login checks connectivity and opens the SDK flow with DigitAuthCallback. On success,
 * DigitLoginAsyncTask POSTs an empty body carrying headers built from the session, and a 200
 * response with a parseable User yields Credentials passed to onLoginSuccessful. Each reported
 * failure goes through the overridden onLoginUnsuccessful, which calls ac.b().b() before the base
 * class clears credentials. Logged-in state is not stored here: isUserLoggedIn reads ac.b().a() on
 * every call, and the constructor rebuilds credentials from it.
 */
package io.hammerhead.navigator.services.login;

import android.os.AsyncTask;

import com.digits.sdk.android.ac;
import com.digits.sdk.android.an;
import com.digits.sdk.android.ap;
import com.digits.sdk.android.at;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.twitter.sdk.android.core.b_2;
import com.twitter.sdk.android.core.s;
import com.twitter.sdk.android.core.u;
import com.twitter.sdk.android.core.v;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.models.User;
import io.hammerhead.navigator.utils.OSUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DigitsAuth extends BaseAuthStrategy {
    private static final String TAG = "DigitsAuth";
    /**
     * Kept in a field while the SDK flow runs; replaced on each new login attempt.
     */
    private DigitAuthCallback digitAuthCallback;

    protected DigitsAuth(LoginManager loginService) {
        super(loginService);

        // Restores credentials when ac.b().a() already passes isUserLoggedIn, so getLoginHeaders
        // works without calling login again.
        if (isUserLoggedIn()) {
            at session = (at) ac.b().a();
            b_2 authToken = session.f;
            // Id is the session's g field as a decimal string and the password is the text from
            // getAuthToken, the same formula DigitLoginAsyncTask uses on success.
            credentials = new Credentials(Long.toString(session.g), getAuthToken(authToken), AuthStrategyType.DIGIT);
        }
    }

    @Override
    public void login() {
        // When already logged in this does nothing, and no listener is notified.
        if (!isUserLoggedIn()) {
            boolean isConnected = OSUtil.isNetworkAvailable(loginManager.getContext());

            if (!isConnected) {
                // Fails at once without opening the SDK flow; listeners receive this message
                // string unchanged.
                onLoginUnsuccessful("NO_CONNECTION");
            } else {
                digitAuthCallback = new DigitAuthCallback();
                ac.a(digitAuthCallback, R.style.CustomDigitsTheme);
            }
        }
    }

    public void logout() {
        // Runs even when nobody is logged in, so listeners still receive onLogout.
        ac.b().b();
        onLogout();
    }

    public boolean isUserLoggedIn() {
        at authToken = (at) ac.b().a();
        // A null result counts as logged out; otherwise its b() decides.
        return authToken != null && authToken.b();
    }

    @Override
    public AuthStrategyType getType() {
        return AuthStrategyType.DIGIT;
    }

    @Override
    public Map<String, String> getLoginHeaders() {
        Map<String, String> headers;
        // Returns an empty map, never null, when logged out.
        if (!isUserLoggedIn()) {
            headers = new HashMap<>();
        } else {
            // Example: id "42" and password "tok" give "Basic " followed by the Base64 of
            // "42:tok".
            final String basicAuth = com.squareup.okhttp.Credentials.basic(credentials.getId(), credentials.getPassword());
            headers = new HashMap<String, String>() {{
                put("Authorization", basicAuth);
            }};
        }
        return headers;
    }

    @Override
    protected void onLoginUnsuccessful(String message) {
        // Makes the same call as logout, before the base class clears credentials and notifies
        // listeners.
        ac.b().b();
        super.onLoginUnsuccessful(message);
    }

    private String getStringResponseBody(Response response) {
        // Falls back to "Unknown" if reading the body throws IOException.
        String responseBody = "Unknown";
        try {
            responseBody = response.body().string();
        } catch (IOException e) {}
        return responseBody;
    }

    private User getUserFromResponseBody(Response response) {
        // Returns null if reading or JSON parsing fails; the caller reports null as an invalid
        // user response.
        User user = null;
        try {
            user = new Gson().fromJson(response.body().charStream(), User.class);
        } catch (IOException | JsonParseException e) {}
        return user;
    }

    // Takes the first comma-separated field of the token's string form and drops its 6-character prefix
    private String getAuthToken(b_2 authObject) {
        String[] splits = authObject.toString().split(",");
        String auth_token = splits[0];
        // Example: a first field "prefixABC" from "prefixABC,more" gives "ABC"; a first field
        // shorter than 6 characters makes substring throw StringIndexOutOfBoundsException.
        String result = auth_token.substring(6, auth_token.length());
        return result;
    }

    /**
     * Combines v.a().j with the session's f field, cast to u, through ap; the returned map becomes
     * the register request's headers.
     */
    private Map<String, String> getOAuthHeaders(at session) {
        s digitsConfig = v.a().j;
        u oAuthConfig = (u) session.f;
        return new ap(digitsConfig, oAuthConfig).a();
    }

    /**
     * Receives the outcome of the SDK flow; on success the work moves to a background task because
     * the register call is a blocking network request.
     */
    private class DigitAuthCallback implements com.digits.sdk.android.f {
        @Override
        public void success(at digitsSession, String phoneNumber) {
            new DigitLoginAsyncTask(digitsSession, getOAuthHeaders(digitsSession)).execute();
        }

        @Override
        public void failure(an exception) {
            exception.getMessage();
            onLoginUnsuccessful("DIGIT_EXCEPTION");
        }
    }

    /**
     * Runs the register POST in doInBackground, and AsyncTask delivers the result to onPostExecute
     * on the main thread.
     */
    private class DigitLoginAsyncTask extends AsyncTask<Void, Void, Response> {
        private at digitsSession;
        private Map<String, String> headers;
        private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        public DigitLoginAsyncTask(at digitsSession, Map<String, String> headers) {
            this.digitsSession = digitsSession;
            this.headers = headers;
        }

        @Override
        protected Response doInBackground(Void... params) {
            // The request carries an empty JSON body with Content-Length 0.
            RequestBody body = RequestBody.create(JSON, "");
            Request.Builder requestBuilder = new Request.Builder()
                    .header("Content-Length", "0")
                    .method("POST", body)
                    .url("https://api.example:4000/register/digit");

            // Each header is set with header(), which replaces any header of the same name set
            // above.
            for(String k : headers.keySet()) {
                requestBuilder.header(k, headers.get(k));
            }

            // Stays null on IOException, which onPostExecute reports as CONNECTION_ERROR.
            Response response = null;
            try {
                OkHttpClient client = new OkHttpClient();
                Response raw = client.newCall(requestBuilder.build()).execute();
                // The body is read here so onPostExecute never touches the socket.
                response = raw.newBuilder().body(ResponseBody.create(raw.body().contentType(), raw.body().bytes())).build();
            } catch (IOException e) {
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response == null) {
                onLoginUnsuccessful("CONNECTION_ERROR");
            } else if (response.code() != 200) {
                int statusCode = response.code();
                String responseBody = getStringResponseBody(response);

                String label = "NON_200_STATUS ";
                // Example: status 401 with body "denied" yields the message "NON_200_STATUS 401
                // denied".
                onLoginUnsuccessful(label + statusCode + " " + responseBody);
            } else {
                User user = getUserFromResponseBody(response);

                if (user == null) {
                    onLoginUnsuccessful("Invalid user response");
                } else {
                    // Credentials come from the SDK session, not from the response; the server's
                    // User supplies only the id passed on.
                    String auth_token = getAuthToken(digitsSession.f);
                    Credentials credentials = new Credentials(Long.toString(digitsSession.g), auth_token, AuthStrategyType.DIGIT);
                    onLoginSuccessful(credentials, user.getId());
                }
            }
        }
    }
}
