/*
 * loadAd ignores its request, whereas the SDK's AdView fetches and shows an ad.
 */
package com.google.ads;

// Stand-in for the old mobile-ads SDK's AdView, which no registry serves: an empty view that
// loads nothing and touches no ad network.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
