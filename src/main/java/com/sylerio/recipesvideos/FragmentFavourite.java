/*
 * Shows the favourite videos stored through DBConnection in a RecyclerView, reading them from the
 * database again on every resume so the list matches the table's current contents. The view reuses
 * the video list layout, and the pull-to-refresh gesture only stops its spinner. A banner ad is
 * requested one second after the view is created if the fragment is still visible.
 */
package com.sylerio.recipesvideos;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sylerio.recipesvideos.adapter.AdapterFavourite;
import com.sylerio.recipesvideos.model.BeanFavourite;

import java.util.ArrayList;

public class FragmentFavourite extends Fragment {

    // list items
    private ArrayList<BeanFavourite> listItems = new ArrayList<BeanFavourite>();

    // swipeContainer
    private SwipeRefreshLayout swipeContainer;

    // the RecyclerView
    private RecyclerView mRecyclerView;

    // the Layout Manager
    private RecyclerView.LayoutManager mLayoutManager;
    // Adapter
    private AdapterFavourite adapterFavourite;

    // banner ad
    private AdView mAdView;

    /**
     * Created in onCreateView, which runs before onResume, so loadItems has a helper to query.
     */
    private DBConnection dbConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        dbConnection = new DBConnection(getActivity());

        // instantiate mRecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewVideo);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        mAdView = (AdView) view.findViewById(R.id.adView);

        mRecyclerView.setHasFixedSize(true);

        // Use a LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // load the banner ad with a delay of 1 sec
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisible())
                    loadBannerAd();
            }
        }, 1000);

        // SwipeRefreshLayout
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading happens in onResume, so a pull just ends the refresh indicator.
                swipeContainer.setRefreshing(false);
            }
        });

        return view;
    }

    // load the banner ad
    private void loadBannerAd() {
        // Same initialization as the category screen, but this request adds no test device.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isVisible())
                    mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list reflects the table as it is at that moment.
        loadItems();
    }

    private void loadItems(){
        // Replaces listItems with the list just read; an adapter is built only when that list has
        // rows.
        listItems = dbConnection.getFavourites();
        if(listItems.size() > 0) {
            adapterFavourite = new AdapterFavourite(getActivity(), R.layout.card_video, listItems);
            mRecyclerView.setAdapter(adapterFavourite);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // With no rows the RecyclerView is hidden, and a long toast reports that there is
            // nothing to display.
            mRecyclerView.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "There is no data to display :(", Toast.LENGTH_LONG).show();
        }
    }
}
