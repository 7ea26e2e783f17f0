/*
 * Immutable card data: all three fields are set once in the constructor and only read afterwards.
 */
package com.sylerio.recipesvideos.model;

/**
 * A dish or language card: the plus-joined search query, the label shown, and a drawable id (0 for
 * no image).
 */
public class BeanCategory {
    private String query;
    private String name;
    private int image;

    /**
     * query and name differ in form. A tap on the Fancy Dosa card passes Fancy+Dosa as
     * search_query and Fancy Dosa as cat_name.
     */
    public BeanCategory(String query, String name, int image) {
        this.query = query;
        this.name = name;
        this.image = image;
    }

    public String getQuery() {
        return query;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
