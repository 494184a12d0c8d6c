/*
 * Started by the alarm that ServiceUtil sets: posts its notification, which opens the app's
 * launcher activity.
 */
package org.cocos2dx.pushMessage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UploadPOIService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String title = intent.getStringExtra(ServiceUtil.EXTRA_TITLE);
			String launcher = getPackageManager().getLaunchIntentForPackage(getPackageName())
					.getComponent().getClassName();
			Cocos2dxNotification.doNotify(this, launcher, title, title,
					intent.getStringExtra(ServiceUtil.EXTRA_CONTENT), intent.getIntExtra(ServiceUtil.EXTRA_ID, 0));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
