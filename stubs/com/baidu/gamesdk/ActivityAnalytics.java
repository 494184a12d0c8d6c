/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service): its analytics, which the
 * project declares but never uses.
 */
package com.baidu.gamesdk;

public class ActivityAnalytics {
}
