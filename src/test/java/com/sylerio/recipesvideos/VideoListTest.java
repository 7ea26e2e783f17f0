/*
 * Checks the video lists built from the server's data: the two home orders, card formatting,
 * paging on scroll, the offline and unreachable-server toasts, and sharing. The home lists live in
 * HomeTabFragment's child fragments, so the tests reach them through its child fragment manager.
 * As in AppTestBase, each step idles the main looper so fetched pages are bound before they are
 * counted.
 */
package com.sylerio.recipesvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class VideoListTest extends AppTestBase {

    /** The two home lists, "Relevance" first. */
    private static RecyclerView homeList(MainActivity activity, int tab) {
        // Both pages must already have views, which holds once launch has idled.
        HomeTabFragment home = (HomeTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View page = home.getChildFragmentManager().getFragments().get(tab).getView();
        return (RecyclerView) page.findViewById(R.id.recyclerViewVideo);
    }

    /**
     * Keyed by title, so a test can pick cards whatever their position in the list. A repeated
     * title would keep only the last such card.
     */
    private static Map<String, View> cardsByTitle(RecyclerView list) {
        Map<String, View> cards = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = card(list, i);
            cards.put(text(card, R.id.video_title), card);
        }
        return cards;
    }

    @Test
    public void homeTabsListTheSearchByRelevanceAndByViews() {
        MainActivity activity = launch();
        RecyclerView relevance = homeList(activity, 0);
        RecyclerView mostViewed = homeList(activity, 1);
        // The first page holds ten cards, the page size.
        assertEquals(10, relevance.getAdapter().getItemCount());
        assertEquals("South Indian Recipes in English: Dosa Basics", text(card(relevance, 0), R.id.video_title));

        View top = card(mostViewed, 0);
        // Ordered by views, the top card is the most viewed video.
        assertEquals("Hyderabadi Chicken Biryani", text(top, R.id.video_title));
        assertEquals("12:05", text(top, R.id.video_dutation_text));
        assertEquals("5,120,933 views", text(top, R.id.video_view_count));
        assertEquals("80,121", text(top, R.id.video_like_count));
        assertEquals("1,750", text(top, R.id.video_dislike_count));

        Map<String, View> cards = cardsByTitle(mostViewed);
        // Durations appear as m:ss, or h:mm:ss when there are hours. 0:45, 4:00, 1:00:00 and
        // 1:02:05 cover the zero and hour boundaries.
        assertEquals("4:13", text(cards.get("Crispy Masala Dosa at Home"), R.id.video_dutation_text));
        assertEquals("0:45", text(cards.get("Soft Idli Batter Recipe"), R.id.video_dutation_text));
        assertEquals("4:00", text(cards.get("Tomato Rasam in 10 Minutes"), R.id.video_dutation_text));
        assertEquals("1:02:05", text(cards.get("Veg Korma for Chapati"), R.id.video_dutation_text));
        assertEquals("1:00:00", text(cards.get("South Indian Recipes in Tamil: Sambhar Podi"), R.id.video_dutation_text));
    }

    @Test
    public void reachingTheLastCardAppendsTheNextPageUntilTheLast() {
        MainActivity activity = launch();
        RecyclerView list = homeList(activity, 0);
        // 31 videos match "south indian": pages of 10, 10, 10 and 1
        for (int expected : new int[]{20, 30, 31, 31}) {
            // Showing the last card triggers the next page. After the last page a further scroll
            // adds nothing, so the count stays at 31.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        // Pages are appended rather than swapped in, so the first result is still first.
        assertEquals("South Indian Recipes in English: Dosa Basics", text(card(list, 0), R.id.video_title));
    }

    @Test
    public void offlineShowsTheConnectionToastAndFetchesOnlyWhenAPageIsMadeAgainOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept so it can be restored later in the same test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes ConnectionDetector report offline when MainActivity is
        // created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        assertEquals("Can't Connect to server.Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the page shows the toast and never sets an adapter, so no fetch took place.
        assertNull(homeList(activity, 0).getAdapter());

        // back online and back in the app, a page whose view is made again fetches its videos
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Coming back to the app alone fetches nothing. The page's view has to be made again.
        controller.pause().resume();
        FragmentManager pages = ((HomeTabFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container)).getChildFragmentManager();
        Fragment page = pages.getFragments().get(0);
        // Detaching and then attaching destroys and recreates the page's view while keeping the
        // same fragment.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        idle();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerViewVideo);
        // Back online, the recreated view holds the first page of ten.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerShowsTheLoadingFailedToast() {
        // With the server stopped before launch, the search call fails and the task returns null.
        youTube.stop();
        MainActivity activity = launch();
        assertEquals("Video loading failed. Please check connection or restart app", ShadowToast.getTextOfLatestToast());
        // Unlike the offline case, a failed fetch still leaves an adapter, with no items in it.
        assertEquals(0, homeList(activity, 0).getAdapter().getItemCount());
    }

    @Test
    public void shareIconAndTextSendTheWatchLink() {
        MainActivity activity = launch();
        View top = card(homeList(activity, 1), 0);
        // The icon and the text next to it must send identical intents.
        for (int id : new int[]{R.id.video_share, R.id.video_share_text}) {
            top.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals("text/plain", intent.getType());
            assertEquals("Watch \"Hyderabadi Chicken Biryani\" on YouTube", intent.getStringExtra(Intent.EXTRA_SUBJECT));
            // The subject quotes the title, and the text is the watch link built from the id.
            assertEquals("http://www.youtube.com/watch?v=rvBiry00007", intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
