/*
 * Reads the phone's model and SIM operator for service requests, and keeps the notification on/off
 * switch in private shared preferences. The MNC comes from BootComplete.getMNC. getOperatorId
 * turns BootComplete.DEFAULT_MNC into the code 04 before the code is compared or sent.
 * getOperatorName maps a code to a display name.
 */
package com.obdenix.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PhoneValues {

	private static final String PREFERENCES = "com.obdenix.widget";
	private static final String NOTIFICATION_FLAG = "notificationFlag";
	private static final String UNKNOWN_OPERATOR_ID = "04"; // MNC bilinmiyorsa servise bu operatör kodu gönderiliyor.

	public static String getMNC(Context context) {
		return BootComplete.getMNC(context);
	}

	/**
	 * SIM'in MNC kodundan (Türkiye, MCC 286) operatörün adını veriyor.
	 */
	public static String getOperatorName(String mnc) {
		// An unknown SIM reaches here as BootComplete.DEFAULT_MNC, not as 04, so
		// getOperatorName(getMNC(...)) falls to the default. 03 and 04 share one name.
		switch (mnc) {
		case "01":
			return Constants.OPERATOR_TURKCELL;
		case "02":
			return Constants.OPERATOR_VODAFONE;
		case "03":
		case "04":
			return Constants.OPERATOR_AVEA;
		default:
			return Constants.OPERATOR_NOT_FOUND;
		}
	}

	public static String getModelName() {
		return Build.MODEL;
	}

	/**
	 * Servise gönderilen operatör kodu: SIM'in MNC kodu, bilinmiyorsa 04.
	 */
	public static String getOperatorId(Context context) {
		String mnc = getMNC(context);
		// With network operator 28601 the MNC is 01, which is returned as it is; an MNC equal to
		// DEFAULT_MNC, compared ignoring case, is sent as 04.
		return mnc.equalsIgnoreCase(BootComplete.DEFAULT_MNC) ? UNKNOWN_OPERATOR_ID : mnc;
	}

	public static boolean isOperatorSame(Context context, String operatorId) {
		return getOperatorId(context).equals(operatorId);
	}

	public static boolean isModelSame(String modelCode) {
		return getModelName().equals(modelCode);
	}

	public static boolean getNotificationFlag(Context context) {
		// Defaults to true, so notifications stay on until the user turns them off.
		return getPreferences(context).getBoolean(NOTIFICATION_FLAG, true);
	}

	public static void setNotificationFlag(Context context, boolean flag) {
		// apply writes to disk in the background but updates the in-memory value at once, so a
		// getNotificationFlag call right after already sees the new value.
		getPreferences(context).edit().putBoolean(NOTIFICATION_FLAG, flag).apply();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
