/*
 * An ArrayAdapter of strings over a given row layout, whose getView changes the row's text face.
 */
package com.alvelix.slauncher.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The SDK's spinner rows, in the given typeface when there is one.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
	private final Typeface mTypeface;

	public SpinnerAdapter(Context context, int resource, String[] items, Typeface typeface) {
		super(context, resource, items);
		mTypeface = typeface;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs a resource whose root is a TextView, which ArrayAdapter's constructor
		// also expects.
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Only the closed spinner view is styled; the dropdown rows come from getDropDownView,
		// which is not overridden, so they keep the default face.
		if (mTypeface != null) {
			view.setTypeface(mTypeface);
		}
		return view;
	}
}
