/*
 * Builds and posts a system notification that opens the activity named by targetClassName when
 * tapped, with sound, vibration and lights. The icon is looked up by resource name at run time.
 * The target class is resolved by reflection. If the class can't be found, the stack trace is
 * printed and no notification is shown.
 */
package org.cocos2dx.pushMessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Cocos2dxNotification {

	public static void doNotify(Context context, String targetClassName, String notificationTickerText,  String notificationTitle, String notificationContent, int notificationId) {
		// getIdentifier returns 0 when the package has no drawable named notification_icon.
		int iconId = context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());
		
		NotificationManager myNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(iconId);
		mBuilder.setTicker(notificationTickerText);
		mBuilder.setContentTitle(notificationTitle);
		mBuilder.setContentText(notificationContent);
		mBuilder.setAutoCancel(true);

		try {
			Log.v("MyService", targetClassName);
			Log.v("MyService", Class.forName(targetClassName).toString());

			Intent intent = new Intent(context, Class.forName(targetClassName));

			// CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target
			// activity instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// 点击打开的界面; each notification id gets its own one-shot pending intent
			mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT));
			
			// 声音、震动、灯光
			Notification notification = mBuilder.build();
			// This plain assignment replaces any defaults set by the builder. The following ORs
			// then add vibration and lights.
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_LIGHTS;

			// 显示通知
			myNotiManager.notify(notificationId, notification);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
