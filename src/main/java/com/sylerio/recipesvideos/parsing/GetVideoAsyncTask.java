/*
 * Two API calls make one page. First a search returns up to PAGE_SIZE video ids in the given
 * order, then a videos lookup fetches their snippet, content details and statistics.
 * doInBackground runs off the main thread and takes its three inputs by position. Any IOException
 * from either call becomes a null result, so a caller can tell a failure (null) from an empty page
 * (an empty list).
 */
package com.sylerio.recipesvideos.parsing;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of search results. execute(pageToken, query, order) gives the next page token
 * and the page's videos with their details, or null when the API could not be read.
 */
public class GetVideoAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>> {
    /**
     * Ten per page. For example, 31 matching videos arrive as pages of 10, 10, 10 and 1.
     */
    private static final long PAGE_SIZE = 10;

    private YouTube mYouTubeDataApi;

    public GetVideoAsyncTask(YouTube api) {
        mYouTubeDataApi = api;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params) {
        // A null token asks for the first page.
        final String pageToken = params[0];
        final String query = params[1];
        final String order = params[2];
        try {
            SearchListResponse searchResponse = mYouTubeDataApi.search().list("id")
                    .setKey(Constants.API_KEY)
                    .setQ(query)
                    .setOrder(order)
                    .setType("video")
                    .setMaxResults(PAGE_SIZE)
                    .setPageToken(pageToken)
                    .execute();

            List<String> videoIds = new ArrayList<>();
            // Ids are collected in search order. Because the search is restricted to type video,
            // every result carries a video id.
            for (SearchResult result : searchResponse.getItems()) {
                videoIds.add(result.getId().getVideoId());
            }

            // The search gives ids only; the details come in one call, in the same order.
            VideoListResponse videoResponse = mYouTubeDataApi.videos()
                    .list("snippet,contentDetails,statistics")
                    .setKey(Constants.API_KEY)
                    .setId(TextUtils.join(",", videoIds))
                    .execute();

            // The token comes from the search, because only the search is paged. The details call
            // only fills in the ids it was given.
            return new Pair<>(searchResponse.getNextPageToken(), videoResponse.getItems());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
