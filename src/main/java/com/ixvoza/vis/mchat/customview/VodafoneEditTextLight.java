/*
 * EditText that sets its typeface at inflation to the light-style font file that FontAdapter picks
 * for the current chat language, and carries an error message string for callers.
 */
package com.ixvoza.vis.mchat.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Custom Edittext
 * 
 */
public final class VodafoneEditTextLight extends EditText {
	/**
	 * Stored and returned as given; nothing in this class displays it or sets it itself.
	 */
	private String errorMessage;

	public VodafoneEditTextLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String ButtonLightPath = FontAdapter.getInstance().getLangaugeFontFile(FontAdapter.LIGHT);
		Typeface font = Typeface.createFromFile(path + ButtonLightPath);
		setTypeface(font);
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;	
	}

}
