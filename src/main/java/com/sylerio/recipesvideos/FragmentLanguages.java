/*
 * Shows a fixed list of eight South Indian recipe categories in a RecyclerView, with a search box
 * that filters it through the adapter and a banner ad loaded shortly after the view appears. The
 * list is not fetched: loadItems fills listItems from constants, and onItemsLoadComplete then
 * binds an AdapterCategory over it. onResume refreshes the shared Constants.IS_INTERNET flag and
 * triggers the first load. Pull-to-refresh reloads only when the list is still empty. Search text
 * reaches the adapter only once that adapter exists.
 */
package com.sylerio.recipesvideos;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sylerio.recipesvideos.adapter.AdapterCategory;
import com.sylerio.recipesvideos.model.BeanCategory;
import com.sylerio.recipesvideos.parsing.ConnectionDetector;
import com.sylerio.recipesvideos.parsing.Constants;

import java.util.ArrayList;

public class FragmentLanguages extends Fragment {
    private static final String TAG = FragmentLanguages.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar progressCategory;
    /**
     * Filled once per fragment instance; an empty list means "not loaded yet", which is the guard
     * used by both onResume and the refresh listener.
     */
    private ArrayList<BeanCategory> listItems = new ArrayList<>();
    private ArrayList<BeanCategory> listItemsResult = new ArrayList<>();
    private AdapterCategory adapterCategory;
    private View rootView;
    private SwipeRefreshLayout swipeContainer;
    private SearchView searchView;
    private String keyword = "";

    AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        setHasOptionsMenu(true);

        getActivity().setTitle("Dishes");

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategory);
        progressCategory = (ProgressBar) rootView.findViewById(R.id.progressCategory);
        mAdView = (AdView) rootView.findViewById(R.id.adView);

        // The RecyclerView's own size does not depend on its contents, so layout is skipped when
        // items change.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is fixed, so a refresh on a loaded list has nothing to fetch; the
                // spinner is stopped at once, or it would keep spinning.
                if (listItems.size() == 0) {
                    loadItems();
                } else {
                    swipeContainer.setRefreshing(false);
                }
            }
        });

        // The Handler is created on the main thread here, so the ad load runs there one second
        // later; isVisible skips it if the fragment is gone or hidden by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    loadBannerAd();
                }
            }
        }, 1000);

        return rootView;
    }

    /**
     * Appends without clearing, so a second call would duplicate all eight entries; callers only
     * call it when listItems is empty.
     */
    private void loadItems() {
        listItems.add(new BeanCategory("South+Indian+Recipes+in+English", "South Indian Recipes in English", 0));
        listItems.add(new BeanCategory("South+Indian+Recipes+in+Gujarati", "South Indian Recipes in Gujarati", 0));
        listItems.add(new BeanCategory("South+Indian+Recipes+in+Hindi", "South Indian Recipes in Hindi", 0));
        listItems.add(new BeanCategory("South+Indian+Recipes+in+Tamil", "South Indian Recipes in Tamil", 0));
        listItems.add(new BeanCategory("South+Indian+Recipes+in+Marathi", "South Indian Recipes in Marathi", 0));
        listItems.add(new BeanCategory("South+Indian+Recipes+in+Kannada", "South Indian Recipes in Kannada", 0));
        listItems.add(new BeanCategory("South+Indian+Recipes+in+Telugu", "South Indian Recipes in Telugu", 0));
        listItems.add(new BeanCategory("South+Indian+Recipes+in+Malayalam", "South Indian Recipes in Malayalam", 0));
        // Loading is synchronous, so the adapter is bound straight after the items are added.
        onItemsLoadComplete();
    }

    /**
     * The adapter is built whenever the fragment is added, even before its view is attached to the
     * window on the first onResume. It is given listItems itself.
     */
    private void onItemsLoadComplete() {
        // Skipped when the fragment is detached, since getActivity would then have no host to give
        // the adapter.
        if (isAdded()) {
            adapterCategory = new AdapterCategory(getActivity(), R.layout.card_category, listItems);
            mRecyclerView.setAdapter(adapterCategory);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated through the activity's inflater and the SearchView is linked to the
        // activity's searchable configuration.
        getActivity().getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView =  (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint("Search Category");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is normalised before filtering, e.g. "  Tamil " becomes "tamil". The
                // null check covers a menu created before onResume has bound the adapter.
                keyword = query.trim().toLowerCase();
                if (adapterCategory != null) {
                    adapterCategory.filter(keyword);
                }
                // Returning false lets the SearchView perform its default submit action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on each keystroke with the same normalisation as submit.
                keyword = newText.trim().toLowerCase();
                if (adapterCategory != null) {
                    adapterCategory.filter(keyword);
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // The flag is static and shared; FragmentVideo reads it before fetching, so each resume of
        // this screen updates what that screen sees.
        Constants.IS_INTERNET = cd.isConnectingToInternet();

        // First resume after creation fills the list; later resumes find it non-empty and keep it.
        if (listItems.size() == 0) {
            loadItems();
        }
    }

    private void showError(String error, int length) {
        if (isVisible()) {
            if (length == 0) {
                Snackbar.make(rootView, error, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(rootView, error, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void loadBannerAd() {
        // The SDK is initialised with the app id from resources before the first request is built.
        MobileAds.initialize(getActivity(),
                getResources().getString(R.string.ad_app_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener is attached after loadAd; the ad view is only made visible once an ad has
        // loaded and the fragment is still on screen.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isVisible()) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
