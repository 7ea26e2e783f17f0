/*
 * Lists a fixed set of dish categories in a RecyclerView, with a search box that filters them and
 * a delayed banner ad. loadItems builds the categories in memory, appends them to listItems and
 * then installs a fresh AdapterCategory. onResume and the pull-to-refresh listener call it only
 * while the list is empty, so the entries are added once per fragment instance. Search text is
 * trimmed, lowercased and passed to the adapter's filter. The banner is requested one second after
 * the view is created, if the fragment is still visible then.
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

public class FragmentCategory extends Fragment{
    private static final String TAG = "FragmentCategory";
    // list items
    private ArrayList<BeanCategory> listItems = new ArrayList<BeanCategory>();
    private ArrayList<BeanCategory> listItemsResult = new ArrayList<BeanCategory>();
    // the RecyclerView
    private RecyclerView mRecyclerView;

    // the Layout Manager
    private LinearLayoutManager mLayoutManager;

    // Adapter
    private AdapterCategory adapterCategory;

    // SearchView
    private SearchView searchView;

    //  fragment view
    private View v;

    // progressbar
    private ProgressBar progressCategory;
    private SwipeRefreshLayout swipeContainer;

    // banner ad
    AdView mAdView;

    /**
     * Last search text, trimmed and lowercased; starts empty.
     */
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_category, container, false);
        setHasOptionsMenu(true);
        getActivity().setTitle("Dishes");

        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewCategory);
        progressCategory = (ProgressBar) v.findViewById(R.id.progressCategory);
        mAdView = (AdView) v.findViewById(R.id.adView);

        mRecyclerView.setHasFixedSize(true);

        // LayoutManager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loading only on an empty list keeps a refresh from appending the categories a
                // second time; once they are loaded, a pull just stops the spinner.
                if(listItems.size() == 0)
                    loadItems();
                else
                    swipeContainer.setRefreshing(false);
            }
        });
        // load the banner ad with a delay of 1 sec
        final Handler handler = new Handler();
        // After one second the ad is requested only if the fragment is still visible, so a
        // fragment left before the delay skips it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisible())
                    loadBannerAd();
            }
        }, 1000);


        return v;
    }

    private void loadItems() {
        // The first argument mostly joins words with '+', as in "Fancy+Dosa", while the second
        // keeps spaces, "Fancy Dosa", and the third is the card image.
        listItems.add(new BeanCategory("Dosa","Dosa",R.drawable.dhosa));
        listItems.add(new BeanCategory("Fancy+Dosa","Fancy Dosa",R.drawable.fancydosa));
        listItems.add(new BeanCategory("Idli","Idli",R.drawable.idli));
        listItems.add(new BeanCategory("Medu Vala","Medu Vala",R.drawable.menduvala));
        listItems.add(new BeanCategory("Sambhar","Sambhar",R.drawable.sambhar));
        listItems.add(new BeanCategory("Biryani","Biryani",R.drawable.biryani));
        listItems.add(new BeanCategory("Rasam","Rasam",R.drawable.rasam));
        listItems.add(new BeanCategory("Upma","Upma",R.drawable.upma));
        listItems.add(new BeanCategory("Uttapam","Uttapam",R.drawable.uttapam));
        listItems.add(new BeanCategory("Appam","Appam",R.drawable.appam));
        listItems.add(new BeanCategory("Masala+Vada","Masala Vada",R.drawable.masalavada));
        listItems.add(new BeanCategory("Paddu","Paddu",R.drawable.paniyaram));
        listItems.add(new BeanCategory("pulihora","Pulihora",R.drawable.pulihora));
        listItems.add(new BeanCategory("aviyal","Aviyal",R.drawable.aviyal));
        listItems.add(new BeanCategory("curd+rice","Curd Rice",R.drawable.curdrice));
        listItems.add(new BeanCategory("bonda","Bonda",R.drawable.bonda));
        listItems.add(new BeanCategory("koottu","Koottu",R.drawable.koottu));
        listItems.add(new BeanCategory("korma","Korma",R.drawable.korma));
        listItems.add(new BeanCategory("porial","Porial",R.drawable.porial));
        listItems.add(new BeanCategory("coconut+chutney","Coconut Chutney",R.drawable.coconut));
        listItems.add(new BeanCategory("red+coconut+chutney","Red Coconut Chutney",R.drawable.redcoconut));
        listItems.add(new BeanCategory("onion+tomato+chutney","Onion Tomato Chutney",R.drawable.oniontomato));

        // Called synchronously after the last append, so the adapter is built over all 22 entries.
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        // Built even on the first onResume, before the view is attached to the window, because the
        // size checks in onResume and onRefresh will not load listItems again.
        if(isAdded()) {
            // set a new adapter with the loaded items
            adapterCategory = new AdapterCategory(getActivity(),R.layout.card_category,listItems);
            mRecyclerView.setAdapter(adapterCategory);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the search menu into the options menu; setHasOptionsMenu(true) in onCreateView
        // is what makes this callback run.
        getActivity().getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Links the SearchView to the host activity's searchable configuration obtained from
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint("Search Category");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change apply the same filter; the null check covers search
                // input arriving before loadItems has built the adapter.
                keyword = query.trim().toLowerCase();
                if(adapterCategory != null)
                    adapterCategory.filter(keyword);
                // Returning false lets the SearchView carry out its default action for the
                // submitted query.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                keyword = newText.trim().toLowerCase();
                if(adapterCategory != null)
                    adapterCategory.filter(keyword);

                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the shared connectivity flag in Constants on every resume, before the list
        // check.
        Constants.IS_INTERNET = new ConnectionDetector(getActivity()).isConnectingToInternet();
        // The first resume builds the list; later resumes find it filled and skip reloading.
        if(listItems.size() == 0){
            loadItems();
        }
    }

    private void showError(final String message, final int flag) {
        if(isVisible()) {
            if (flag == 0) {
                Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
                snackbar.show();


            } else {
                Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
                snackbar.show();

            }
        }
    }

    private void loadBannerAd() {
        // Initializes the ads SDK with the app id from resources each time a banner is requested,
        // and then loads the banner.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("21A41D9AAA9302126A3560A3DC32ADF4")
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is shown only once an ad arrives, and only if the fragment is still
                // visible at that moment.
                if (isVisible())
                    mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

}
