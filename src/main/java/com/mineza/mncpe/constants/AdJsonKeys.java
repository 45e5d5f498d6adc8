/*
 * String constants naming the fields that AdConfigLoader reads from the ad settings; changing one
 * changes which server field is read.
 */
package com.mineza.mncpe.constants;

// Keys of the ad settings JSON.
public class AdJsonKeys {
    public static final String NETWORK = "network";
    public static final String APP_ID = "app_id";
    public static final String BANNER = "banner";
    public static final String FULL = "full";
    public static final String VIDEO = "video";
    /**
     * ENABLE, CHECK_CODE and PURCHASE are read as booleans, and the keys below them as strings.
     */
    public static final String ENABLE = "enable";
    public static final String CHECK_CODE = "check_code";
    public static final String CODE_URL = "code_url";
    public static final String PURCHASE = "purchase";
    public static final String SUB_ID = "sub_id";
    public static final String FULL_IMAGE = "full_image";
    public static final String FULL_LINK = "full_link";
    public static final String FULL_PACKAGE = "full_package";
}
