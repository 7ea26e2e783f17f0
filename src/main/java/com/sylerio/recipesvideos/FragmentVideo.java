/*
 * Lists YouTube search results for a query and sort order taken from the fragment arguments,
 * loading further pages as the user scrolls to the end. onCreateView builds a YouTube Data API
 * client, then loadItems binds an AdapterVideo over a BeanVideo and starts a GetVideoAsyncTask
 * with the bean's page token, the query and the order. Each result goes to
 * handleGetPlaylistResult, which stores the returned token and appends the videos to the same
 * bean. When the adapter reports its last item, the next page is fetched with the stored token.
 * Every fetch is gated on the shared Constants.IS_INTERNET flag, and the pending task is cancelled
 * in onDestroy.
 */
package com.sylerio.recipesvideos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.sylerio.recipesvideos.adapter.AdapterVideo;
import com.sylerio.recipesvideos.model.BeanVideo;
import com.sylerio.recipesvideos.parsing.ConnectionDetector;
import com.sylerio.recipesvideos.parsing.Constants;
import com.sylerio.recipesvideos.parsing.GetVideoAsyncTask;

import java.util.List;

public class FragmentVideo extends Fragment {

    /**
     * JSON factory and HTTP transport are created once per fragment instance and handed to the
     * YouTube client builder.
     */
    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    private YouTube mYouTubeDataApi;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AdapterVideo mAdapter;
    /**
     * Outlives the view, so when the view is recreated the already loaded videos are rebound
     * instead of fetched again.
     */
    private BeanVideo mVideo;
    /**
     * Only the most recently started fetch is held; starting another overwrites it, so onDestroy
     * can only cancel the latest.
     */
    private AsyncTask<String, Void, Pair<String, List<Video>>> task;
    private SwipeRefreshLayout swipeContainer;

    private ProgressBar progressVideo;
    /**
     * Both defaults are replaced in onCreate by the "order" and "query" arguments that
     * HomeTabFragment's pager adapter supplies.
     */
    private String order = "relevance";

    private AdView mAdView;
    private String query = "cake";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = getArguments().getString("order");
        query = getArguments().getString("query");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video, container, false);

        // If building the client throws, the error is only printed and mYouTubeDataApi stays null.
        try {
            mYouTubeDataApi =
                    new YouTube.Builder(mTransport, mJsonFactory, null)
                            .setRootUrl(Constants.ROOT_URL)
                            .setApplicationName(getResources().getString(R.string.app_name)).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewVideo);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        progressVideo = (ProgressBar) v.findViewById(R.id.progressVideo);
        mAdView = (AdView) v.findViewById(R.id.adView);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Pull gestures are disabled; the refresh indicator is only driven from code to show the
        // first page loading.
        swipeContainer.setEnabled(false);

        loadItems();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    loadBannerAd();
                }
            }
        }, 1000);

        // Any refresh that does start stops immediately, as there is nothing to reload.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });

        return v;
    }

    private void loadItems() {
        // A bean from an earlier view already holds its pages and token, so only a new adapter is
        // needed.
        if (mVideo != null) {
            initAdapter(mVideo);
        } else {
            // The flag is whatever the last onResume stored, here or in FragmentLanguages, since
            // onCreateView runs before this fragment's own onResume.
            if (Constants.IS_INTERNET) {
                // Assigned only when fetching, so a later call fetches again when this first
                // fetch was skipped offline.
                mVideo = new BeanVideo();
                // Posted so the indicator is switched on after the layout has been attached.
                swipeContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(true);
                    }
                });

                // The adapter is bound to the still-empty bean first, so results appended later
                // are announced as range insertions.
                initAdapter(mVideo);

                // Arguments are the page token, query and sort order, in that order; the first
                // page uses the fresh bean's initial token.
                task = new GetVideoAsyncTask(mYouTubeDataApi) {
                    @Override
                    public void onPostExecute(Pair<String, List<Video>> result) {
                        handleGetPlaylistResult(mVideo, result);
                    }
                }.execute(mVideo.getNextPageToken(), query, order);
            } else {
                Toast.makeText(getActivity(), "Can't Connect to server.Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final ConnectionDetector cd = new ConnectionDetector(getActivity());
        Constants.IS_INTERNET = cd.isConnectingToInternet();
    }

    private void initAdapter(final BeanVideo video) {
        // Each time the adapter reaches its last item, the next page is requested with the token
        // stored in the bean; the listener's position and token arguments are not read.
        mAdapter = new AdapterVideo(video, new LastItemReachedListener() {
            @Override
            public void onLastItem(int position, String nextPageToken) {
                if (Constants.IS_INTERNET) {
                    // The bottom progress bar marks a paging load, while the refresh indicator
                    // marks only the first page.
                    progressVideo.setVisibility(View.VISIBLE);

                    task = new GetVideoAsyncTask(mYouTubeDataApi) {
                        @Override
                        public void onPostExecute(Pair<String, List<Video>> result) {
                            handleGetPlaylistResult(video, result);
                        }
                    }.execute(video.getNextPageToken(), query, order);
                } else {
                    Toast.makeText(getActivity(), "Can't Connect to server.Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void handleGetPlaylistResult(BeanVideo video, Pair<String, List<Video>> result) {
        // A null pair or a null list both count as failure. The spinners are stopped and nothing
        // is added.
        if (result == null) {
            swipeContainer.setRefreshing(false);
            progressVideo.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Video loading failed. Please check connection or restart app", Toast.LENGTH_LONG).show();
            return;
        } else if (result.second == null) {
            swipeContainer.setRefreshing(false);
            progressVideo.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Video loading failed. Please check connection or restart app", Toast.LENGTH_LONG).show();
            return;
        }

        // The old size is captured before appending so the insertion range is right, e.g. 20
        // existing videos plus 10 new gives notifyItemRangeInserted(20, 10).
        final int index = video.size();
        // The first element of the pair becomes the token used by the next onLastItem fetch.
        video.setNextPageToken(result.first);
        video.addAll(result.second);
        mAdapter.notifyItemRangeInserted(index, result.second.size());
        swipeContainer.setRefreshing(false);
        progressVideo.setVisibility(View.GONE);
    }

    private void loadBannerAd() {
        MobileAds.initialize(getActivity(),
                getResources().getString(R.string.ad_app_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not call onPostExecute, so a late result cannot reach
        // handleGetPlaylistResult after the fragment is destroyed.
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Implemented here and passed to AdapterVideo, which calls it when the end of the list is
     * reached.
     */
    public interface LastItemReachedListener {
        void onLastItem(int position, String nextPageToken);
    }
}
