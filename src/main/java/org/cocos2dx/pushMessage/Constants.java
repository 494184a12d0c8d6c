/*
 * Shared action string and count values for the push-message package.
 */
package org.cocos2dx.pushMessage;

public class Constants {
	public static final String POI_SERVICE_ACTION = "org.cocos2dx.pushMessage.UploadPOIService.action";
	public static final int RETRIVE_SERVICE_COUNT = 100;
}
