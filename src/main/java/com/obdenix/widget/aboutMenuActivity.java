/*
 * Shows the about screen from the activity_about layout; it has no state or actions of its own.
 */
package com.obdenix.widget;

import android.app.Activity;
import android.os.Bundle;

public class aboutMenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
