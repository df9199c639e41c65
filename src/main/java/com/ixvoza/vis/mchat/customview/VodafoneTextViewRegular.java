/*
 * TextView that, when inflated, uses the regular-style font file that FontAdapter picks for the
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
public final class VodafoneTextViewRegular extends TextView {

	public VodafoneTextViewRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String TextRegularPath =FontAdapter.getInstance().getLangaugeFontFile(FontAdapter.REGULAR);
		Typeface font = Typeface.createFromFile(path + TextRegularPath);
		setTypeface(font);
		// The single-argument setTextSize uses scaled pixels, overriding any size given in the
		// layout.
		this.setTextSize(18);
	}

}
