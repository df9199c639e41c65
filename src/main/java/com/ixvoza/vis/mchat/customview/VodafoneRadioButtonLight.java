/*
 * RadioButton that, when inflated from a layout, replaces its typeface with the light-style font
 * file that FontAdapter picks for the current chat language.
 */
package com.ixvoza.vis.mchat.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Custom Radio button
 * 
 */
public final class VodafoneRadioButtonLight extends RadioButton {

	public VodafoneRadioButtonLight(Context context, AttributeSet attrs) {
		super(context, attrs);

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String ButtonLightPath = FontAdapter.getInstance().getLangaugeFontFile(FontAdapter.LIGHT);
		// The font file is read from external storage at construction, once per button created.
		Typeface font = Typeface.createFromFile(path + ButtonLightPath);
		setTypeface(font);
	}

}
