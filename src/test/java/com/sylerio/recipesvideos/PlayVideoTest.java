/*
 * Follows a video from a card to the player and into the favourites. The player is started from
 * the exact intent that a thumbnail tap records, so the tests cover both the extras a card sends
 * and what the player does with them. Favourites are checked through a separate DBConnection, that
 * is, through the stored rows and not only through the screen.
 */
package com.sylerio.recipesvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.sylerio.recipesvideos.model.BeanFavourite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PlayVideoTest extends AppTestBase {

    /** Taps the thumbnail of the first card of the screen's list and returns the intent it sends. */
    private static Intent tapThumbnail(MainActivity activity) {
        // findViewById returns the first matching list in the view tree. On the home tabs the
        // tests rely on this being the Relevance page.
        card((RecyclerView) activity.findViewById(R.id.recyclerViewVideo), 0)
                .findViewById(R.id.video_thumbnail).performClick();
        // The click only records the started intent. Nothing runs until the test builds the
        // activity from it.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static PlayVideo play(Intent intent) {
        // setup() brings the player to resumed, so onCreate has already filled the views and
        // labelled the button.
        return Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
    }

    @Test
    public void tappingAThumbnailPlaysThatVideo() {
        Intent intent = tapThumbnail(launch());
        assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
        PlayVideo player = play(intent);
        View screen = player.getWindow().getDecorView();
        assertEquals("South Indian Recipes in English: Dosa Basics", text(screen, R.id.video_title));
        assertEquals("Learn three batters, step by step", text(screen, R.id.video_description));
        assertEquals("10:00", text(screen, R.id.video_dutation_text));
        // The player adds the views suffix to the count it received.
        assertEquals("98,310 views", text(screen, R.id.video_view_count));
        WebView webView = (WebView) player.findViewById(R.id.video_player);
        // The WebView loaded the embed address for the id carried in the extras.
        assertEquals("https://www.youtube.com/embed/rvLEng00024", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theButtonAddsAndRemovesTheFavourite() {
        PlayVideo player = play(tapThumbnail(launch()));
        // A second DBConnection on the player's context reads the same database that the button
        // writes.
        DBConnection db = new DBConnection(player);
        Button button = (Button) player.findViewById(R.id.btnFavourite);
        assertEquals("Add to Favourites", button.getText().toString());

        button.performClick();
        assertEquals("Remove from Favourites", button.getText().toString());
        assertTrue(db.checkIsFav("rvLEng00024"));
        // Every extra goes into the row unchanged, including the formatted counts and the
        // thumbnail address built on the server's root.
        List<BeanFavourite> saved = db.getFavourites();
        assertEquals(1, saved.size());
        BeanFavourite favourite = saved.get(0);
        assertEquals("rvLEng00024", favourite.getVideo_id());
        assertEquals("South Indian Recipes in English: Dosa Basics", favourite.getTitle());
        assertEquals("Learn three batters, step by step", favourite.getDescription());
        assertEquals("10:00", favourite.getDuration());
        assertEquals("98,310", favourite.getView_count());
        assertEquals("1,410", favourite.getLike_count());
        assertEquals("12", favourite.getDislike_count());
        assertEquals(youTube.rootUrl() + "vi/rvLEng00024/hqdefault.jpg", favourite.getImage());

        // a new screen for the same video knows it is a favourite
        assertEquals("Remove from Favourites", ((Button) play(player.getIntent()).findViewById(R.id.btnFavourite)).getText().toString());

        // A second tap on the first screen deletes the row, and no other row remains.
        button.performClick();
        assertEquals("Add to Favourites", button.getText().toString());
        assertFalse(db.checkIsFav("rvLEng00024"));
        assertEquals(0, db.getFavourites().size());
    }

    @Test
    public void favouritesScreenListsTheSavedVideosOnResume() {
        // The controller is kept so the launcher's lifecycle can be stepped by hand.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launcher.get();
        idle();
        // The intent is captured on the home tabs, before leaving them.
        Intent toPlayer = tapThumbnail(activity);
        navigate(activity, R.id.navigation_favourites);
        // With no rows saved, the favourites screen shows a toast and hides its list.
        assertEquals("There is no data to display :(", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recyclerViewVideo).getVisibility());

        // the player opens over the favourites, a video is added, and the favourites come back
        launcher.pause().stop();
        // The row is added while the launcher is stopped, so only its return to the foreground can
        // pick it up.
        play(toPlayer).findViewById(R.id.btnFavourite).performClick();
        // restart, start and resume replay coming back from the player.
        launcher.restart().start().resume();
        idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerViewVideo);
        // One saved row gives one card, with the same values the player showed.
        assertEquals(1, list.getAdapter().getItemCount());
        View card = card(list, 0);
        assertEquals("South Indian Recipes in English: Dosa Basics", text(card, R.id.video_title));
        assertEquals("10:00", text(card, R.id.video_dutation_text));
        assertEquals("98,310 views", text(card, R.id.video_view_count));
        assertEquals("1,410", text(card, R.id.video_like_count));
        assertEquals("12", text(card, R.id.video_dislike_count));

        // A favourites card starts the player with the saved id and the same image string that the
        // home card sent.
        Intent again = tapThumbnail(activity);
        assertEquals(PlayVideo.class.getName(), again.getComponent().getClassName());
        assertEquals("rvLEng00024", again.getStringExtra("video_id"));
        assertEquals(toPlayer.getStringExtra("image"), again.getStringExtra("image"));

        // The share link is built from the saved id.
        card.findViewById(R.id.video_share).performClick();
        assertEquals("http://www.youtube.com/watch?v=rvLEng00024",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
