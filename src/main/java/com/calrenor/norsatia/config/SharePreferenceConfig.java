/*
 * Key names for the stored user cache and version code entries.
 */
package com.calrenor.norsatia.config;

public class SharePreferenceConfig {

    public static final String USER_CACHE = "user_cache";
    public static final String VERSION_CODE = "version_code";
}
