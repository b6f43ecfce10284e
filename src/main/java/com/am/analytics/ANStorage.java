/*
 * Static accessors that read and write the country and IP strings in the preference group named by
 * PREF_DATA through Storage; PREF_INSTALL and KEY_FIRST_LAUNCH are only declared here, for callers
 * such as the data-clearing activity.
 */
package com.am.analytics;

import android.content.Context;

import com.am.analytics.helper.Storage;

public class ANStorage {

    public static final String PREF_INSTALL = "an_inst";
    public static final String PREF_DATA = "an_dt";

    public static final String KEY_FIRST_LAUNCH = "first_launch";

    public static final String KEY_COUNTRY = "cnt";

    public static final String KEY_IP = "kip";

    public static String getCountry(Context c) {
        return Storage.getString(c, PREF_DATA, KEY_COUNTRY);
    }

    public static void putCountry(Context c, String country) {
        Storage.putString(c, PREF_DATA, KEY_COUNTRY, country);
    }

    public static String getIp(Context c) {
        return Storage.getString(c, PREF_DATA, KEY_IP);
    }

    public static void putIp(Context c, String ip) {
        Storage.putString(c, PREF_DATA, KEY_IP, ip);
    }

}
