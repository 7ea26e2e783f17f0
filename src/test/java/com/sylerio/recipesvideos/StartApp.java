/*
 * Runs the launcher against a local YouTubeStandIn, with native graphics and fixed qualifiers: a
 * 360 by 640 dp screen at xhdpi, two pixels per dp. Unlike AppTestBase it keeps AsyncTask's real
 * executor, so it polls until the first page is bound. It then prints the visible texts
 * depth-first and writes the window as a PNG.
 */
package com.sylerio.recipesvideos;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylerio.recipesvideos.parsing.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.YouTubeStandIn;

/**
 * The app's start under Robolectric, its host here (not a test): the YouTube stand-in serves the
 * videos, the launcher opens, the first page arrives, and the screen is printed and saved as
 * target/home-screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        YouTubeStandIn youTube = new YouTubeStandIn();
        // Set before the activity is built, so the first fetch already goes to the local server.
        Constants.ROOT_URL = youTube.rootUrl();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerViewVideo);
            // the page is fetched on AsyncTask's own thread; its result is handed to the main looper
            for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
                // Polls at most 100 times at 100 ms each, about ten seconds, and stops as soon as
                // the list has a card. If the list never fills, the output shows the empty screen.
                Thread.sleep(100);
                // Each idle delivers any result posted to the main looper since the last one.
                shadowOf(Looper.getMainLooper()).idle();
            }

            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size, so the whole window is drawn,
            // including the toolbar and the navigation bar.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory the tests run in.
            File png = new File("target/home-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // Runs even when launching or drawing throws, so the server is always stopped.
            youTube.stop();
        }
    }

    private static void printTexts(View view) {
        // views that are hidden, or laid out off the screen (the second tab's page), are skipped
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // Empty texts are skipped, so only words a user could read are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in their index order, one subtree fully before the next.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
