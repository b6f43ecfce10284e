/*
 * Tests the manage-space screen that Android's settings open for the app. Before each test, the
 * data directory gets files in five subdirectories and a country is stored. Each test then builds
 * the screen and presses one button of its non-cancelable "Delete app data?" dialog. Cancel must
 * leave the directory listing, a nested database file and the country as they were. OK must remove
 * everything except app_d, app_o, lib and a shared_prefs folder that holds only the install
 * preference file, whose first-launch flag must then be false.
 */
package com.am.analytics.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.am.analytics.ANStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ManageDataActivityTest {

    private Application app;
    private File dataDir;

    @Before
    public void fillDataDirectory() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dataDir = new File(app.getApplicationInfo().dataDir);
        // lib is where Android puts native libraries, and app_o and app_d are the other two
        // directories that must survive OK; files and databases, the latter with a nested x
        // folder, must be removed.
        for (String path : new String[] {"files/a.txt", "databases/x/y.db", "lib/libgame.so", "app_o/o.bin", "app_d/d.bin"}) {
            File file = new File(dataDir, path);
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        // Writing the country creates the data preference file under shared_prefs, so the OK test
        // also checks that a preference file is deleted.
        ANStorage.putCountry(app, "PT");
    }

    private Activity openAndPress(int button) {
        // Android's settings open the activity that the application names as its manage-space screen.
        assertEquals(ManageDataActivity.class.getName(), app.getApplicationInfo().manageSpaceActivityName);
        Activity screen = Robolectric.buildActivity(ManageDataActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete app data?", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(button).performClick();
        // Runs the pending main-looper work so that the click's effects, such as the deletion and
        // finishing the screen, are complete before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private String[] left() {
        String[] names = dataDir.list();
        // File.list returns names in no fixed order, so sorting makes the arrays comparable.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void cancelDeletesNothing() {
        String[] before = left();
        Activity screen = openAndPress(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(screen.isFinishing());
        assertArrayEquals(before, left());
        assertTrue(new File(dataDir, "databases/x/y.db").exists());
        assertEquals("PT", ANStorage.getCountry(app));
    }

    @Test
    public void okWipesAllButKeptDirectoriesAndMarksFirstLaunchDone() {
        Activity screen = openAndPress(DialogInterface.BUTTON_POSITIVE);

        assertTrue(screen.isFinishing());
        assertArrayEquals(new String[] {"app_d", "app_o", "lib", "shared_prefs"}, left());
        for (String kept : new String[] {"lib/libgame.so", "app_o/o.bin", "app_d/d.bin"}) {
            assertTrue(new File(dataDir, kept).exists());
        }
        assertArrayEquals(new String[] {ANStorage.PREF_INSTALL + ".xml"}, new File(dataDir, "shared_prefs").list());
        assertFalse(app.getSharedPreferences(ANStorage.PREF_INSTALL, Context.MODE_PRIVATE)
                .getBoolean(ANStorage.KEY_FIRST_LAUNCH, true));
    }
}
