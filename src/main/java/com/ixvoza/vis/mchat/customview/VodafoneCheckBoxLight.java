/*
 * CheckBox that, when inflated from a layout, replaces its typeface with the light-style font file
 * that FontAdapter picks for the current chat language.
 */
package com.ixvoza.vis.mchat.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Custom CheckBox
 * 
 */
public final class VodafoneCheckBoxLight extends CheckBox {

	public VodafoneCheckBoxLight(Context context, AttributeSet attrs) {
		super(context, attrs);

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String CheckboxLightPath = FontAdapter.getInstance().getLangaugeFontFile(FontAdapter.LIGHT);
		// The adapter's path starts with a slash, so appending it to the storage root gives an
		// absolute path; an unknown language falls back to the English default.
		Typeface font = Typeface.createFromFile(path + CheckboxLightPath);
		setTypeface(font);
	}

}
