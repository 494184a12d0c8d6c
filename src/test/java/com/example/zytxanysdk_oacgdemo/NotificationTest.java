/*
 * Checks the daily local notification path end to end. MainActivity.addNoticfy schedules a
 * repeating alarm, the test feeds the alarm's saved intent to UploadPOIService, and the posted
 * notification is read back by its id. A second test shows that removeNoticfy with that same id
 * leaves no alarm.
 */
package com.example.zytxanysdk_oacgdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Calendar;

import org.cocos2dx.pushMessage.UploadPOIService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.privovio.spaceGirl.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Test
	public void dailyAlarmPostsNotificationOpeningTheGame() throws Exception {
		Harness.start(false);
		// Content comes before title here: "Daily reward" becomes the text and "Space Girl" the
		// title.
		MainActivity.addNoticfy("Daily reward", "Space Girl", 20, 30, 0);
		ShadowAlarmManager.ScheduledAlarm alarm = Harness.alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// Compares seconds since midnight: 20:30:00 is 73800 on both sides.
		assertEquals(20 * 3600 + 30 * 60, at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND));
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		// The trigger is the next 20:30, today or tomorrow, so it lies at most one day ahead.
		assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);

		// Starts the service with the intent the alarm would fire, as the alarm itself would.
		Robolectric.buildService(UploadPOIService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the alarm id: 20 * 10000 + 30 * 100 + 0 = 203000.
		Notification notification = shadowOf(manager).getNotification(203000);
		assertEquals("Space Girl", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Daily reward", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notification_icon, notification.getSmallIcon().getResId());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A second notification still opens the game after the first one has been tapped.
		MainActivity.addNoticfy("Morning gift", "Space Girl", 7, 5, 9);
		// The new alarm is the one whose trigger time differs from the first.
		Robolectric.buildService(UploadPOIService.class, shadowOf(Harness.alarms().getScheduledAlarms().stream()
				.filter(a -> a.getTriggerAtMs() != alarm.getTriggerAtMs()).findFirst().get().operation).getSavedIntent())
				.create().startCommand(0, 1);
		notification.contentIntent.send();
		// 7:05:09 gives id 70509. Each send completes only if its PendingIntent was not cancelled
		// by the earlier tap.
		shadowOf(manager).getNotification(70509).contentIntent.send();
	}

	@Test
	public void removeNoticfyCancelsTheAlarm() throws Exception {
		Harness.start(false);
		MainActivity.addNoticfy("Daily reward", "Space Girl", 20, 30, 0);
		MainActivity.removeNoticfy(203000);
		assertTrue(Harness.alarms().getScheduledAlarms().isEmpty());
	}
}
