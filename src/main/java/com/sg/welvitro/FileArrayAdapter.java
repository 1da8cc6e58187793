/*
 * ArrayAdapter writes each item's toString() into TextView01, so Option.toString() decides the row
 * text; other row views stay as inflated.
 */
package com.sg.welvitro;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each Option's name in a row of the given layout, in its TextView01.
 */
public class FileArrayAdapter extends ArrayAdapter<Option> {

	public FileArrayAdapter(Context context, int textViewResourceId, List<Option> objects) {
		super(context, textViewResourceId, R.id.TextView01, objects);
	}
}
