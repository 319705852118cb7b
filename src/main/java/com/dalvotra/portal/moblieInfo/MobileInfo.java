/*
 * Holds a snapshot of device details as plain fields, each read and written through a matching
 * getter and setter with no checks, so unset numbers stay 0, the flag stays false and the strings
 * stay null.
 */
package com.dalvotra.portal.moblieInfo;

/**
 * 此类主要是表示MobileInfo
 */
public class MobileInfo {

	private long cpuMax;
	private long cpuMin;
	/**
	 * Unlike the two ROM totals, the RAM total is kept as text, so its unit and format are
	 * whatever the caller stored.
	 */
	private String ramTotal;
	private long romTotal;
	private long romExTotal;
	private boolean SIMPluged;
	private String SIMOperator;
	/**
	 * Stored as a raw count; no unit or conversion is applied here or in its accessors.
	 */
	private long elapsedRealtime;
	private String IMEI;
	private String deviceModel;
	private String systemCode;
	private String osVersion;
	private String coreVersion;
	private String mac;

	public long getCpuMax() {
		return cpuMax;
	}

	public void setCpuMax(long cpuMax) {
		this.cpuMax = cpuMax;
	}

	public long getCpuMin() {
		return cpuMin;
	}

	public void setCpuMin(long cpuMin) {
		this.cpuMin = cpuMin;
	}

	public String getRamTotal() {
		return ramTotal;
	}

	public void setRamTotal(String ramTotal) {
		this.ramTotal = ramTotal;
	}

	public long getRomTotal() {
		return romTotal;
	}

	public void setRomTotal(long romTotal) {
		this.romTotal = romTotal;
	}

	public long getRomExTotal() {
		return romExTotal;
	}

	public void setRomExTotal(long romExTotal) {
		this.romExTotal = romExTotal;
	}

	public boolean isSIMPluged() {
		return SIMPluged;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the assignment
	 * needs no this qualifier.
	 */
	public void setSIMPluged(boolean sIMPluged) {
		SIMPluged = sIMPluged;
	}

	public String getSIMOperator() {
		return SIMOperator;
	}

	public void setSIMOperator(String sIMOperator) {
		SIMOperator = sIMOperator;
	}

	public long getElapsedRealtime() {
		return elapsedRealtime;
	}

	public void setElapsedRealtime(long elapsedRealtime) {
		this.elapsedRealtime = elapsedRealtime;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getCoreVersion() {
		return coreVersion;
	}

	public void setCoreVersion(String coreVersion) {
		this.coreVersion = coreVersion;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
