/*
 * Runs one pass through the app as a single test and prints each step instead of asserting. It
 * launches the activity the launcher intent names, calls SendNotification, fires the alarm once
 * and cancels it. It then opens the manage-space activity, presses one dialog button and prints
 * the data directory before and after. The texts, the interval and the button come from the system
 * properties texts, interval and choice, which default to "Come back|Build higher", 60 and Cancel.
 */
package com.dallarel.habr.unitytorch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * The start: Android's and the game's part in one run of the app (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dataDir = new File(app.getApplicationInfo().dataDir);
        // Android installs the native libraries under the data directory.
        new File(dataDir, "lib").mkdirs();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up from the launch intent rather than named, so the run follows
        // whatever the manifest declares; the cast throws if that class is not UnityTorchActivity.
        UnityTorchActivity game = (UnityTorchActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("launched " + game.getLocalClassName());

        // texts is split on |, which is escaped because split takes a regex, so the default gives
        // two texts; interval is in seconds, and a non-numeric value throws NumberFormatException.
        game.SendNotification(System.getProperty("texts", "Come back|Build higher").split("\\|"),
                Integer.parseInt(System.getProperty("interval", "60")));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        System.out.println("alarm every " + alarms.peekNextScheduledAlarm().getIntervalMs() + " ms; it fires");
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(124);
        System.out.println("notification 124: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " | " + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + "; getSize() = " + game.getSize());
        game.CancelAlarm();
        System.out.println("CancelAlarm(): alarms left " + alarms.getScheduledAlarms().size() + "; getSize() = " + game.getSize());

        String choice = System.getProperty("choice", "Cancel");
        Activity screen = Robolectric.buildActivity(
                Class.forName(app.getApplicationInfo().manageSpaceActivityName).asSubclass(Activity.class)).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(screen.getLocalClassName() + ": " + shadowOf(dialog).getTitle() + "\ndata before: " + list(dataDir));
        // Only the exact string OK presses the positive button; any other choice, including
        // lowercase ok, cancels.
        dialog.getButton("OK".equals(choice) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("data after " + choice + ": " + list(dataDir) + "; screen finished: " + screen.isFinishing());
    }

    /**
     * Renders a file tree recursively as name/[ child ... ] with the children sorted by name,
     * while a plain file is just its name; an empty lib directory, for example, gives lib/[ ].
     */
    private static String list(File file) {
        String out = file.getName();
        if (file.isDirectory()) {
            String[] names = file.list();
            java.util.Arrays.sort(names);
            out += "/[";
            for (String name : names) out += " " + list(new File(file, name));
            out += " ]";
        }
        return out;
    }
}
