/*
 * Reads phone identity and network details from the TelephonyManager once, at construction. The
 * device ID and line number are cached in fields, while the SIM operator is queried again on each
 * getSimOperator call. While reading, it builds a multi-line key:value report and writes it to the
 * log under the class's canonical name.
 */
package com.cx.cm.model;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import com.cx.cm.log.LogUtil;

import java.util.List;

public class DeviceInfo {
	private static final String TAG = DeviceInfo.class.getCanonicalName();

	private String deviceId = null;
	private String lineNumber = null;
	private String subscriberId;
	private String report = null;
	private List neighboringCells;

	private TelephonyManager telephony;

	private DeviceInfo() {
	}

	public DeviceInfo(Context context) {
		if (telephony == null)
			telephony = (TelephonyManager) context.getSystemService("phone");
		// If no TelephonyManager is returned, every field stays null and nothing is logged.
		if (telephony != null) {
			deviceId = telephony.getDeviceId();
			lineNumber = telephony.getLine1Number();
			subscriberId = telephony.getSubscriberId();
			report = "";
			report += "device software version:" + telephony.getDeviceSoftwareVersion() + "\n";
			report += "line number:" + telephony.getLine1Number() + "\n";
			report += "network operator:" + telephony.getNetworkOperator() + "\n";
			report += "network operator name:" + telephony.getNetworkOperatorName() + "\n";
			report += "sim operator:" + telephony.getSimOperator() + "\n";
			report += "sim operator:" + telephony.getSimOperatorName() + "\n";
			report += "sim serial number:" + telephony.getSimSerialNumber() + "\n";
			report += "device:" + telephony.getDeviceId() + "\n";
			neighboringCells = telephony.getNeighboringCellInfo();
			// Only the first neighboring cell is reported, and only when the list is non-null,
			// non-empty and that entry is non-null.
			if(neighboringCells != null && neighboringCells.size() > 0 && neighboringCells.get(0) != null)
			{
				report += ("neighboring cell: cid" + ((NeighboringCellInfo)neighboringCells.get(0)).getCid() + " lac" + ((NeighboringCellInfo)neighboringCells.get(0)).getLac() + " psc" + ((NeighboringCellInfo)neighboringCells.get(0)).getPsc() + " rssi" + ((NeighboringCellInfo)neighboringCells.get(0)).getRssi() + " network type" + ((NeighboringCellInfo)neighboringCells.get(0)).getNetworkType() + "\n");
			}
			report += "network country iso:" + telephony.getNetworkCountryIso() + "\n";
			report += "sim state:" + telephony.getSimState();
			LogUtil.logInfo(TAG, report);
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Reads the live value on each call, so it needs the TelephonyManager found in the
	 * constructor; telephony is otherwise null.
	 */
	public String getSimOperator() {
		return telephony.getSimOperator();
	}

	public String getLineNumber() {
		return lineNumber;
	}
}
