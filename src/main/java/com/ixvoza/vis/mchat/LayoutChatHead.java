/*
 * Shows a draggable floating chat head as its own overlay window and a popup panel under it that
 * holds either the pre-chat survey or the chat. The constructor adds the head through
 * WindowManagerWrapper, then posts setup of the popup's window params and layout before showing
 * it. Three Rebound springs write params.x or params.y and push each change with updateViewLayout.
 * Touches tell a short tap, which toggles the popup, from a longer press or drag, which snaps the
 * head to a screen edge or back to top center. Spinner and end-chat dialogs are stacked above the
 * popup and disable touch on the head until they are dismissed.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import java.util.Calendar;
import java.util.List;

class LayoutChatHead extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Tension and damping shared by all three springs through the single SpringConfig built in
	 * initSprings.
	 */
	private static double TENSION = 500;
	private static double DAMPER = 33;
	/**
	 * Milliseconds between ACTION_DOWN and ACTION_UP below which a touch counts as a tap: a 80 ms
	 * touch toggles the popup, a 150 ms one is handled as a drag release.
	 */
	private static final int MAX_CLICK_DURATION = 100;
	public static WindowManager.LayoutParams originalParams;

	private RelativeLayout chatHeadLayoutView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	/**
	 * previousX and previousY are where the head returns when a tap collapses the popup; they are
	 * updated each time a drag ends with the popup collapsed.
	 */
	private double previousX;
	private double previousY;
	/**
	 * True while the popup is expanded; it starts true because the constructor shows the popup.
	 */
	private boolean shown = true;
	private Context ctx;
	private LinearLayout chatLayout;
	/**
	 * The popup (survey or chat) that showPopup and hidePopUp toggle; it stays null until the
	 * posted setup runnable has run.
	 */
	private LinearLayout currentLayout;
	private LinearLayout preChatSurveytLayout;
	private LinearLayout endChatDialogLayout;
	private LinearLayout topicsSpinnerDialogLayout;
	private LinearLayout issuesSpinnerDialogLayout;
	private VFChat vfChat;
	private TextView notificationCounterTextView;
	private ImageView chatHeadImageView;
	private Spring leftRightSpring;
	private Spring centerHorizontalSpring;
	private Spring centerVerticalSpring;
	private SpringSystem mSpringSystem;
	private WindowManagerWrapper windowManagerWrapper;
	private long startClickTime;
	DisplayMetrics metrics;
	/**
	 * Window params shared by the popups and every dialog; built by initLayoutParams.
	 */
	WindowManager.LayoutParams currentLayoutParams;

	public LayoutChatHead(final Context context, boolean isEndOfChat) {
		super(context);

		this.ctx = context;
		this.vfChat = VFChat.getVFChat();
		this.chatHeadLayoutView = this;
		// Inflates the head layout directly into this RelativeLayout, so later findViewById calls
		// search its children.
		inflate(this.ctx, R.layout.mchat_layout_chathead, this);

		notificationCounterTextView = (TextView) findViewById(R.id.notificationCounter_textView);
		initListeners();

		// attach the touch listener to the chat head layout
		chatHeadImageView = (ImageView) findViewById(R.id.chathead_imageView);
		// The listener is set on the whole layout, not on chatHeadImageView.
		setOnTouchListener(this);

		metrics = new DisplayMetrics();
		windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		// The screen size filled in here drives head sizing, centering and edge snapping.
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// create and initialize the springs
		initSprings();

		// chat head is 60dp wide, placed horizontally centered at the top
		int WIDTH_IN_DIPS = 60;
		float scale = metrics.density;
		float dpAsPixels = WIDTH_IN_DIPS * scale;
		// For example, a density of 2.0 gives 60 × 2.0 = 120 px.
		int widthPx = (int) dpAsPixels;
		params = new WindowManager.LayoutParams(widthPx, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.windowAnimations = android.R.style.Animation_Toast;
		// Centers the head: with a 1080 px screen and a 120 px head, x = 480; the spring is seeded
		// with the same value so its first animation starts from here.
		params.x = (metrics.widthPixels - params.width) / 2;
		centerHorizontalSpring.setCurrentValue(params.x);
		params.y = 0;
		previousX = 0;
		// The first collapse point is the left edge at the screen's full height.
		previousY = metrics.heightPixels;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		windowManagerWrapper = WindowManagerWrapper.getInstance(context, params);

		// add the chat head layout /image view to the window manager
		windowManagerWrapper.addView(this, params);
		// Setup is posted to the view's queue so it runs after the head has been added; the head's
		// height is read inside it and passed to the popup constructors.
		if (!isEndOfChat) {
			post(new Runnable() {

				@Override
				public void run() {

					initLayoutParams();

					initPreChatSurveyLayout();

					showPopup(true);
				}
			});
		} else {
			post(new Runnable() {

				@Override
				public void run() {

					initLayoutParams();

					initChatLayout();

					showPopup(true);
				}
			});
		}
	}

	private void initSprings() {
		mSpringSystem = SpringSystem.create();
		leftRightSpring = mSpringSystem.createSpring();
		leftRightSpring.addListener(new SpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				// You can observe the updates in the spring
				// state by asking its current value in onSpringUpdate.
				float value = (float) spring.getCurrentValue();
				// Both horizontal springs write params.x, so whichever spring is currently moving
				// sets the head's x.
				params.x = (int) value;
				updateViewLocation(params);
			}

			@Override
			public void onSpringAtRest(Spring spring) {
			}

			@Override
			public void onSpringActivate(Spring spring) {
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
			}
		});

		centerHorizontalSpring = mSpringSystem.createSpring();
		centerHorizontalSpring.addListener(new SpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				// You can observe the updates in the spring
				// state by asking its current value in onSpringUpdate.
				float value = (float) spring.getCurrentValue();
				params.x = (int) value;
				updateViewLocation(params);
			}

			@Override
			public void onSpringAtRest(Spring spring) {
			}

			@Override
			public void onSpringActivate(Spring spring) {
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
			}
		});
		// Initialize Y
		centerVerticalSpring = mSpringSystem.createSpring();
		centerVerticalSpring.addListener(new SpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				// You can observe the updates in the spring
				// state by asking its current value in onSpringUpdate.
				float value = (float) spring.getCurrentValue();
				// Applies y only while part of the head stays on screen: with a 120 px head, -100
				// is applied and -150 is ignored.
				if ((value + chatHeadLayoutView.getHeight()) > 0) {
					params.y = (int) value;
					updateViewLocation(params);
				}
			}

			@Override
			public void onSpringAtRest(Spring spring) {
			}

			@Override
			public void onSpringActivate(Spring spring) {
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
			}
		});

		SpringConfig springConfig = new SpringConfig(TENSION, DAMPER);
		leftRightSpring.setSpringConfig(springConfig);
		centerHorizontalSpring.setSpringConfig(springConfig);
		centerVerticalSpring.setSpringConfig(springConfig);
	}

	private void updateViewLocation(WindowManager.LayoutParams params) {
		// Any exception thrown by the layout update is swallowed, so a spring tick never crashes
		// the app.
		try {
			windowManagerWrapper.getWindowManager().updateViewLayout(chatHeadLayoutView, params);
		} catch (Exception e) {
		}
	}

	private void initListeners() {
		VFChat.getVFChat().setOnLinkOpenedListener(new LinkOpenedListener() {

			@Override
			public void onLinkOpened() {

				hidePopUp(true);
			}
		});

		VFChat.getVFChat().setOnNotificationListener(new NotificationListener() {

			@Override
			public void onNewNotification() {
				// Counts only while the popup is collapsed, and posts the update to the main
				// looper of the chat's context so the TextView is changed on the UI thread.
				if (!shown && vfChat.getContext() != null) {

					new Handler(vfChat.getContext().getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							notificationCounterTextView.setVisibility(View.VISIBLE);
							// parseInt depends on the counter's text being a number; showPopup
							// resets it to "0".
							int count = Integer.parseInt(notificationCounterTextView.getText().toString());
							count += 1;
							notificationCounterTextView.setText(String.valueOf(count));
						}
					});
				}
			}
		});
	}

	/**
	 * Replacing flags with only FLAG_DIM_BEHIND drops FLAG_NOT_FOCUSABLE, so the popups and
	 * dialogs can take focus and input, unlike the head; the area behind them is dimmed to 0.7.
	 */
	private void initLayoutParams() {
		currentLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, PixelFormat.TRANSLUCENT);

		currentLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		currentLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		currentLayoutParams.dimAmount = 0.7f;
		currentLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		currentLayoutParams.windowAnimations = android.R.style.Animation_Dialog;
	}

	private void initPreChatSurveyLayout() {
		preChatSurveytLayout = new LayoutPreChatSurvey(ctx, this.chatHeadLayoutView.getHeight(), metrics.widthPixels);
		preChatSurveytLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		currentLayout = preChatSurveytLayout;
		// The head is removed and re-added after the popup so it is added last and drawn above the
		// popup.
		windowManagerWrapper.removeView(this);
		windowManagerWrapper.addView(preChatSurveytLayout, currentLayoutParams);
		windowManagerWrapper.addView(this, params);

		((LayoutPreChatSurvey) preChatSurveytLayout).setOnServicesSpinnerListener(new ItemsSpinnerListener() {

			@Override
			public void onItemsSpinnerClicked(List<String> list) {

				// create the topics spinner
				topicsSpinnerDialogLayout = new LayoutSpinnerDialog(ctx, list, metrics.heightPixels);
				// add to the window manager
				windowManagerWrapper.addView(topicsSpinnerDialogLayout, currentLayoutParams);

				// Head dragging is disabled while the spinner is open and restored once an item
				// callback arrives.
				chatHeadLayoutView.setOnTouchListener(null);

				((LayoutSpinnerDialog) topicsSpinnerDialogLayout)
						.setOnItemsSpinnerItemListener(new ItemsSpinnerItemListener() {

							@Override
							public void onItemClicked(int pos) {

								windowManagerWrapper.removeView(topicsSpinnerDialogLayout);
								// A position of -1 leaves the survey's current selection
								// unchanged.
								if (pos != -1) {
									((LayoutPreChatSurvey) preChatSurveytLayout).setServiceSpinnerIndex(pos);
								}
								chatHeadLayoutView.setOnTouchListener(LayoutChatHead.this);
							}
						});
			}
		});
		((LayoutPreChatSurvey) preChatSurveytLayout).setOnReasonSpinnerListener(new ItemsSpinnerListener() {

			@Override
			public void onItemsSpinnerClicked(List<String> list) {

				// create the issues spinner
				issuesSpinnerDialogLayout = new LayoutSpinnerDialog(ctx, list, metrics.heightPixels);

				// add to the window manager
				windowManagerWrapper.addView(issuesSpinnerDialogLayout, currentLayoutParams);

				chatHeadLayoutView.setOnTouchListener(null);
				((LayoutSpinnerDialog) issuesSpinnerDialogLayout)
						.setOnItemsSpinnerItemListener(new ItemsSpinnerItemListener() {

							@Override
							public void onItemClicked(int pos) {
								windowManagerWrapper.removeView(issuesSpinnerDialogLayout);
								if (pos != -1) {
									((LayoutPreChatSurvey) preChatSurveytLayout).setReasonsSpinnerIndex(pos);
								}
								chatHeadLayoutView.setOnTouchListener(LayoutChatHead.this);
							}
						});
			}
		});
	}

	public void initChatLayout() {
		// Switching to the chat removes the survey window first.
		if (this.preChatSurveytLayout != null)
			windowManagerWrapper.removeView(this.preChatSurveytLayout);
		this.chatLayout = new LayoutChat(this.ctx, this.chatHeadLayoutView.getHeight());

		((LayoutChat) this.chatLayout).setonEndChatClicked(new ChatEndListener() {
			@Override
			public void onEndChatClicked() {
				// Here this is the anonymous ChatEndListener, so the dialog's Yes and No buttons
				// call back into the two methods below.
				endChatDialogLayout = new LayoutEndChatDialog(ctx, this);
				windowManagerWrapper.addView(endChatDialogLayout, currentLayoutParams);
				chatHeadLayoutView.setOnTouchListener(null);
			}

			@Override
			public void onEndChatYesClicked() {
				// Yes leaves the dialog in place and only reports the session as closed.
				vfChat.notifyListenersOnSessionClosed();
			}

			@Override
			public void onEndChatNoClicked() {
				windowManagerWrapper.removeView(endChatDialogLayout);
				chatHeadLayoutView.setOnTouchListener(LayoutChatHead.this);
			}
		});
		currentLayout = this.chatLayout;
		windowManagerWrapper.removeView(this);
		windowManagerWrapper.addView(this.chatLayout, currentLayoutParams);
		windowManagerWrapper.addView(this, params);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			startClickTime = Calendar.getInstance().getTimeInMillis();
			// Any touch hides the popup at once without the minimized callback; the branches on
			// release decide whether it comes back.
			hidePopUp(false);
			break;

		case MotionEvent.ACTION_UP:
			long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
			// A tap toggles the popup, notifying vfChat, and moves the head to top center or back
			// to its saved spot.
			if (clickDuration < MAX_CLICK_DURATION) {
				// click event has occurred
				if (!shown) {
					showPopup(true);
					moveToCenter();
				} else {
					hidePopUp(true);
					moveToPrevious();
				}
				shown = !shown;
			} else {
				if (!shown) {
					// Snaps to the nearer edge: with a 1080 px screen and a 120 px head the cutoff
					// is 480, so x = 300 goes to 0 and x = 700 goes to 960. The center spring is
					// seeded with the same edge so a later moveToCenter animates from there.
					if (params.x <= (metrics.widthPixels / 2 - chatHeadLayoutView.getWidth() / 2)) {
						leftRightSpring.setEndValue(0);
						centerHorizontalSpring.setCurrentValue(0);
						previousX = 0;
					} else {
						leftRightSpring.setEndValue(metrics.widthPixels - chatHeadLayoutView.getWidth());
						centerHorizontalSpring.setCurrentValue(metrics.widthPixels -
								chatHeadLayoutView.getWidth());
						previousX = metrics.widthPixels - chatHeadLayoutView.getWidth();
					}

					// shown is already false in this branch; a drag never expands the popup.
					shown = false;
					previousY = event.getRawY() - this.chatHeadLayoutView.getHeight();
				} else {
					// A drag that ends with the popup expanded animates the head back to top
					// center and shows the popup again without the maximized callback.
					moveToCenter();
					showPopup(false);
				}
			}
			// Only ACTION_UP consumes the event; every other action falls through to return false.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Setting current values rather than end values makes the head follow the finger
			// without animation, centered horizontally with its bottom edge at the touch point.
			leftRightSpring.setCurrentValue(event.getRawX() - chatHeadLayoutView.getWidth() / 2);
			centerHorizontalSpring.setCurrentValue(event.getRawX() - chatHeadLayoutView.getWidth() / 2);
			centerVerticalSpring.setCurrentValue(event.getRawY() - chatHeadLayoutView.getHeight());
		}

		return false;
	}

	private void moveToPrevious() {
		centerHorizontalSpring.setEndValue(previousX);
		centerVerticalSpring.setEndValue(previousY);
	}

	void moveToCenter() {
		// For example, (1080 - 120) / 2 = 480 with y at the top of the screen.
		centerHorizontalSpring.setEndValue((metrics.widthPixels - chatHeadLayoutView.getWidth()) / 2);
		centerVerticalSpring.setEndValue(0);
	}

	/**
	 * Removes each popup and dialog that was created, then the head itself.
	 */
	public void destroy() {
		if (windowManager != null) {
			if (chatLayout != null)
				windowManagerWrapper.removeView(chatLayout);
			if (preChatSurveytLayout != null)
				windowManagerWrapper.removeView(preChatSurveytLayout);
			if (chatHeadLayoutView != null)
				chatHeadLayoutView.setVisibility(GONE);
			if (endChatDialogLayout != null)
				windowManagerWrapper.removeView(endChatDialogLayout);
			if (topicsSpinnerDialogLayout != null)
				windowManagerWrapper.removeView(topicsSpinnerDialogLayout);
			if (issuesSpinnerDialogLayout != null)
				windowManagerWrapper.removeView(issuesSpinnerDialogLayout);

			// The head and its popups are removed through the wrapper, which added them.
			windowManagerWrapper.removeView(this);
			hidePopUp(false);
		}
	}

	public void showPopup(final boolean raiseCallBack) {
		try {
			// A Handler created with no argument uses the calling thread's looper; the popup
			// appears 50 ms later and the unread counter is cleared.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					currentLayout.setVisibility(View.VISIBLE);
					notificationCounterTextView = (TextView) findViewById(R.id.notificationCounter_textView);
					notificationCounterTextView.setVisibility(View.GONE);
					notificationCounterTextView.setText(String.valueOf(0));
					if (raiseCallBack)
						vfChat.chatMaximized();
				}
			}, 50);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void hidePopUp(boolean raiseCallBack) {

		// Requires currentLayout to be set, so this must not run before the posted setup.
		currentLayout.setVisibility(View.GONE);
		if (raiseCallBack)
			vfChat.chatMinimized();
	}

	/**
	 * Marks the popup as expanded without showing it.
	 */
	public void setShown() {
		shown = true;
	}

	public LinearLayout getEndChatDialogLayout() {
		return endChatDialogLayout;
	}

	public LinearLayout getCurrentLayout() {
		return currentLayout;
	}

	/**
	 * @return runnable to call onPause of client's activity
	 */

	Runnable getOnPauseRunnable() {
		// The returned runnable closes any open spinner dialogs and re-enables dragging the head.
		return new onPauseRunnable();
	}

	class onPauseRunnable implements Runnable {

		@Override
		public void run() {

			System.err.println("Message : got called !!!");
			if (topicsSpinnerDialogLayout != null)
				windowManagerWrapper.removeView(topicsSpinnerDialogLayout);
			if (issuesSpinnerDialogLayout != null)
				windowManagerWrapper.removeView(issuesSpinnerDialogLayout);
			chatHeadLayoutView.setOnTouchListener(LayoutChatHead.this);
		}
	}
}
