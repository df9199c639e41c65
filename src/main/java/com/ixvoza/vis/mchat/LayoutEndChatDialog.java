/*
 * Asks the user to confirm ending the chat, inflating a left-to-right or right-to-left layout
 * according to VFChat's setting. Button texts come from the master config. Taps are forwarded to
 * the given ChatEndListener: No also hides this view, while Yes only forwards the tap.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class LayoutEndChatDialog extends LinearLayout {

	Context context;
	ChatEndListener chatEndListener;
	/** The inflated root view. */
	View rootView;

	/**
	 * Instantiates a new layout end chat dialog.
	 *
	 * @param context
	 *            the context
	 * @param chatEndListener
	 *            the chat end listener
	 */
	public LayoutEndChatDialog(Context context, ChatEndListener chatEndListener) {
		super(context);

		// Both layout variants must contain the three text views looked up in initUI.
		rootView = inflate(context, !VFChat.getVFChat().isRTLLayout() ?
				R.layout.mchat_layout_endchatdialog : R.layout.mchat_layout_endchatdialog_rtl, this);
		this.context = context;
		this.chatEndListener = chatEndListener;
		initUI();
	}

	/**
	 * initialize ui components.
	 */
	private void initUI() {

		// A failed config lookup or missing view is only printed; buttons wired before the failure
		// keep their handlers, and the rest keep their layout defaults.
		try {
			MasterConfig masterObj = VFChat.getVFChat().getMasterConfig();

			TextView textview;
			textview = (TextView) findViewById(R.id.logout_msg_textView);
			textview.setText(masterObj.getMessagesConfig().getChatLogout());
			textview = (TextView) findViewById(R.id.no_textView);
			textview.setText(masterObj.getLocalizationConfig().getChatLogoutNo());
			textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					chatEndListener.onEndChatNoClicked();
					// The listener is called first, so its own handling (removing this window)
					// runs before the view hides itself.
					setVisibility(View.GONE);
				}
			});

			textview = (TextView) findViewById(R.id.yes_textView);
			textview.setText(masterObj.getLocalizationConfig().getChatLogoutYes());
			textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					chatEndListener.onEndChatYesClicked();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
