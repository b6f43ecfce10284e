/*
 * Unity activity with two calls: SendNotification saves texts to file.txt, one per line, and
 * starts a repeating wake-up alarm broadcasting to MyBroadcastReceiver every time seconds from
 * now; CancelAlarm clears the shared notes list and cancels that alarm. getSize counts notes.
 */
package com.dallarel.habr.unitytorch;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UnityTorchActivity extends UnityPlayerActivity
{	

	public static List<Notification> notes = new ArrayList<Notification>();

	@Override protected void onCreate(Bundle myBundle) 
	{ 
		super.onCreate(myBundle);
	}

	public void SendNotification(String [] text, int time) {
		
		// Write the notification texts to a file, one per line
		File file = new File(getApplicationContext().getFilesDir(), "file.txt");
		try{
			// An existing file is deleted and recreated, so each call replaces the earlier texts
			// instead of appending to them.
			if(!file.exists())
			{
				file.createNewFile();
			}
			else
			{
				file.delete();
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file);
			for(int i = 0; i < text.length; i++)
			{
				fw.append(text[i]+"\n");
				fw.flush();
			}
			fw.close();	
		}catch (IOException e) {}
		
		// Schedule the repeating broadcast

		Calendar cal = Calendar.getInstance();


		Intent intent = new Intent(getApplicationContext(), MyBroadcastReceiver.class);
		// CancelAlarm builds the same intent with this request code so its PendingIntent matches
		// and cancel stops this alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// time is in seconds; 60 gives an interval of 60000 ms.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),time*1000, pendingIntent);
	}
	
	
	public void CancelAlarm() {
		notes.clear();
		Intent intent = new Intent(getApplicationContext(), MyBroadcastReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}
	
	public int getSize(){ return notes.size(); }
}
