/*
 * Schedules and cancels the daily local notifications that the game asks for.
 */
package org.cocos2dx.pushMessage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ServiceUtil {
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_CONTENT = "content";
	static final String EXTRA_ID = "id";

	/**
	 * Sets a daily alarm at the next hour:minute:second that starts the notification service
	 * with the title and content. The alarm's id, which removeNoticfy takes back, is
	 * hour * 10000 + minute * 100 + second: 20:30:00 gives 203000.
	 */
	public static void invokeTimerPOIService(Context context, String content, String title,
			int hour, int minute, int second) {
		int id = hour * 10000 + minute * 100 + second;
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, minute);
		at.set(Calendar.SECOND, second);
		at.set(Calendar.MILLISECOND, 0);
		if (at.getTimeInMillis() <= System.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		Intent intent = serviceIntent(context).putExtra(EXTRA_TITLE, title)
				.putExtra(EXTRA_CONTENT, content).putExtra(EXTRA_ID, id);
		PendingIntent operation = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, operation);
	}

	/**
	 * Cancels the alarm with that id.
	 */
	public static void cancleAlarmManager(Context context, int id) {
		PendingIntent operation = PendingIntent.getService(context, id, serviceIntent(context), PendingIntent.FLAG_NO_CREATE);
		if (operation != null) {
			alarmManager(context).cancel(operation);
			operation.cancel();
		}
	}

	private static Intent serviceIntent(Context context) {
		return new Intent(Constants.POI_SERVICE_ACTION).setPackage(context.getPackageName());
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
