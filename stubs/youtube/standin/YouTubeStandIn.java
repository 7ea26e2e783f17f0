/*
 * Stand-in for the YouTube Data API v3, which can't be reached here: a small HTTP server on
 * 127.0.0.1 that answers search.list and videos.list from the videos in stubs/youtube/videos.tsv.
 * Its thumbnail URLs point at itself and are not served, so the cards keep their placeholder.
 */
package standin;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YouTubeStandIn {
    private static final JsonFactory JSON = GsonFactory.getDefaultInstance();

    private final HttpServer server;
    private final Map<String, Video> videos = new LinkedHashMap<>();

    /** Starts the server on a free port of 127.0.0.1. */
    public YouTubeStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (String line : Files.readAllLines(Paths.get("stubs/youtube/videos.tsv"))) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            videos.put(f[0], new Video().setId(f[0])
                    .setSnippet(new VideoSnippet().setTitle(f[1]).setDescription(f[2])
                            .setThumbnails(new ThumbnailDetails().setHigh(new Thumbnail().setUrl(rootUrl() + f[4].substring(1)))))
                    .setContentDetails(new VideoContentDetails().setDuration(f[3]))
                    .setStatistics(new VideoStatistics().setViewCount(new BigInteger(f[5]))
                            .setLikeCount(new BigInteger(f[6])).setDislikeCount(new BigInteger(f[7]))));
        }
        server.createContext("/youtube/v3/search", exchange -> answer(exchange, search(params(exchange))));
        server.createContext("/youtube/v3/videos", exchange -> answer(exchange, videos(params(exchange))));
        server.start();
    }

    /** The root URL that the app's client takes. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A video matches when every word of q is a word of its title or description. "relevance" puts
     * the videos with more of the words in their title first, "viewCount" the most viewed first.
     * The page token is the offset of the page.
     */
    private SearchListResponse search(Map<String, String> params) {
        // A missing q makes this handler fail, while the real search.list also searches without q.
        final List<String> words = Arrays.asList(params.get("q").toLowerCase().split("[+ ]+"));
        List<Video> matches = new ArrayList<>();
        for (Video video : videos.values()) {
            if (wordsOf(video.getSnippet().getTitle() + " " + video.getSnippet().getDescription()).containsAll(words)) {
                matches.add(video);
            }
        }
        if ("viewCount".equals(params.get("order"))) {
            matches.sort(Comparator.comparing((Video v) -> v.getStatistics().getViewCount()).reversed());
        } else {
            matches.sort(Comparator.comparingInt((Video v) -> {
                Set<String> title = wordsOf(v.getSnippet().getTitle());
                return (int) words.stream().filter(title::contains).count();
            }).reversed());
        }

        // Here the token is a plain offset, and any other token fails, while the real API's page
        // tokens are opaque strings.
        int start = params.containsKey("pageToken") ? Integer.parseInt(params.get("pageToken")) : 0;
        // A maxResults above 50 is used as given here, while the real API rejects it.
        int end = Math.min(matches.size(), start + Integer.parseInt(params.getOrDefault("maxResults", "5")));
        List<SearchResult> items = new ArrayList<>();
        for (Video video : matches.subList(start, end)) {
            // Results carry only the id, even when part asks for snippet, which the real API would
            // then fill in.
            items.add(new SearchResult().setId(new ResourceId().setKind("youtube#video").setVideoId(video.getId())));
        }
        return new SearchListResponse().setItems(items)
                .setNextPageToken(end < matches.size() ? String.valueOf(end) : null);
    }

    /** The videos with the ids asked for, in that order. */
    private VideoListResponse videos(Map<String, String> params) {
        List<Video> items = new ArrayList<>();
        for (String id : params.get("id").split(",")) {
            if (videos.containsKey(id)) items.add(videos.get(id));
        }
        // Every part is returned whatever part asks for, while the real API returns only the parts
        // named.
        return new VideoListResponse().setItems(items);
    }

    private static Set<String> wordsOf(String text) {
        return new HashSet<>(Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{Nd}]+")));
    }

    private static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void answer(HttpExchange exchange, Object response) throws IOException {
        byte[] body = JSON.toString(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
