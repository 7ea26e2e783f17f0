/*
 * The class is itself the growing list of videos, with one extra field for paging. Loading a page
 * means adding its items and replacing the token.
 */
package com.sylerio.recipesvideos.model;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;

/**
 * The videos fetched so far for one list, and the token of the page that comes next (null before
 * the first page and after the last).
 */
public class BeanVideo extends ArrayList<Video> {
    private String nextPageToken;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
