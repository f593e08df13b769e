/*
 * Settings screen whose bell button toggles the notification flag stored through PhoneValues and
 * swaps the icon to match. The icon is synced to the stored value when the screen is created.
 */
package com.obdenix.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class settingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		controlNotificationSetting();
	}
	
	/**
	 * --------------------------- NOTIFICATIONS -------------------------
	 */
	private void controlNotificationSetting(){
		// Only the off state changes the background here; when the flag is true the layout's own
		// background is kept.
		boolean currentValue = PhoneValues.getNotificationFlag(settingsActivity.this);
		if (!currentValue){
			Button notiIcon=this.findViewById(R.id.notiIcon);
			notiIcon.setBackgroundResource(R.drawable.no_bell);
		}
	}
	
	/**
	 * Has the public View-argument signature that a layout onClick attribute requires.
	 */
	public void notiButtonClick(View v){
		Button notiIcon = this.findViewById(R.id.notiIcon);		
		//Get current value:
		boolean currentValue = PhoneValues.getNotificationFlag(settingsActivity.this);
		//Set new value:
		if (!currentValue){
			Toast.makeText(settingsActivity.this, "Bildirimler açıldı", Toast.LENGTH_SHORT).show();
			notiIcon.setBackgroundResource(R.drawable.bell);
		}else{
			Toast.makeText(settingsActivity.this, "Bildirimler kapatıldı", Toast.LENGTH_SHORT).show();
			notiIcon.setBackgroundResource(R.drawable.no_bell);
		}
		PhoneValues.setNotificationFlag(settingsActivity.this, !currentValue);
	}
	
	/**
	 * ------------------- UTILITIES ---------------------------
	 */

	public void backArrowClick(View v){
		onBackPressed();
	}
	
}
