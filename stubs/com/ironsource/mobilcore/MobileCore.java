/*
 * Stand-in for the MobileCore ad SDK, which no registry here serves: it takes the calls that the
 * app makes and shows no ad.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum LOG_TYPE { PRODUCTION }

	public static void init(Activity activity, String devHash, LOG_TYPE logType) {}

	public static void showOfferWall(Activity activity, Object listener) {}
}
