/*
 * Shared base for the app's Robolectric tests. It starts the content server once per test class
 * and points the JVM at it. Helpers wait on asynchronous work, fetch items straight from the
 * server, press dialog buttons, lay out list rows and read text views. Tests compare screens with
 * fresh server data, so changes the app makes on the server can be checked.
 */
package com.mineza.mncpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mineza.stub.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import lib.android.core.http.HttpClient;
import lib.android.core.model.RequestParams;
import lib.android.core.util.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Runs the content server stand-in for each test class, with the app's hosts pointed at it.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = ContentServer.start();
        server.pointJvmAt();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    // Runs the main looper until the condition holds; the app's tasks do their HTTP on real threads.
    public static void waitUntil(BooleanSupplier condition) {
        // Deadline of 15 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles the main looper through 20 ms of scheduled time, so results posted from worker
            // threads, such as onPostExecute, run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so a condition that turns true on the
            // last pass still counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A real sleep gives the background threads time to progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<RequestParams> fetchList(String url) throws Exception {
        // If the server answers with an object, parseJson returns a RequestParams and this cast
        // throws ClassCastException.
        return (ArrayList<RequestParams>) JsonParser.parseJson(HttpClient.getInstance().get(url));
    }

    public static RequestParams item(String catId, String postId) throws Exception {
        // Fetches the category list anew on each call, so counts such as view_count or like_count
        // reflect the server's current state.
        for (RequestParams item : fetchList("http://content.example/category.php?cat=" + catId)) {
            // An item without post_id yields "", which never matches a requested id.
            if (item.getString("post_id", "").equals(postId)) {
                return item;
            }
        }
        throw new AssertionError("no item " + postId);
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // A dialog's button answers through the main looper.
    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the button's posted handling before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Lays the list out so that its rows exist, and gives the row at a position.
    public static View row(RecyclerView list, int position) {
        // Exact 1080 by 4000 specs lay out enough rows; a position that was not laid out has no
        // view holder, and the call below then fails with NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        // The id must name a TextView inside the parent; otherwise the cast or the call fails.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
