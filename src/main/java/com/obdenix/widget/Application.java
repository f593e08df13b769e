package com.obdenix.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class Application {

	private String appName;
	private String appDownload;
	private String packageName;
	private String appInfo;
	private String appInfo2;
	private String appId;
	private ImageView appImage;
	private boolean appInstalled;
	private boolean isInstalled;
	private boolean selected;
	private boolean enabled;

	public ImageView getAppImage() {
		return appImage;
	}

	public void setAppImage(Bitmap bm) {
		appImage.setImageBitmap(bm);
	}

	public String getAppDownload() {
		return appDownload;
	}

	public void setAppDownload(String appDownload) {
		this.appDownload = appDownload;
	}

	/**
	 * This method will return application name.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * This method assigns application name.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Boolean getAppInstalled() {
		return appInstalled;
	}

	public void setAppInstalled(Boolean appInstalled) {
		this.appInstalled = appInstalled;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * This method will return application package name.
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * This method assigns application package name.
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Boolean getIsInstalled() {
		return isInstalled;
	}

	public void setIsInstalled(Boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	/**
	 * This method will return application info (1)
	 */
	public String getAppInfo() {
		return appInfo;
	}

	/**
	 * This method assigns application info(1).
	 */
	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	/**
	 * This method will return application info (2)
	 */
	public String getAppInfo2() {
		return appInfo2;
	}

	/**
	 * This method assigns application info(2).
	 */
	public void setAppInfo2(String appInfo2) {
		this.appInfo2 = appInfo2;
	}

	/**
	 * This method will return application ID
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * This method assigns application ID.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}
}
