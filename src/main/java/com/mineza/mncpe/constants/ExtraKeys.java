/*
 * NAME supplies the title of category rows and pager tabs, and THUMBNAIL_URL supplies the default
 * row image.
 */
package com.mineza.mncpe.constants;

// Keys of a category, and of the item fields that the screens show.
public class ExtraKeys {
    public static final String NAME = "name";
    public static final String SUB_CATEGORIES = "sub_categories";
    public static final String TYPE = "type";
    public static final String THUMBNAIL_URL = "thumbnail";
}
