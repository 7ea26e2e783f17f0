/*
 * Process-wide values read by the screens and the fetch code. IS_INTERNET and ROOT_URL are mutable
 * statics that a screen or a test may overwrite at any time.
 */
package com.sylerio.recipesvideos.parsing;

import com.google.api.services.youtube.YouTube;

public class Constants {
    /**
     * Connectivity as last checked by a screen. FragmentVideo fetches only when it is true.
     */
    public static boolean IS_INTERNET = false;

    /**
     * The YouTube Data API key of the app's owner.
     */
    public static final String API_KEY = "YOUR_YOUTUBE_DATA_API_KEY";

    /**
     * Where the YouTube Data API is reached; a run or a test may point it at a server of its own.
     */
    public static String ROOT_URL = YouTube.DEFAULT_ROOT_URL;
}
