/*
 * Resolves the launcher activity through the package manager, builds it with the launch intent,
 * then walks its content view depth-first, printing each view that has an id with its class and
 * any TextView text.
 */
package com.sg.welvitro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: finds the MAIN/LAUNCHER activity in the
 * manifest, creates it and prints what its screen shows. Run it as the README says; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// resolveActivity reads the manifest Robolectric loads; without a MAIN/LAUNCHER entry it
		// returns null and this line throws.
		ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("== " + info.name + ": " + activity.getTitle());
		print(activity.findViewById(android.R.id.content));
	}

	private static void print(View v) {
		// Views without an id print nothing, but their children are still visited.
		if (v.getId() != View.NO_ID)
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + " ("
					+ v.getClass().getSimpleName() + ")"
					+ (v instanceof TextView ? ": " + ((TextView) v).getText() : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
