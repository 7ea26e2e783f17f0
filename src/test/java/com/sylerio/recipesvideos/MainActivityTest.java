/*
 * Checks the launcher's navigation, the dish and language lists with their search filter, survival
 * across recreation, opening a category's video lists, and the delayed banner ad. Every action is
 * followed by idle(), so fragment transactions and posted work finish before views are read. The
 * search helper types into the toolbar SearchView without submitting, so the filter must react to
 * each change of the query text.
 */
package com.sylerio.recipesvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/**
 * Each test launches its own activity against the fresh server set up by AppTestBase.
 */
public class MainActivityTest extends AppTestBase {

    /**
     * The fragment now in the container, which is what the bottom navigation replaces.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Dishes and languages use the same RecyclerView id, so one helper serves both screens.
     */
    private static RecyclerView categories(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerViewCategory);
    }

    private static void search(MainActivity activity, String text) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        idle();
    }

    @Test
    public void opensOnHomeTabsAndNavigates() {
        MainActivity activity = launch();
        assertTrue(shown(activity) instanceof HomeTabFragment);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabsHome);
        assertEquals("Relevance", tabs.getTabAt(0).getText());
        assertEquals("Mostly Viewed", tabs.getTabAt(1).getText());

        // Every tap builds a new fragment. Checking the type after each one shows that every item,
        // home included, maps to its screen.
        navigate(activity, R.id.navigation_dishes);
        assertTrue(shown(activity) instanceof FragmentCategory);
        navigate(activity, R.id.navigation_languages);
        assertTrue(shown(activity) instanceof FragmentLanguages);
        navigate(activity, R.id.navigation_favourites);
        assertTrue(shown(activity) instanceof FragmentFavourite);
        navigate(activity, R.id.navigation_home);
        assertTrue(shown(activity) instanceof HomeTabFragment);
    }

    @Test
    public void dishesShowImagesAndFilterByName() {
        MainActivity activity = launch();
        navigate(activity, R.id.navigation_dishes);
        RecyclerView list = categories(activity);
        // Twenty-two dishes are listed before any filter.
        assertEquals(22, list.getAdapter().getItemCount());
        View first = card(list, 0);
        assertEquals("Dosa", text(first, R.id.txtCardCategoryTitle));
        ImageView image = (ImageView) first.findViewById(R.id.imgCardCategory);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The drawable is checked by the resource it was created from, here dhosa.
        assertEquals(R.drawable.dhosa, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Spaces around the text and upper case still match. Two names contain dosa, and they stay
        // in list order.
        search(activity, "  DOSA ");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Dosa", text(card(list, 0), R.id.txtCardCategoryTitle));
        assertEquals("Fancy Dosa", text(card(list, 1), R.id.txtCardCategoryTitle));

        // An empty query brings back all 22.
        search(activity, "");
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void languagesShowNoImageAndFilterByName() {
        MainActivity activity = launch();
        navigate(activity, R.id.navigation_languages);
        RecyclerView list = categories(activity);
        assertEquals(8, list.getAdapter().getItemCount());
        View first = card(list, 0);
        assertEquals("South Indian Recipes in English", text(first, R.id.txtCardCategoryTitle));
        // Language cards carry image 0, so their image view is GONE rather than left empty.
        assertEquals(View.GONE, first.findViewById(R.id.imgCardCategory).getVisibility());

        // Lower-case tamil matches a capitalised name, and exactly one of the eight names matches.
        search(activity, "tamil");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("South Indian Recipes in Tamil", text(card(list, 0), R.id.txtCardCategoryTitle));
        search(activity, "");
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void dishesAndLanguagesAreListedAgainWhenTheScreenIsRecreated() {
        // Each row pairs a navigation item with the number of cards it must show.
        int[][] screens = {{R.id.navigation_dishes, 22}, {R.id.navigation_languages, 8}};
        for (int[] screen : screens) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            navigate(controller.get(), screen[0]);
            // recreate() destroys the activity and rebuilds it with saved state. The restored
            // fragment must then list its items again without MainActivity adding a new one.
            controller.recreate();
            idle();
            assertEquals(screen[1], categories(controller.get()).getAdapter().getItemCount());
        }
    }

    @Test
    public void tappingACategoryOpensItsVideoLists() {
        MainActivity activity = launch();
        navigate(activity, R.id.navigation_dishes);
        RecyclerView list = categories(activity);

        // the first tap goes through the interstitial, the next one straight on
        for (int tap = 0; tap < 2; tap++) {
            // Position 1 is Fancy Dosa. Both taps must end in the same intent, carrying the
            // plus-joined query and the display name.
            card(list, 1).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CategorywiseVideoList.class.getName(), intent.getComponent().getClassName());
            assertEquals("Fancy+Dosa", intent.getStringExtra("search_query"));
            assertEquals("Fancy Dosa", intent.getStringExtra("cat_name"));
        }

        // The category screen is built from an equivalent intent rather than from the one the tap
        // started.
        Intent intent = new Intent(activity, CategorywiseVideoList.class)
                .putExtra("search_query", "Fancy+Dosa").putExtra("cat_name", "Fancy Dosa");
        CategorywiseVideoList category = Robolectric.buildActivity(CategorywiseVideoList.class, intent).setup().get();
        idle();
        assertEquals("Fancy Dosa", category.getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) category.findViewById(R.id.tabsHome);
        assertEquals("Relevance", tabs.getTabAt(0).getText());
        assertEquals("Mostly Viewed", tabs.getTabAt(1).getText());
        RecyclerView videos = (RecyclerView) category.findViewById(R.id.recyclerViewVideo);
        // The query yields a single card, which shows that the list searched with the extra's
        // value.
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Fancy Dosa Ideas for Kids", text(card(videos, 0), R.id.video_title));

        // The toolbar's up arrow arrives as android.R.id.home and finishes the screen.
        category.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(category.isFinishing());
    }

    @Test
    public void bannerAdShowsASecondAfterAListOpens() {
        MainActivity activity = launch();
        View homeAd = activity.findViewById(R.id.adView);
        // The ad view starts hidden and appears after one second of looper time.
        assertEquals(View.GONE, homeAd.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, homeAd.getVisibility());

        navigate(activity, R.id.navigation_dishes);
        // A new list screen has its own ad view, so it is looked up again after navigating.
        View dishesAd = activity.findViewById(R.id.adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, dishesAd.getVisibility());
    }
}
