package com.htc.securitycenter.process;

import android.app.ActivityManager.RunningAppProcessInfo;

/**
 * A snapshot of one RunningAppProcessInfo entry, filled by ProcessUtils.getRunningProcesses.
 */
public class ProcessInfo {

	private int pid;
	/**
	 * Stays 0 unless setUid is called.
	 */
	private int uid = 0;
	private String processName;

	/**
	 * {@link android.app.ActivityManager.RunningAppProcessInfo#importanceReasonCode}
	 */
	private int importanceReasonCode;

	/**
	 * {@link android.app.ActivityManager.RunningAppProcessInfo#importanceReasonPid}
	 */
	private int importanceReasonPid;

	/**
	 * @return the uid
	 */
	public int getUid() {
		return uid;
	}

	/**
	 * @param processName
	 *            the processName to set
	 */
	public void setProcessName(String processName) {
		this.processName = processName;
	}

	/**
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * @return the processName
	 */
	public String getProcessName() {
		return processName;
	}

	/**
	 * @param uid
	 *            uid of this process
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

    /**
	 * @return the importanceReasonPid
	 */
	public int getImportanceReasonPid() {
		return importanceReasonPid;
	}

	/**
	 * @param importanceReasonCode
	 *            {@link android.app.ActivityManager.RunningAppProcessInfo#importanceReasonCode}
	 */
	public void setImportanceReasonCode(int importanceReasonCode) {
		this.importanceReasonCode = importanceReasonCode;
	}

	/**
	 * @param importanceReasonPid
	 *            {@link android.app.ActivityManager.RunningAppProcessInfo#importanceReasonPid}
	 */
	public void setImportanceReasonPid(int importanceReasonPid) {
		this.importanceReasonPid = importanceReasonPid;
	}

	/**
	 * Tests the REASON_PROVIDER_IN_USE bit of importanceReasonCode.
	 */
	public boolean isProviderInUse() {
		return (importanceReasonCode & RunningAppProcessInfo.REASON_PROVIDER_IN_USE) > 0;
	}
	
	/**
	 * Tests the REASON_SERVICE_IN_USE bit of importanceReasonCode, independent of the other bit. For
	 * example, a code of 3 sets both.
	 */
	public boolean isServiceInUse() {
		return (importanceReasonCode & RunningAppProcessInfo.REASON_SERVICE_IN_USE) > 0;
	}
	

}
