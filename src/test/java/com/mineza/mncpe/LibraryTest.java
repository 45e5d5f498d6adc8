/*
 * Tests shared library code: JsonParser with nested and invalid JSON, RequestParams through a
 * Parcel and as an encoded query, HttpClient on a failed request, and ApiResult when the network
 * check finds no connection.
 */
package com.mineza.mncpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.mineza.mncpe.network.ApiResult;

import java.util.ArrayList;

import lib.android.core.http.HttpClient;
import lib.android.core.model.RequestParams;
import lib.android.core.util.JsonParser;

import org.json.JSONException;
import org.junit.Test;

public class LibraryTest extends AppTestBase {

    @Test
    public void theParserKeepsNestedJsonAsTextAndRefusesOtherValues() throws Exception {
        // The nested array under "sub" is kept as JSON text and is parsed again on the next line.
        ArrayList<RequestParams> list = (ArrayList<RequestParams>) JsonParser.parseJson("[{\"name\":\"Maps\",\"sub\":[{\"cat_id\":3}]}]");
        assertEquals("Maps", list.get(0).getString("name", ""));
        assertEquals("3", JsonParser.parse(list.get(0).getString("sub", "")).get(0).getString("cat_id", ""));
        assertEquals("1", ((RequestParams) JsonParser.parseJson("{\"pid\":1}")).getString("pid", ""));
        // A bare string is neither array nor object, and "[1," is cut off; both must throw
        // JSONException.
        for (String bad : new String[]{"\"text\"", "[1,"}) {
            try {
                JsonParser.parseJson(bad);
                // Reached only when parsing succeeds; an AssertionError is not a JSONException, so
                // the catch below does not hide it.
                throw new AssertionError(bad);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void paramsSurviveAParcelAndEncodeTheirQuery() {
        RequestParams params = new RequestParams().put("s", "a b&c").putInt("page", 2);
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0);
        RequestParams copy = RequestParams.CREATOR.createFromParcel(parcel);
        // The space becomes %20, "&" becomes %26, and the int 2 becomes "2", with the entries in
        // the order they were put.
        assertEquals("s=a%20b%26c&page=2", copy.toQueryString());
    }

    @Test
    public void aFailedRequestGivesNullAndAnUnreachableNetworkIsReported() {
        // A path the server does not have gives null instead of an exception.
        assertNull(HttpClient.getInstance().get("http://content.example/missing"));
        ApiResult result = new ApiResult();
        // checkNetwork leaves status -1 and a "Network not connected!" message when it finds no
        // connection.
        result.checkNetwork();
        assertEquals(-1, result.getStatus());
        assertTrue(result.getErrorMessage().equals("Network not connected!"));
    }
}
