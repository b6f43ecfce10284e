/*
 * Handles the repeating alarm set by UnityTorchActivity: each broadcast reads the lines of
 * file.txt from app file storage and, if any were read, posts a notification whose text is one of
 * them chosen at random. Each posted notification is also added to the static
 * UnityTorchActivity.notes list.
 */
package com.dallarel.habr.unitytorch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyBroadcastReceiver extends BroadcastReceiver {

	Random random = new Random();
	List<String> strings = new ArrayList<String>();
	private BufferedReader reader;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// A missing or unreadable file shows the exception as a toast; if no line was read, no
		// notification is posted.
		File file = new File(context.getFilesDir(), "file.txt");
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				strings.add(line);
			}
			reader.close();

		} catch (IOException e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
		if (!strings.isEmpty())
			generateNotification(context, intent);
	}

	public void generateNotification(Context context, Intent intent) 
	{
		NotificationManager notifManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		int stringId = context.getApplicationInfo().labelRes;
		Notification notification = new Notification(R.drawable.ic_launcher,
				context.getString(stringId),
				System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		UnityTorchActivity.notes.add(notification);
		// onReceive calls this only once lines were read.
		int i = random.nextInt(strings.size());
		PendingIntent bintent = PendingIntent.getActivity(context, 0,
				new Intent(context, UnityTorchActivity.class), 0);
		notification.setLatestEventInfo(context,
				context.getString(stringId),
				strings.get(i), bintent);
		// The fixed id 124 makes each post replace the notification already shown instead of
		// adding another.
		if( UnityTorchActivity.notes.size() >= 1)
			notifManager.notify(124, notification);
	}
}
