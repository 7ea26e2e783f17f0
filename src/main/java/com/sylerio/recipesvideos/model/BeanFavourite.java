/*
 * Immutable record of one favourite video. Every value is kept as display text rather than as a
 * number, so counts such as 98,310 or 1,410 are stored and shown exactly as they arrive.
 */
package com.sylerio.recipesvideos.model;

/**
 * A favourite video as stored in tb_favourites. The constructor takes the columns in table order.
 */
public class BeanFavourite {
    /**
     * The key that the favourite checks and removals use. The other fields are copies taken when
     * the video was saved.
     */
    private String video_id;
    private String title;
    private String description;
    private String duration;
    private String view_count;
    private String like_count;
    private String dislike_count;
    /**
     * The thumbnail's URL as a string, not a drawable id. For example, it can be the server's root
     * followed by vi/<id>/hqdefault.jpg.
     */
    private String image;

    public BeanFavourite(String video_id, String title, String description, String duration,
                         String view_count, String like_count, String dislike_count, String image) {
        this.video_id = video_id;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.view_count = view_count;
        this.like_count = like_count;
        this.dislike_count = dislike_count;
        this.image = image;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getView_count() {
        return view_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getDislike_count() {
        return dislike_count;
    }

    public String getImage() {
        return image;
    }
}
