/*
 * Drives the main screen from start to finish under Robolectric. The activity is built through its
 * full lifecycle, and the test waits for the category list to fill. It then prints each row's
 * title, lays the window out at a fixed size and writes it to a PNG file. The rows can only be
 * read once the list has filled, and the view has to be measured and laid out before it is drawn.
 */
package com.mineza.mncpe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mineza.acpemod.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

// The app's start. Its host is Robolectric: with the content server stand-in running and the
// app's hosts pointed at it (AppTestBase), Robolectric creates MyApplication and launches
// MainActivity; this prints the categories shown and saves the screen to target/start-screen.png.
// Run: mvn test -Dtest=StartApp
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The adapter fills only after setup has returned, so reading the rows before this wait
        // would see a count of zero and print nothing.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("category " + (i + 1) + ": " + text(row(list, i), R.id.tvTitle));
        }

        View screen = activity.getWindow().getDecorView();
        // With no explicit measure and layout the decor view could draw at zero size and leave the
        // bitmap blank; 1080 by 1920 matches the bitmap made below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there. The quality of 100 has no effect for PNG, which is lossless.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/start-screen.png");
    }
}
