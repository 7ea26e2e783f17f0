/*
 * Binds YouTube API Video objects held in a BeanVideo to card_video cards. Each card shows the
 * title, a high-resolution thumbnail, the duration turned from ISO 8601 into clock form, and
 * grouped view, like and dislike counts. A thumbnail tap opens PlayVideo with these values as
 * extras, and a share tap sends a watch link. When the last item is bound and BeanVideo has a
 * next-page token, the row is asked, through a posted runnable, to report that position and token
 * to the listener so the next page can be fetched.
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

import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.sylerio.recipesvideos.FragmentVideo;
import com.sylerio.recipesvideos.PlayVideo;
import com.sylerio.recipesvideos.R;
import com.sylerio.recipesvideos.model.BeanVideo;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class AdapterVideo extends RecyclerView.Adapter<AdapterVideo.ViewHolder> {

    /**
     * Groups digits by thousands and drops decimals, so 1234567 formats as "1,234,567" and 950 as
     * "950".
     */
    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");
    /**
     * Source of the rows. Its size drives the item count, get supplies each Video, and
     * getNextPageToken decides whether a further page is requested.
     */
    private BeanVideo mVideo;
    private Context context;
    /**
     * May be null, in which case no page requests are made at all.
     */
    private FragmentVideo.LastItemReachedListener mListener;

    public AdapterVideo(BeanVideo video, FragmentVideo.LastItemReachedListener listener) {
        this.mVideo = video;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Records the parent's context. It is only set once the first holder has been created.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binds nothing while the BeanVideo holds no videos.
        if(mVideo.size() == 0) return;

        // Snippet and content details are used below without null checks, so every video must
        // carry them. Statistics may be absent and are checked before use.
        final Video video           = mVideo.get(position);
        final VideoSnippet videoSnippet                  = video.getSnippet();
        final VideoContentDetails videoContentDetails    = video.getContentDetails();
        final VideoStatistics videoStatistics            = video.getStatistics();
        // The font is loaded from the assets with the holder's own context on every bind.
        Typeface myTypeface = Typeface.createFromAsset(holder.mContext.getAssets(),"fonts/AndesCondensedBook.otf");

        holder.mTitleText.setText(videoSnippet.getTitle());
        holder.mTitleText.setTypeface(myTypeface);
        // Uses the "high" thumbnail URL, showing video_placeholder until Picasso has loaded it.
        Picasso.with(holder.mContext).load(videoSnippet.getThumbnails().getHigh().getUrl())
                .placeholder(R.drawable.video_placeholder).into(holder.mThumbnailImage);
        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.mContext, PlayVideo.class);
                intent.putExtra("title",videoSnippet.getTitle());
                intent.putExtra("description",videoSnippet.getDescription());
                intent.putExtra("duration",parseDuration(videoContentDetails.getDuration()));
                // A single missing count becomes "0". A missing statistics object gives "" for
                // views and "N/A" for likes and dislikes, matching what the card itself shows
                // below.
                if(videoStatistics != null){
                    if( videoStatistics.getViewCount() != null)
                        intent.putExtra("view_count", sFormatter.format(videoStatistics.getViewCount()));
                    else
                        intent.putExtra("view_count", "0");
                    if( videoStatistics.getLikeCount() != null)
                        intent.putExtra("like_count",sFormatter.format( videoStatistics.getLikeCount()));
                    else
                        intent.putExtra("like_count", "0");
                    if( videoStatistics.getDislikeCount() != null)
                        intent.putExtra("dislike_count",sFormatter.format( videoStatistics.getDislikeCount()));
                    else
                        intent.putExtra("dislike_count", "0");
                }else {
                    intent.putExtra("view_count" , "");
                    intent.putExtra("like_count" , "N/A");
                    intent.putExtra("dislike_count" , "N/A");
                }
                // The thumbnail URL and video id go along too, so the player screen has the same
                // data the card used.
                intent.putExtra("image", videoSnippet.getThumbnails().getHigh().getUrl());
                intent.putExtra("video_id",video.getId());
                holder.mContext.startActivity(intent);
            }
        });

        // Shared by the icon and its label. The subject quotes the title, and the text is a
        // YouTube watch link built from the video id.
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + videoSnippet.getTitle() + "\" on YouTube");
                intent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + video.getId());
                intent.setType("text/plain");
                holder.mContext.startActivity(intent);
            }
        };
        holder.mShareIcon.setOnClickListener(shareClickListener);
        holder.mShareText.setOnClickListener(shareClickListener);
        holder.mDurationText.setText(parseDuration(videoContentDetails.getDuration()));
        // With statistics present, the view count is shown with a suffix, so 15320 displays as
        // "15,320 views". Without statistics the view count is hidden and likes and dislikes read
        // "N/A".
        if(videoStatistics != null){
            holder.mViewCountText.setVisibility(View.VISIBLE);
            if( videoStatistics.getViewCount() != null)
                holder.mViewCountText.setText(sFormatter.format(videoStatistics.getViewCount()) + " views");
            else
                holder.mViewCountText.setText("0"+ " views");
            if( videoStatistics.getLikeCount() != null)
                holder.mLikeCountText.setText(sFormatter.format(videoStatistics.getLikeCount()));
            else
                holder.mLikeCountText.setText( "0");
            if( videoStatistics.getDislikeCount() != null)
                holder.mDislikeCountText.setText(sFormatter.format(videoStatistics.getDislikeCount()));
            else
                holder.mDislikeCountText.setText("0");
        }else {
            holder.mViewCountText.setVisibility(View.GONE);
            holder.mLikeCountText.setText("N/A");
            holder.mDislikeCountText.setText("N/A");
        }

        // Ask for the next page once the last item is shown
        if (mListener != null) {
            // A request needs a non-empty token and the last position. With 25 items and a token,
            // binding position 24 fires onLastItem(24, token). With no token nothing fires, which
            // is how paging ends.
            final String nextPageToken = mVideo.getNextPageToken();
            if (!isEmpty(nextPageToken) && position == mVideo.size() - 1){
                // Posting defers the callback until after the current bind and layout pass, so
                // anything the listener does to the data or the adapter does not happen in the
                // middle of binding.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onLastItem(position, nextPageToken);
                    }
                });
            }
        }
        }

    @Override
    public int getItemCount() {
        return mVideo.size();
    }

    /**
     * null and "" both count as empty, so a missing token stops paging just as an empty one does.
     */
    private boolean isEmpty(String text) {
        if (text == null || text.length() == 0) return true;
            return false;
    }

    // Turns an ISO 8601 duration such as "PT4M13S" into "4:13"
    private String parseDuration(String raw) {
        // A check of >0 is enough because raw starts with "PT", so a designator can never sit at
        // index 0. The two flags record whether a seconds part and a minutes part exist.
        boolean S = false;
        if(raw.indexOf('S')>0)
            S = true;
        boolean M = false;
        if(raw.indexOf('M')>0)
            M = true;

        String res;
        // Drops "PT", and also the trailing 'S' when seconds exist. So "PT4M13S" becomes "4M13"
        // and "PT3M" stays as "3M".
        if(S==true)
            res=raw.substring(2,raw.length()-1);
        else
            res = raw.substring(2,raw.length());

        // An hours part is cut off first: "PT1H2M5S" leaves "2M5" and ends as "1:02:05".
        String hours="";
        int hoursEnd=res.indexOf('H');
        if(hoursEnd>0){
            hours=res.substring(0,hoursEnd) + ":";
            res=res.substring(hoursEnd+1);
        }

        // These defaults fill in whichever part is missing, so "PT3M" gives "3:00" and "PT45S"
        // gives "0:45".
        String min="0";
        String sec="00";

        if(M==true && S==true){
            // With both parts present, splitting at 'M' separates them, so "4M13" gives minutes
            // "4" and seconds "13".
            String [] parts = res.split("M");
            min=parts[0];
            sec=parts[1];
        }
        else if(M==true){
            min=res.substring(0,res.indexOf('M'));
        }else if(S==true){
            sec=res;
        }


        // Minutes after hours are padded too: "PT1H" gives "1:00:00".
        if(hours.length()>0 && min.length()==1)
            min="0" + min;

        String duration;
        // Single-digit seconds are zero-padded, so "PT7S" gives "0:07". Likewise "PT1H30S" has
        // hours "1:", minutes padded to "00" and seconds "30", giving "1:00:30".
        if(sec.length()==1)
            duration=hours + min +":" + "0" +sec;
        else
            duration=hours + min +":" + sec;
        return duration;
    }

    /**
     * Caches the card_video child views. mContext comes from the card itself and is used for the
     * font, Picasso and starting activities.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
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

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            mTitleText          = (TextView)    view.findViewById(R.id.video_title);
            mDescriptionText    = (TextView)    view.findViewById(R.id.video_description);
            mThumbnailImage     = (ImageView)   view.findViewById(R.id.video_thumbnail);
            mShareIcon          = (ImageView)   view.findViewById(R.id.video_share);
            mShareText          = (TextView)    view.findViewById(R.id.video_share_text);
            mDurationText       = (TextView)    view.findViewById(R.id.video_dutation_text);
            mViewCountText      = (TextView)    view.findViewById(R.id.video_view_count);
            mLikeCountText      = (TextView)    view.findViewById(R.id.video_like_count);
            mDislikeCountText   = (TextView)    view.findViewById(R.id.video_dislike_count);
        }
    }
}
