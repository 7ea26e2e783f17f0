/*
 * Builds one favourite record from the launching intent's string extras, fills the detail views
 * from it, and loads the video's embedded player into a WebView. The same record is what the
 * button saves. The favourite button toggles the record's row through DBConnection. The label is
 * then worked out again from the database after every toggle, so it always follows what is stored
 * rather than a local flag.
 */
package com.sylerio.recipesvideos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sylerio.recipesvideos.model.BeanFavourite;

/**
 * Plays one video and shows its details, all from the extras that the video cards put in. The
 * button adds the video to the favourites or removes it.
 */
public class PlayVideo extends AppCompatActivity {
    private DBConnection dbConnection;
    /**
     * Built once in onCreate. It is both what the views show and what gets saved as a favourite.
     */
    private BeanFavourite video;
    private Button btnFavourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        Bundle extras = getIntent().getExtras();
        // Extras are read by key in the constructor's column order. A key that is absent gives a
        // null field.
        video = new BeanFavourite(extras.getString("video_id"), extras.getString("title"),
                extras.getString("description"), extras.getString("duration"),
                extras.getString("view_count"), extras.getString("like_count"),
                extras.getString("dislike_count"), extras.getString("image"));

        ((TextView) findViewById(R.id.video_title)).setText(video.getTitle());
        ((TextView) findViewById(R.id.video_description)).setText(video.getDescription());
        ((TextView) findViewById(R.id.video_dutation_text)).setText(video.getDuration());
        ((TextView) findViewById(R.id.video_view_count)).setText(video.getView_count() + " views");
        ((TextView) findViewById(R.id.video_like_count)).setText(video.getLike_count());
        ((TextView) findViewById(R.id.video_dislike_count)).setText(video.getDislike_count());

        WebView player = (WebView) findViewById(R.id.video_player);
        player.getSettings().setJavaScriptEnabled(true);
        // The id from the extras is appended as it is to the embed path.
        player.loadUrl("https://www.youtube.com/embed/" + video.getVideo_id());

        dbConnection = new DBConnection(this);
        btnFavourite = (Button) findViewById(R.id.btnFavourite);
        // Sets the label before any tap, so a video that is already saved opens with the remove
        // wording.
        showFavourite();
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is asked on every tap instead of caching the answer, so a row
                // changed by another screen is still handled correctly.
                if (dbConnection.checkIsFav(video.getVideo_id()))
                    dbConnection.removeFromFav(video.getVideo_id());
                else
                    dbConnection.addToFav(video);
                // Reads the row again so the label reflects the write just made.
                showFavourite();
            }
        });
    }

    // The button's word says what a tap will do.
    private void showFavourite() {
        // Called once from onCreate and again after each tap.
        if (dbConnection.checkIsFav(video.getVideo_id()))
            btnFavourite.setText("Remove from Favourites");
        else
            btnFavourite.setText("Add to Favourites");
    }
}
