/*
 * Shows a filterable list of recipe categories as cards, each with an optional image and a title
 * in a custom font. Tapping a card records its position and shows an interstitial ad if one has
 * finished loading. The category's video list activity then starts, either when the ad is closed
 * or at once when no ad is ready, and receives the category's query and name as extras. Filtering
 * narrows the shown list against a snapshot taken at construction.
 */
package com.sylerio.recipesvideos.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.sylerio.recipesvideos.CategorywiseVideoList;
import com.sylerio.recipesvideos.R;
import com.sylerio.recipesvideos.model.BeanCategory;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.MyViewHolder> {

    private final int resource;
    private final Context context;
    /**
     * The list on screen. It is the caller's own list object, not a copy, so filter clears and
     * refills that same list.
     */
    private ArrayList<BeanCategory> listItems = new ArrayList<>();
    /**
     * Snapshot of the categories at construction. Every filter pass reads from it, which is what
     * lets a narrowed list be widened again.
     */
    private ArrayList<BeanCategory> listItemsCategory = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    /**
     * Index of the most recently tapped card. The click handler writes it, and both
     * showInterstitial and the ad-closed callback read it to pick which category to open.
     */
    private int item_pos = 0;
    private static final int CONTENT_TYPE = 1;
    public static final int AD_TYPE = 0;

    public AdapterCategory(Context context, int resource, ArrayList<BeanCategory> objects) {
        this.context = context;
        this.resource = resource;
        this.listItems = objects;
        this.listItemsCategory.addAll(objects);

        // Loading starts here, before any tap, so an ad may already be ready when the first card
        // is tapped.
        loadPopupAd();
    }


    @Override
    public int getItemViewType(int position) {
        // The first and last positions report AD_TYPE and all others report CONTENT_TYPE. In a
        // one-item list, position 0 is both first and last.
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
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TextView txtCardCategoryTitle = holder.txtCardCategoryTitle;
        ImageView imgCardCategory = holder.imgCardCategory;
        CardView card_view = holder.card_view;

        // An image value of 0 means the category has no picture, so the view is removed from the
        // layout rather than left as an empty box.
        if (listItems.get(position).getImage() != 0) {
            imgCardCategory.setVisibility(View.VISIBLE);
            imgCardCategory.setImageResource(listItems.get(position).getImage());
        } else
            imgCardCategory.setVisibility(View.GONE);


        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/AndesCondensedBook.otf");
        txtCardCategoryTitle.setTypeface(myTypeface);
        // Selection is what lets a TextView with marquee ellipsizing scroll a title that is too
        // long to fit.
        txtCardCategoryTitle.setSelected(true);
        txtCardCategoryTitle.setText(listItems.get(position).getName());
        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, so the tap stores that index for
                // showInterstitial and for the ad callback that follows it.
                item_pos = position;
                showInterstitial();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdView adView;
        TextView txtCardCategoryTitle;
        CardView card_view;
        ImageView imgCardCategory;

        public MyViewHolder(View view) {
            super(view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            txtCardCategoryTitle = (TextView) view.findViewById(R.id.txtCardCategoryTitle);
            imgCardCategory = (ImageView) view.findViewById(R.id.imgCardCategory);
        }
    }
    /**
     * Matches a case-insensitive substring in the default locale, so "cake" keeps "Cheesecake" and
     * "Cake Pops". An empty query restores every category, and a null query throws at the
     * lowercase call. notifyDataSetChanged redraws the whole list afterwards.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listItems.clear();
        if (charText.length() == 0) {
            listItems.addAll(listItemsCategory);
        }
        else {
            for (BeanCategory wp : listItemsCategory) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listItems.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    private void loadPopupAd(){
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);

        // This callback turns a closed ad into navigation. Without it, a tap that shows an ad
        // would never open the category.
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
        // If the ad has not finished loading, the tap navigates at once instead of waiting for it.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startNewActivity(item_pos);
        }
    }

    private void startNewActivity(int position)
    {
        Intent intent = new Intent(context,CategorywiseVideoList.class);
        // The item is looked up in listItems as it stands at launch time. Its query and name are
        // passed under "search_query" and "cat_name".
        intent.putExtra("search_query",listItems.get(position).getQuery());
        intent.putExtra("cat_name",listItems.get(position).getName());
        context.startActivity(intent);
    }
}
