package com.obdenix.widget;

public class Constants {

	// SERVER INFO
	public static final String SERVICE_ADDRESS = System.getProperty("widgetserver.address", "http://203.0.113.10:8080"); // Servisin adresi, "widgetserver.address" ayarı ile değişebilir
	public static final String SERVICE_URL = SERVICE_ADDRESS + "/WidgetServer/rest/"; // Bu bizim servis adresimiz
	public static final String SERVICE_URL_IMG = SERVICE_ADDRESS + "/WidgetServer/img/"; // Bu da servis adresindeki resim ardesimiz.

	// OPERATOR VALUES
	public static final String OPERATOR_TURKCELL = "Turkcell";
	public static final String OPERATOR_AVEA = "AVEA";
	public static final String OPERATOR_VODAFONE = "Vodafone";
	public static final String OPERATOR_NOT_FOUND = "Unknown";
	public static final String APP_EXISTING = "MEVCUT";

	public static final String TAG = "SLC";
	public static final String TAG_NO = "no";

	/** Application'un package name'i */
	public static final String PACKAGE_NAME = "com.obdenix.widget";
}
