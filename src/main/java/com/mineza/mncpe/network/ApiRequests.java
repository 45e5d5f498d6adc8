/*
 * Sends the app's HTTP calls and turns each raw response into an ApiResult holding parsed data or
 * an error status. GET calls go through getJson on the shared HttpClient, and POST calls go
 * through PostClient with a JSON body. A non-1 status from the transport is returned as is.
 * Otherwise the body string is parsed and replaces the data, and a parse failure sets status -2,
 * in some methods also reported through trackException. fetchAdSettings also writes the received
 * IDs into AdIdStore.
 */
package com.mineza.mncpe.network;

import android.content.Context;

import com.mineza.mncpe.AdConfigLoader;
import com.mineza.mncpe.MyApplication;
import com.mineza.mncpe.constants.AdJsonKeys;
import com.mineza.mncpe.constants.ItemDataKeys;

import java.util.ArrayList;

import lib.android.core.http.HttpClient;
import lib.android.core.http.HttpRequestConfig;
import lib.android.core.model.RequestParams;
import lib.android.core.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    /**
     * On success the data holds what JsonParser.parseJson builds from the body instead of the raw
     * text.
     */
    public static ApiResult fetchCategories() {

        ApiResult apiResult = getJson("http://content.example/category.php");
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }

        try {
            Object data = JsonParser.parseJson(apiResult.getDataAsString());
            apiResult.setData(data);

        } catch (Exception e) {

            e.printStackTrace();
            apiResult.markConnectError();
            // save log
            MyApplication.getInstance().trackException(e);
        }
        return apiResult;
    }

    /**
     * On success the data is only the string "OK", so callers get the IDs through AdIdStore, not
     * from the result.
     */
    public static ApiResult fetchAdSettings(Context context) {
        ApiResult apiResult = getJson("http://adconfig.example/setting/admob/get_adsid.php?app_id=YOUR_APP_ID");
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }
        try {
            JSONObject objectAppGen = new JSONObject(apiResult.getDataAsString());
            AdConfigLoader.load(objectAppGen,context);
            // The same body is parsed a second time for the ID lookup; the first object goes to
            // AdConfigLoader.
            JSONObject object = new JSONObject(apiResult.getDataAsString());
            String listAds = object.getString("list_ads");

            // An empty or literal "null" list_ads means one AdMob set under the top-level keys
            // app_id, banner, full and video; a missing key throws and the call ends with status
            // -2.
            if (listAds.isEmpty() || listAds.equals("null")) {
                String admob_id = object.getString("app_id");
                AdIdStore.setAdmobAppId(context, admob_id);

                String admob_id_banner = object.getString("banner");
                AdIdStore.setAdmobBannerId(context, admob_id_banner);

                String admob_id_full = object.getString("full");
                AdIdStore.setAdmobFullId(context, admob_id_full);

                String admob_id_video = object.getString("video");
                AdIdStore.setAdmobVideoId(context, admob_id_video);
            } else {
                // Entries whose network is "admob" write AdMob IDs and every other entry writes
                // FAN IDs, so of two entries for one network the later wins. If an entry lacks a
                // key, IDs saved from entries before it stay stored when the exception stops the
                // loop.
                JSONArray jsons = new JSONArray(listAds);
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject json = jsons.getJSONObject(i);
                    if (json.getString(AdJsonKeys.NETWORK).equals("admob")) {
                        String admob_id = json.getString(AdJsonKeys.APP_ID);
                        AdIdStore.setAdmobAppId(context, admob_id);

                        String admob_id_banner = json.getString(AdJsonKeys.BANNER);
                        AdIdStore.setAdmobBannerId(context, admob_id_banner);

                        String admob_id_full = json.getString(AdJsonKeys.FULL);
                        AdIdStore.setAdmobFullId(context, admob_id_full);

                        String admob_id_video = json.getString(AdJsonKeys.VIDEO);
                        AdIdStore.setAdmobVideoId(context, admob_id_video);
                    } else {
                        String fan_id = json.getString(AdJsonKeys.APP_ID);
                        AdIdStore.setFanAppId(context, fan_id);

                        String fan_id_banner = json.getString(AdJsonKeys.BANNER);
                        AdIdStore.setFanBannerId(context, fan_id_banner);

                        String fan_id_full = json.getString(AdJsonKeys.FULL);
                        AdIdStore.setFanFullId(context, fan_id_full);

                        String fan_id_video = json.getString(AdJsonKeys.VIDEO);
                        AdIdStore.setFanVideoId(context, fan_id_video);
                    }
                }
            }
            apiResult.setData("OK");
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.markConnectError();
            // save log
            MyApplication.getInstance().trackException(e);
        }
        return apiResult;
    }

    /**
     * Joins with "&" when the URL already has a query and "?" otherwise; "list.php?x=1" with
     * params k=v gives "list.php?x=1&k=v".
     */
    public static String buildUrl(String url, RequestParams params) {
        if (params == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params.toQueryString();
    }

    public static ApiResult fetchCategoriesFiltered(RequestParams params) {

        ApiResult apiResult = getJson(buildUrl("http://content.example/category.php", params));
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }

        try {
            Object data = JsonParser.parseJson(apiResult.getDataAsString());
            apiResult.setData(data);

        } catch (Exception e) {

            e.printStackTrace();
            apiResult.markConnectError();
            // save log
            MyApplication.getInstance().trackException(e);
        }
        return apiResult;
    }

    public static ApiResult fetchComments(RequestParams params) {

        ApiResult apiResult = getJson(buildUrl("http://content.example/api.php?comment&pid=1", params));
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }

        try {
            Object data = JsonParser.parseJson(apiResult.getDataAsString());
            apiResult.setData(data);

        } catch (Exception e) {

            e.printStackTrace();
            apiResult.markConnectError();
            // save log
            MyApplication.getInstance().trackException(e);
        }
        return apiResult;
    }


    public static ApiResult saveComment(RequestParams params) {
        // The reply must parse as a JSON object. A parse failure sets status -2 without a
        // trackException report.
        ApiResult apiResult = PostClient.getInstance().postJson("http://content.example/api.php?savecomment",params);
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }
        String res = apiResult.getDataAsString();
        try {
            apiResult.setData(JsonParser.parseJsonObject(res));

        } catch (Exception e) {
            e.printStackTrace();
            apiResult.markConnectError();
        }


        return apiResult;
    }

    public static ApiResult likePost(RequestParams params) {
        // Only JSONException is caught here, so any other exception from parsing propagates to the
        // caller.
        ApiResult apiResult = PostClient.getInstance().postJson("http://content.example/api.php?reaction=like&pid=1",params);
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }
        String res = apiResult.getDataAsString();

        try {

            Object data = JsonParser.parseJsonObject(res);
            apiResult.setData(data);

        } catch (JSONException e) {
            e.printStackTrace();
            apiResult.markConnectError();
        }


        return apiResult;
    }

    public static ApiResult fetchPostCount(RequestParams params) {
        // Same flow as likePost; the parsed object replaces the raw body.
        ApiResult apiResult = PostClient.getInstance().postJson("http://content.example/api.php?postcount=view&pid=1",params);
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }
        String resLike = apiResult.getDataAsString();

        try {
            Object dataLike = JsonParser.parseJsonObject(resLike);
            apiResult.setData(dataLike);
        } catch (JSONException e) {
            e.printStackTrace();
            apiResult.markConnectError();
        }

        return apiResult;
    }

    /**
     * Every GET installs a default config on the shared HttpClient, replacing any config an
     * earlier call set. A null body means the request failed, and checkNetwork picks status -1 or
     * -2. Otherwise the raw text is kept with status 1.
     */
    private static ApiResult getJson(String url) {
        HttpRequestConfig config = new HttpRequestConfig.HttpRequestConfigBuilder()
                .build();

        HttpClient httpRequest = HttpClient.getInstance();
        httpRequest.setConfig(config);
        String res = httpRequest.get(url);
        ApiResult apiResult = new ApiResult();
        if (res == null) {
            apiResult.checkNetwork();
        } else {
            apiResult.setData(res);
        }

        return apiResult;
    }


    public static ApiResult fetchMinions(RequestParams params) {

        ApiResult apiResult = getJson(buildUrl("http://content.example/api.php?s=minion", params));
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }
        String resMinion = apiResult.getDataAsString();
        try {
            // The returned list comes from JsonParser.parseParamsList. The loop still reads
            // ITEM_ID and ITEM_NAME from each element, so an element lacking either throws and the
            // result becomes status -2.
            JSONArray arrMinion = new JSONArray(resMinion);
            ArrayList<RequestParams> items = JsonParser.parseParamsList(arrMinion);
            for (int i = 0; i < arrMinion.length(); i++) {
                RequestParams params_item = new RequestParams();
                JSONObject object = arrMinion.getJSONObject(i);
                params_item.put(ItemDataKeys.ITEM_ID, object.getString(ItemDataKeys.ITEM_ID));
                params_item.put(ItemDataKeys.ITEM_NAME, object.getString(ItemDataKeys.ITEM_NAME));

            }
            apiResult.setData(items);
        } catch (JSONException e) {
            e.printStackTrace();
            apiResult.markConnectError();
        }

        return apiResult;
    }

    public static ApiResult fetchCategory5(RequestParams params) {

        // The URL is fixed; the params argument is not added to it.
        ApiResult apiResult = getJson("http://content.example/category.php?cat=5");
        if (apiResult.getStatus() != 1) {
            return apiResult;
        }

        try {
            Object data = JsonParser.parseJson(apiResult.getDataAsString());
            apiResult.setData(data);

        } catch (Exception e) {

            e.printStackTrace();
            apiResult.markConnectError();
            // save log
            MyApplication.getInstance().trackException(e);
        }
        return apiResult;
    }
}
