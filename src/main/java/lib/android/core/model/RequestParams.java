/*
 * A string-to-string map that keeps insertion order through LinkedHashMap, used both to build
 * requests and to hold parsed items. It converts to a JSONObject or a URL query string. As a
 * Parcelable it writes its size and then alternating keys and values, which the Parcel constructor
 * reads back in the same order.
 */
package lib.android.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

// A map of string values: request parameters, and the items that the server sends.
public class RequestParams implements Parcelable {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public RequestParams() {
    }

    protected RequestParams(Parcel in) {
        // Reads exactly the count that writeToParcel wrote, a key and then a value each time;
        // changing the order on one side without the other corrupts the map.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            values.put(in.readString(), in.readString());
        }
    }

    public RequestParams put(String key, String value) {
        // Returns this so puts can be chained; a repeated key replaces its value but keeps its
        // first position in the order.
        values.put(key, value);
        return this;
    }

    public RequestParams putInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        // A key stored with a null value also returns the default, since the two cases look the
        // same here.
        return value == null ? defaultValue : value;
    }

    public RequestParams build() {
        // Returns the same object, not a copy, so later puts still change it.
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // The checked JSONException is rethrown as an unchecked one, so toJson needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public String toQueryString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys and values are percent-encoded with Uri.encode; for example, key q with value a
            // b gives q=a%20b. An empty map gives an empty string.
            query.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return query.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(values.size());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Required by Parcelable: Android finds this static field by name to rebuild the object from a
     * Parcel.
     */
    public static final Creator<RequestParams> CREATOR = new Creator<RequestParams>() {
        @Override
        public RequestParams createFromParcel(Parcel in) {
            return new RequestParams(in);
        }

        @Override
        public RequestParams[] newArray(int size) {
            return new RequestParams[size];
        }
    };
}
