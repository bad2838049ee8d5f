/*
 * Runs an OAuth authorization-code login for Strava inside a WebView. onCreate clears cookies and
 * loads the authorize page. The WebView client checks each page start for the redirect to the
 * callback address carrying a code. onLoginSuccess then posts that code, with the client id and
 * secret, to the token endpoint and hands the response body back to the starting activity as its
 * result. A redirect carrying access_denied finishes the activity without setting a result.
 */
package io.hammerhead.navigator.views.activities.strava;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.squareup.okhttp.Response;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.asyncHttpService.AsyncHttpServiceImpl;
import io.hammerhead.navigator.services.asyncHttpService.AsyncHttpServiceListener;
import io.hammerhead.navigator.utils.ClientKeys;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_strava)
public class StravaLoginActivity extends RoboActionBarActivity {
	private static final String TAG = "StravaActivity";

	public static String OAUTH_URL = "https://www.strava.com/oauth/authorize";
	public static String OAUTH_ACCESS_TOKEN_URL = "https://www.strava.com/oauth/token";
	/**
	 * Redirect address sent with the authorize request; the code is read from this URL as soon as
	 * it starts loading, in onPageStarted.
	 */
	public static String CALLBACK_URL = "http://localhost";
	public static String SCOPE = "view_private,write";

	@InjectView(R.id.progressBar) ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strava);
		// Runs before the first page load so the login page starts without a session left over
		// from an earlier login.
		clearCookies();

		String authURLString = System.getProperty("hh.strava.authorize.url", OAUTH_URL) + "?client_id=" + ClientKeys.getStravaClientId(this) + "&redirect_uri=" + CALLBACK_URL +
			"&response_type=code" +	"&scope=" + SCOPE;

		WebView strava = (WebView) findViewById(R.id.webview);
		strava.getSettings().setJavaScriptEnabled(true);
		strava.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				if (url.contains("code=") && url.contains("localhost")) {
					Uri uri = Uri.parse(url);
					String authCode = uri.getQueryParameter("code");
					onLoginSuccess(authCode);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the denial URL, and finishing
				// without setResult leaves the caller with the default cancelled result. URLs
				// containing facebook load normally even when they carry that error.
				if (!url.contains("facebook") && (url.contains("error=access_denied"))) {
					finish(); // send back to prev activity
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		strava.loadUrl(authURLString);
	}

	/**
	 * Exchanges the authorization code for a token and returns the JSON response to the caller.
	 */
	private void onLoginSuccess (String authCode) {
		// Hides the WebView so the callback page is not shown while the token request is in
		// flight.
		findViewById(R.id.webview).setVisibility(View.GONE);
		Map<String, String> postBodyMap = new HashMap<String, String>();
		postBodyMap.put("client_id", ClientKeys.getStravaClientId(this));
		postBodyMap.put("client_secret", ClientKeys.getStravaClientSecret(this));
		postBodyMap.put("code", authCode);

		AsyncHttpServiceImpl httpService = new AsyncHttpServiceImpl(this);
		httpService.postFormBody(Uri.parse(System.getProperty("hh.strava.token.url", OAUTH_ACCESS_TOKEN_URL)), postBodyMap, null, new AsyncHttpServiceListener() {
			@Override
			public void onRequestComplete(Response response) {
				try {
					// The body is read on the listener's thread, and only setResult and finish are
					// posted to the UI thread.
					final String jsonResponse = response.body().string();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.putExtra("jsonResponse", jsonResponse);
							intent.setAction("success");
							// Callers receive result code 1, action success and the raw token JSON
							// under the jsonResponse extra.
							setResult(1, intent);
							finish();
						}
					});

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int statusCode) {

			}
		});
	}

	public void clearCookies() {
		// API 22 and later remove and flush through CookieManager directly. Older releases wrap
		// the removal in a CookieSyncManager session and sync it to storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		} else {
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
			cookieSyncManager.startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieSyncManager.stopSync();
			cookieSyncManager.sync();
		}
	}
}
