/*
 * Sends POST requests with a JSON body through the shared HttpClient and wraps each reply in an
 * ApiResult. postJson builds a JSON content-type config and serializes the params. executePost
 * installs that config on the shared client, where it stays for later calls. A null reply lets
 * checkNetwork set status -1 or -2.
 */
package com.mineza.mncpe.network;

import lib.android.core.http.HttpClient;
import lib.android.core.http.HttpRequestConfig;
import lib.android.core.model.RequestParams;

public class PostClient {
    private static PostClient instance;

    private PostClient() {
    }

    /**
     * Creates the single instance on first use, checking a second time inside the class lock.
     */
    public static PostClient getInstance() {
        if (instance == null) {
            synchronized (PostClient.class) {
                if (instance == null) {
                    instance = new PostClient();
                }
            }
        }
        return instance;
    }

    private ApiResult executePost(final HttpRequestConfig config, final String url, final String content) {

        ApiResult apiResult = new ApiResult();
        HttpClient httpRequest = HttpClient.getInstance();

        httpRequest.setConfig(config);

        String response = httpRequest.post(url,content);
        if (response == null) {
            apiResult.checkNetwork();
        } else {
            apiResult.setData(response);
        }
        return apiResult;

    }

    public final ApiResult postJson(final String url, final RequestParams params) {

        HttpRequestConfig config = new HttpRequestConfig.HttpRequestConfigBuilder()
                .setContentType("application/json")
                .build();

        // Calls toJson on params directly, so a null params throws NullPointerException.
        return executePost(config, url, params.toJson().toString());

    }
}
