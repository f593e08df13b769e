/*
 * On boot, derives an operator name from the current network's MNC and compares it with
 * Utils.operatorName. When they differ, it deletes the saved widget.xml from the app's files
 * directory. getMNC and getMCC split the network operator string, which is the MCC followed by the
 * MNC, and can be called from elsewhere with any Context.
 */
package com.obdenix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.File;

public class BootComplete extends BroadcastReceiver {

	public static final String DEFAULT_MNC = "00";

	@Override
	public void onReceive(Context context, Intent intent) {

		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		mgr.getSimOperator();
		String mnc = getMNC(context);
		getMCC(context);

		// Only the boot-completed action goes further; for other actions the operator values are
		// read and nothing else happens.
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {

			String operatorName = PhoneValues.getOperatorName(mnc);

			// The comparison below reads Utils.operatorName after this call.
			Utils.getXmlFile(WidgetApp.getContext());

			if (Utils.operatorName != null && !Utils.operatorName.equalsIgnoreCase(operatorName)) { // Operatör adı xml'dekinden farklı ise
																									// kayıtlı xml dosyasını siliyor.

				String fileName = "widget.xml";
				File file = new File(context.getFilesDir() + "/" + fileName);
				if (file.exists()) {
					file.delete();
				}

			}
		}
	}

	/**
	 * Returns everything after the first three characters, so "12345" gives "45". An operator of
	 * one or two characters makes substring throw; this is caught and gives "". A null operator
	 * also gives "". An empty operator or a missing TelephonyManager gives DEFAULT_MNC.
	 */
	public static String getMNC(Context mContext) {
		String ret = "";
		TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		if (telMgr == null) {
			return DEFAULT_MNC;
		}

		String networkOperator = telMgr.getNetworkOperator();

		if (networkOperator != null && networkOperator.length() != 0) {
			try {
				ret = networkOperator.substring(3);
			} catch (IndexOutOfBoundsException e) {

			}
		}

		if (networkOperator != null && networkOperator.equals("")) {
			ret = null;
		}

		if (ret == null) {
			return DEFAULT_MNC;
		} else {
			return ret;
		}
	}

	/**
	 * Returns the first three characters, so "12345" gives "123". It returns "" when the operator
	 * is null or shorter than three characters. Both phone-type branches do the same work.
	 */
	public static String getMCC(Context mContext) {
		String ret = "";
		TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = telMgr.getNetworkOperator();

		// Turning short values into an empty string ensures substring(0, 3) below always has at
		// least three characters.
		if (networkOperator == null || networkOperator.length() < 3) {
			networkOperator = "";
		}

		int network = telMgr.getPhoneType();

		switch (network) {
		case TelephonyManager.PHONE_TYPE_NONE:
			if (!networkOperator.equals("")) {
				try {
					ret = networkOperator.substring(0, 3);
				} catch (IndexOutOfBoundsException e) {

				}
			}
			break;
		default:
			if (!networkOperator.equals("")) {
				try {
					ret = networkOperator.substring(0, 3);
				} catch (IndexOutOfBoundsException e) {

				}
			}

		}

		if (ret == null) {
			return "00";
		} else {
			return ret;
		}
	}
}
