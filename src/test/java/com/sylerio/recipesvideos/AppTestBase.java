/*
 * Common base for the Robolectric tests. It gives each test a fresh YouTubeStandIn and points the
 * app at it through Constants.ROOT_URL. AsyncTask bodies run inline, while main-looper work runs
 * only when idle() is called. For that reason every helper idles after acting, so fetched pages
 * are bound before any assertion reads them.
 */
package com.sylerio.recipesvideos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerio.recipesvideos.parsing.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.YouTubeStandIn;

/**
 * Starts the YouTube stand-in for each test and runs the app's AsyncTasks on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected YouTubeStandIn youTube;

    @Before
    public void startYouTube() throws Exception {
        youTube = new YouTubeStandIn();
        Constants.ROOT_URL = youTube.rootUrl();
        // With doInBackground running on the caller, each fetch finishes immediately. Its result
        // still waits on the main looper until idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopYouTube() {
        youTube.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity launch() {
        // setup() moves the activity through create, start, resume and visible. Idling then
        // delivers the first page's results.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void navigate(MainActivity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        idle();
    }

    /** The card at a position of a list, bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    protected static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds a fresh holder outside the RecyclerView's layout, so a card can be read at any
        // position, even one that is off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
