/*
 * A singleton wrapper over HttpURLConnection that makes blocking GET and POST calls and returns
 * the body as a UTF-8 string. Non-null content turns the request into a POST with the configured
 * content type. Callers get null both for network errors and for HTTP status 400 and above. It
 * blocks the calling thread, so it has to run off the main thread.
 */
package lib.android.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds: 15 seconds each.
     */
    private static final int TIMEOUT = 15000;
    private static HttpClient instance;

    /**
     * setConfig replaces this for all later requests from every caller, as the instance is shared.
     */
    private HttpRequestConfig config = new HttpRequestConfig.HttpRequestConfigBuilder().build();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setConfig(HttpRequestConfig config) {
        this.config = config;
    }

    public String get(String url) {
        return request(url, null);
    }

    public String post(String url, String content) {
        return request(url, content);
    }

    // Returns the response body, or null when the request fails or the server answers an error.
    private String request(String url, String content) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // get passes null, so only post sends a body; an empty string still produces a POST.
            if (content != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", config.getContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status. Error statuses return
            // null here, before getInputStream is reached, since it throws for them.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                // Reads 4096-byte chunks until read returns -1, so the whole body is held in
                // memory.
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null returns.
                connection.disconnect();
            }
        }
    }
}
