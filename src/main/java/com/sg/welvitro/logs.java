/*
 * Shows the send summary passed in the "log" extra as plain text on a portrait screen; back simply
 * finishes it.
 */
package com.sg.welvitro;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

public class logs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewlogs);
		TextView tv = (TextView)findViewById(R.id.textnew);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tv.setText(getIntent().getStringExtra("log"));
	}
	@Override
	public void onBackPressed(){
		finish();
	}


}
