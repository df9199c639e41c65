/*
 * TextView that, when inflated, uses the light-style font file that FontAdapter picks for the
 * current chat language and fixes its size at 18.
 */
package com.ixvoza.vis.mchat.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView
 * 
 */
public final class VodafoneTextViewLight extends TextView {

	public VodafoneTextViewLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String TextLightPath = FontAdapter.getInstance().getLangaugeFontFile(FontAdapter.LIGHT);
		Typeface font = Typeface.createFromFile(path + TextLightPath);
		setTypeface(font);
		// The single-argument setTextSize uses scaled pixels, overriding any size given in the
		// layout.
		this.setTextSize(18);
	}

}
