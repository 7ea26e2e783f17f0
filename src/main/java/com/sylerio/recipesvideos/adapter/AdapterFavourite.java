/*
 * Lists the user's favourite videos as cards showing title, thumbnail, duration, view count and
 * like and dislike counts. Tapping the thumbnail opens the player screen with the video's stored
 * details, and the share icon or its label sends a plain-text link to the video. An interstitial
 * ad is loaded at construction, and its close callback opens the player for the position held in
 * item_pos. The adapter displays the caller's list object directly.
 */
package com.sylerio.recipesvideos.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sylerio.recipesvideos.PlayVideo;
import com.sylerio.recipesvideos.R;
import com.sylerio.recipesvideos.model.BeanFavourite;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterFavourite extends RecyclerView.Adapter<AdapterFavourite.MyViewHolder> {

    private final int resource;
    private final Context context;
    /**
     * The same object the caller passed in, so changes the caller makes to that list show here
     * once the adapter is notified.
     */
    private ArrayList<BeanFavourite> listItems = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    /**
     * Overwritten with the position being bound on every bind, and read by the ad-closed callback
     * and showInterstitial.
     */
    private int item_pos = 0;
    private static final int CONTENT_TYPE = 1;
    public static final int AD_TYPE = 0;

    public AdapterFavourite(Context context, int resource, ArrayList<BeanFavourite> objects) {
        this.context = context;
        this.resource = resource;
        this.listItems = objects;

        // Starts the interstitial load while the adapter is being built.
        loadPopupAd();
    }


    @Override
    public int getItemViewType(int position) {
        // First and last positions report AD_TYPE, all others CONTENT_TYPE. With one item,
        // position 0 is both first and last.
        if(position == 0 || position == listItems.size() - 1)
            return AD_TYPE;
        return CONTENT_TYPE;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binding runs for whichever rows scroll into view, so after this line item_pos holds the
        // position of the row bound most recently.
        item_pos = position;
        Typeface myTypeface = Typeface.createFromAsset(holder.mContext.getAssets(),"fonts/AndesCondensedBook.otf");

        final BeanFavourite details = listItems.get(position);
        holder.mTitleText.setText(details.getTitle());
        holder.mTitleText.setTypeface(myTypeface);
        // Picasso fetches the stored image asynchronously and shows video_placeholder until it
        // arrives. Loading into a recycled holder's ImageView replaces any earlier request for
        // that view.
        Picasso.with(holder.mContext).load(details.getImage())
                .placeholder(R.drawable.video_placeholder).into(holder.mThumbnailImage);


        // Opens the player straight away, with no ad, passing every stored field of the favourite,
        // including "image".
        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayVideo.class);
                intent.putExtra("title",details.getTitle());
                intent.putExtra("description",details.getDescription());
                intent.putExtra("duration",details.getDuration());
                intent.putExtra("view_count",details.getView_count());
                intent.putExtra("like_count",details.getLike_count());
                intent.putExtra("dislike_count",details.getDislike_count());
                intent.putExtra("video_id",details.getVideo_id());
                intent.putExtra("image", details.getImage());
                context.startActivity(intent);
            }
        });

        // One listener serves both the share icon and its label. The subject quotes the title, and
        // the text is a YouTube watch link made by appending the video id.
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + details.getTitle() + "\" on YouTube");
                intent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + details.getVideo_id());
                intent.setType("text/plain");
                context.startActivity(intent);
            }
        };
        holder.mShareIcon.setOnClickListener(shareClickListener);
        holder.mShareText.setOnClickListener(shareClickListener);
        holder.mDurationText.setText(details.getDuration());
        // The stored count is shown with " views" appended, so "1,204" displays as "1,204 views".
        holder.mViewCountText.setText(details.getView_count() + " views");
        holder.mLikeCountText.setText(details.getLike_count());
        holder.mDislikeCountText.setText(details.getDislike_count());
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Caches the card's child views so binding does not search the layout each time. mContext is
     * the card's own context, used for the font asset and for Picasso.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitleText;
        public final TextView mDescriptionText;
        public final ImageView mThumbnailImage;
        public final ImageView mShareIcon;
        public final TextView mShareText;
        public final TextView mDurationText;
        public final TextView mViewCountText;
        public final TextView mLikeCountText;
        public final TextView mDislikeCountText;
        public final Context mContext;
        public MyViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            mTitleText = (TextView) view.findViewById(R.id.video_title);
            mDescriptionText = (TextView) view.findViewById(R.id.video_description);
            mThumbnailImage = (ImageView) view.findViewById(R.id.video_thumbnail);
            mShareIcon = (ImageView) view.findViewById(R.id.video_share);
            mShareText = (TextView) view.findViewById(R.id.video_share_text);
            mDurationText = (TextView) view.findViewById(R.id.video_dutation_text);
            mViewCountText = (TextView) view.findViewById(R.id.video_view_count);
            mLikeCountText = (TextView) view.findViewById(R.id.video_like_count);
            mDislikeCountText = (TextView) view.findViewById(R.id.video_dislike_count);
        }
    }

    /**
     * Loads one interstitial for this adapter. When that ad is closed, the listener opens the
     * player for whatever item_pos holds at that moment.
     */
    private void loadPopupAd(){
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // launch another activity
                startNewActivity(item_pos);
            }
        });
    }

    private void showInterstitial() {
        // Shows the ad only once it has loaded, and otherwise goes to the player at once for
        // item_pos.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startNewActivity(item_pos);
        }
    }

    private void startNewActivity(int position)
    {
        // Sends the same extras as the thumbnail tap, except "image".
        final BeanFavourite details = listItems.get(position);
        Intent intent = new Intent(context, PlayVideo.class);
        intent.putExtra("title",details.getTitle());
        intent.putExtra("description",details.getDescription());
        intent.putExtra("duration",details.getDuration());
        intent.putExtra("view_count",details.getView_count());
        intent.putExtra("like_count",details.getLike_count());
        intent.putExtra("dislike_count",details.getDislike_count());
        intent.putExtra("video_id",details.getVideo_id());
        context.startActivity(intent);
    }
}
