/*
 * Sends one HTTP request per call on a new thread. Params become a URL-encoded query, and the body
 * is read whole as UTF-8 along with the headers. The listener then gets the result, or the
 * exception's message, on the activity's UI thread. The thread reads the params field when it
 * runs, so setParams goes first.
 */
package com.obvaza.tocaboca.houseideas;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestNetwork {
	private final Activity activity;
	private HashMap<String, Object> params = new HashMap<>();

	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}

	/**
	 * requestType is ignored; the map is kept, not copied.
	 */
	public void setParams(HashMap<String, Object> params, int requestType) {
		this.params = params;
	}

	public void startRequestNetwork(final String method, final String url, final String tag, final RequestListener requestListener) {
		new Thread(() -> {
			try {
				StringBuilder query = new StringBuilder();
				for (Map.Entry<String, Object> param : params.entrySet()) {
					// The first pair gets '?' and the rest '&', both sides form-encoded: {dir: "a
					// b"} yields ?dir=a+b, and empty params add nothing.
					query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
				if (!method.isEmpty()) {
					connection.setRequestMethod(method);
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// getInputStream throws on refused connections and on statuses of 400 or more, so
				// those reach onErrorResponse.
				try (InputStream in = connection.getInputStream()) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						body.write(buffer, 0, n);
					}
				}
				final HashMap<String, Object> headers = new HashMap<>();
				for (String name : connection.getHeaderFields().keySet()) {
					// The status line is listed under a null key.
					if (name != null) {
						headers.put(name, connection.getHeaderField(name));
					}
				}
				final String response = body.toString("UTF-8");
				activity.runOnUiThread(() -> requestListener.onResponse(tag, response, headers));
			} catch (Exception e) {
				activity.runOnUiThread(() -> requestListener.onErrorResponse(tag, e.getMessage()));
			}
		}).start();
	}

	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);

		void onErrorResponse(String tag, String message);
	}
}
