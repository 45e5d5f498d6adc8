/*
 * Field names that the adapters use when reading item maps.
 */
package com.mineza.mncpe.constants;

// Keys of an item in the content server's JSON.
public class ItemDataKeys {
    public static final String POST_ID = "post_id";
    /**
     * ITEM_ID and ITEM_NAME hold the same strings as POST_ID and TITLE, so either name reads the
     * same field.
     */
    public static final String ITEM_ID = POST_ID;
    public static final String TITLE = "post_title";
    public static final String ITEM_NAME = TITLE;
    public static final String DESCRIPTION = "description";
    /**
     * Same string as the image key that ItemAdapter reads for category rows.
     */
    public static final String IMAGE_URL = "image";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String LIKE_COUNT = "like_count";
    public static final String VIEW_COUNT = "view_count";
    public static final String DOWNLOAD_COUNT = "download_count";
    public static final String VERSION = "version";
    public static final String TYPE = "type";
    public static final String FILE_SIZE = "file_size";
    public static final String AUTHOR = "author";
    public static final String DATE = "date";
    public static final String RATING = "rating";
    public static final String CATEGORY_NAME = "category_name";
}
