package com.obdenix.widget;

import android.content.Context;

/**
 * Uygulamanın android.app.Application sınıfı; uygulama context'ini her yerden erişilebilir tutuyor.
 */
public class WidgetApp extends android.app.Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
