/*
 * Checks, under Robolectric's simulated Android, that the country and IP saved through ANStorage
 * read back unchanged and are stored as separate entries, under KEY_COUNTRY and KEY_IP, in the
 * SharedPreferences file named by ANStorage.PREF_DATA.
 */
package com.am.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ANStorageTest {

    @Test
    public void countryAndIpAreKeptApartInDataPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        ANStorage.putCountry(app, "PT");
        ANStorage.putIp(app, "203.0.113.7");

        assertEquals("PT", ANStorage.getCountry(app));
        assertEquals("203.0.113.7", ANStorage.getIp(app));
        // Reading the preference file directly, not through the getters, shows where the values
        // are stored and not only that they round-trip.
        SharedPreferences data = app.getSharedPreferences(ANStorage.PREF_DATA, Context.MODE_PRIVATE);
        assertEquals("PT", data.getString(ANStorage.KEY_COUNTRY, null));
        assertEquals("203.0.113.7", data.getString(ANStorage.KEY_IP, null));
    }
}
