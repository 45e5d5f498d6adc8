/*
 * Converts JSON text into flat RequestParams: each object's top-level keys become string entries,
 * and an array of objects becomes a list. parseJson picks the result type from the first value it
 * reads. parseJsonObject and parse each accept one shape only and throw JSONException for any
 * other.
 */
package lib.android.core.util;

import lib.android.core.model.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

// Turns the server's JSON into RequestParams; nested arrays and objects stay as JSON text.
public class JsonParser {

    // A JSON array gives an ArrayList<RequestParams>, an object a RequestParams.
    public static Object parseJson(String json) throws JSONException {
        // nextValue reads one value only, so a bare string or number reaches the throw below, and
        // a truncated text such as "[1," fails here.
        Object value = new JSONTokener(json).nextValue();
        if (value instanceof JSONArray) {
            return parseParamsList((JSONArray) value);
        }
        if (value instanceof JSONObject) {
            return toParams((JSONObject) value);
        }
        throw new JSONException("Not a JSON array or object: " + json);
    }

    public static RequestParams parseJsonObject(String json) throws JSONException {
        return toParams(new JSONObject(json));
    }

    public static ArrayList<RequestParams> parse(String json) throws JSONException {
        return parseParamsList(new JSONArray(json));
    }

    public static ArrayList<RequestParams> parseParamsList(JSONArray array) throws JSONException {
        ArrayList<RequestParams> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, so an array
            // like [1] fails as a whole.
            list.add(toParams(array.getJSONObject(i)));
        }
        return list;
    }

    private static RequestParams toParams(JSONObject object) {
        RequestParams params = new RequestParams();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns a number into text ({"cat_id":3} gives "3") and a nested array or
            // object into its JSON text, which parse or parseJsonObject can read again later.
            params.put(key, object.optString(key));
        }
        return params;
    }
}
