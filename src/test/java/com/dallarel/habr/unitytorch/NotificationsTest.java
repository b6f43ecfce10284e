/*
 * Tests UnityTorchActivity's notification scheduling under Robolectric. SendNotification writes
 * the given texts, one per line, to file.txt in the files directory and sets one repeating
 * RTC_WAKEUP alarm aimed at MyBroadcastReceiver. Firing that alarm posts notification 124 and
 * raises the count that getSize reports. CancelAlarm removes the alarm and resets the count to
 * zero. Each test starts from a freshly built activity.
 */
package com.dallarel.habr.unitytorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private UnityTorchActivity game;
    private ShadowAlarmManager alarms;

    @Before
    public void launch() {
        // notes is static, so entries left by an earlier test would remain; clearing it first
        // makes each test start empty.
        UnityTorchActivity.notes.clear();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(UnityTorchActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification fire() throws Exception {
        // Sends the alarm's PendingIntent by hand in place of the alarm going off, then idles the
        // main looper so the broadcast is delivered.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was posted under id 124.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(124);
    }

    @Test
    public void launcherIsUnityTorchActivity() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UnityTorchActivity.class.getName(), launch.getComponent().getClassName());
        assertFalse(game.isFinishing());
    }

    @Test
    public void sendNotificationWritesLatestTextsAndSchedulesRepeatingAlarm() throws Exception {
        // The first call makes the second one replace both its text and its alarm: afterwards only
        // "first\nsecond\n" is in the file and one alarm is scheduled.
        game.SendNotification(new String[] {"old"}, 10);
        long before = System.currentTimeMillis();
        game.SendNotification(new String[] {"first", "second"}, 30);

        File file = new File(app.getFilesDir(), "file.txt");
        assertEquals("first\nsecond\n", new String(Files.readAllBytes(file.toPath()), "utf-8"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The interval argument is in seconds, so 30 becomes 30000 ms.
        assertEquals(30000, alarm.getIntervalMs());
        // The first trigger is about now, within five seconds of the call, not one interval later.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before) < 5000);
        assertEquals(MyBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firedAlarmPostsNotificationAndCounts() throws Exception {
        game.SendNotification(new String[] {"Come back"}, 60);
        Notification shown = fire();

        assertEquals(app.getString(com.fenverel.TowerBlocks_pt.R.string.app_name),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_launcher, shown.icon);
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(UnityTorchActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Each firing adds one to getSize: 1 after the first, 2 after the second.
        assertEquals(1, game.getSize());
        fire();
        assertEquals(2, game.getSize());
    }

    @Test
    public void firedAlarmWithoutTextsFilePostsNothing() throws Exception {
        game.SendNotification(new String[] {"Come back"}, 60);
        // With the texts file gone, the fired alarm posts no notification and the count stays 0.
        new File(app.getFilesDir(), "file.txt").delete();
        assertEquals(null, fire());
        assertEquals(0, game.getSize());
    }

    @Test
    public void cancelAlarmStopsAlarmAndResetsCount() throws Exception {
        game.SendNotification(new String[] {"Come back"}, 60);
        fire();
        game.CancelAlarm();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, game.getSize());
    }
}
