/*
 * TextView that, when inflated from a layout, replaces its typeface with the bold font file that
 * FontAdapter picks for the current chat language.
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
public final class VodafoneTextViewBold extends TextView {

	public VodafoneTextViewBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// If that language has no bold entry, the adapter returns its default font instead.
		String BoldDefaultPath = FontAdapter.getInstance().getLangaugeFontFile(FontAdapter.BOLD);
		Typeface font = Typeface.createFromFile(path + BoldDefaultPath);
		setTypeface(font);
	}

}
