/*
 * Builds the dashboard screen by turning a position-sorted list of Category entries into rows of
 * views inside the parent_layout container. setView must run first: it binds the activity and root
 * view, gets the data store, the action dispatcher and the DashBoardItems source, clears the
 * container and builds the shared layout params. getView then asks setCategoriesList for the items
 * of the current login state. It appends one row for each full-width item and one row for each
 * pair of half-width items. Full-width items go by their flags to the banner, news, setting or
 * promotion builders, and every other item uses the generic tile. The banner builder keeps its
 * fan-count TextView and ProgressBar in fields so the asynchronous banner task's callback can fill
 * them later, and the promotion builder exposes its pager and placeholder views as public fields
 * for the setPromotion* methods.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.category.Category;
import vodafone.vis.youth.data.model.news.NewsModel;
import vodafone.vis.youth.data.model.youthbanner.YouthBannerModel;
import vodafone.vis.youth.ui.login.LoginPagerActivity;
import vodafone.vis.youth.ui.plans.YouthPlansListActivity;
import vodafone.vis.youth.ui.youthbanner.AlarmReceiver;
import vodafone.vis.youth.ui.youthbanner.task.YouthBannerTask;

public class DashBoardController {

	private static DashBoardController mDashBoard;
	private Activity mActivity;
	private View rootView;
	private DataStore mDataStore;
	/**
	 * These promotion views are assigned only in getPromotionViewPager, so they stay null until a
	 * promotion category has been built by getView.
	 */
	public ViewPager promotion_pager;
	public ProgressBar promotionLoadingView;
	public ImageView promotionDefualtImageView;
	public TextView promotionErrorMSGTextView;
	private DashBoardItemsAction mItemAction;
	private List<Category> mCategoryList;
	private LayoutInflater mInflater;
	private TextView youthFans;
	private LinearLayout parent_linear;
	/**
	 * Replaced by a freshly built list from DashBoardItems.getNewsList on every getNewsView call.
	 */
	private static ArrayList<NewsModel> mNews_List;
	private NewsModel mNewsObject;
	private DashBoardItems mDashBoardItem;

	private LinearLayout.LayoutParams rowLinearLayout_layoutParams;
	private LinearLayout.LayoutParams halfWidth_LinearLayout_layoutParam_WithNo_Margin;
	private LinearLayout.LayoutParams halfWidth_LinearLayout_layoutParam_With_Margin;
	private LinearLayout.LayoutParams news_images_layoutParam;
	private RelativeLayout.LayoutParams halfWidth_images_layoutParam;
	private RelativeLayout.LayoutParams text_layout_param;
	private ProgressBar progress;

	/**
	 * Returns a new controller on every call rather than a shared one, so each caller must run
	 * setView on its own instance before getView.
	 */
	public static DashBoardController getInstance() {
		return new DashBoardController();
	}

	/**
	 * Must run before getView or setCategoriesList, which read every field set here; clearing
	 * parent_linear means views from an earlier getView on the same root are discarded.
	 */
	public void setView(Activity activity, View root) {
		mActivity = activity;
		rootView = root;
		mDataStore = DataStore.getInstance(mActivity);
		mItemAction = DashBoardItemsAction.getInstance();
		mCategoryList = new ArrayList<Category>();
		mDashBoardItem = new DashBoardItems(mActivity);
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		parent_linear = (LinearLayout) root.findViewById(R.id.parent_layout);
		parent_linear.removeAllViews();
		// Every view builder reads these shared params, so they must exist before getView runs.
		setLayoutParams();

	}

	/**
	 * Walks the sorted list and consumes one item per full-width row or up to two per half-width
	 * row. For example, with positions 1 banner, 2 login, 3 plans, 4 mazika, 5 contacts, 6
	 * promotions, 7 FAQ and 10 settings, the rows are banner, login+plans, mazika+contacts,
	 * promotion pager, FAQ tile and settings.
	 */
	public View getView() {
		setCategoriesList();
		for (int i = 0; i < mCategoryList.size(); i++) {
			final Category cate = mCategoryList.get(i);
			LinearLayout rowLinearLayout = new LinearLayout(mActivity);
			rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLinearLayout.setBackgroundColor(mActivity.getResources()
					.getColor(R.color.black));
			rowLinearLayout.removeAllViews();
			rowLinearLayout.setLayoutParams(rowLinearLayout_layoutParams);
			// A width that matches neither constant falls to the default branch and produces no
			// view.
			switch (cate.getWidth()) {

			case Constant.HALF_WIDTH:
				rowLinearLayout.addView(getViewByWidth(cate, true));
				// A half item not flagged alone takes the next list entry as its partner in the
				// same row.
				if (!cate.isAloneInLayout()) {
					// Advancing i here claims the next slot, so the loop's own increment resumes
					// after the partner.
					++i;
					// When the half item is last in the list, no second tile is added and the row
					// holds a single tile.
					if (i < mCategoryList.size()) {
						final Category cateNext = mCategoryList.get(i);
						if (cateNext.getWidth() == Constant.HALF_WIDTH) {
							rowLinearLayout.addView(getViewByWidth(cateNext, false));
						} else {
							// A neighbour that is not half width is replaced by an empty tile; i
							// has already moved past it, so the loop continues after it.
							rowLinearLayout.addView(getViewByWidth(null, false));
						}
					}
				} else {
					// An item flagged alone gets an empty tile beside it, so the two weight-1
					// params still limit it to half the row.
					rowLinearLayout.addView(getViewByWidth(null, false));
				}
				rowLinearLayout
						.setLayoutParams(rowLinearLayout_layoutParams);
				parent_linear.addView(rowLinearLayout);
				break;

			// The order of these flag checks decides the builder when several flags are set; an
			// unflagged full-width item such as the FAQ entry falls to the generic tile.
			case Constant.FULL_WIDTH:
				if (cate.isBannerItem()) {
					parent_linear.addView(getBannerView(cate));
				}
				else if (cate.isNewsItem()) {
					parent_linear.addView(getNewsView(cate));
				}
				else if (cate.isSettingItem()) {
					parent_linear.addView(getSettingView(cate));
				}
				else if (cate.isPromotionItem()) {
					parent_linear.addView(getPromotionViewPager(cate));
				}
				else {
					parent_linear.addView(getViewByWidth(cate, false));
				}
				break;

			default:
				break;
			}

		}
		return rootView;
	}

	/**
	 * The category argument is not read; the view depends only on network and login state.
	 * youthFans and progress are stored in fields because the banner task's callback updates them
	 * after this method has returned.
	 */
	private View getBannerView(Category category) {
		View youthBannerView = mInflater.inflate(R.layout.dash_youth_banner_layout, null);
		youthFans = (TextView) youthBannerView.findViewById(R.id.youth_member_value_tv);
		progress = (ProgressBar) youthBannerView.findViewById(R.id.youth_banner_progress);
		// When offline the task never starts, so the fan count keeps the text from the inflated
		// layout and no alarm is scheduled.
		if (ScreenManager.isOnline()) {
			startYouthBannerTask();
		}
		Button joinYouthButton = (Button) youthBannerView.findViewById(R.id.join_bt);
		// INVISIBLE hides the join button for youth members but keeps its space in the layout.
		// Non-youth users go to the plans list, and any other state goes to the login pager.
		if ( DataStore.getInstance(mActivity).getLoginState() == DataStore.LOGIN_YOUTH) {
			joinYouthButton.setVisibility(View.INVISIBLE);
		}else if (DataStore.getInstance(mActivity).getLoginState() == DataStore.LOGIN_NONYOUTH) {
			joinYouthButton.setVisibility(View.VISIBLE);
			joinYouthButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ScreenManager.startActivity(new YouthPlansListActivity());
				}
			});
		} else {
			joinYouthButton.setVisibility(View.VISIBLE);
			joinYouthButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScreenManager.startActivity(new LoginPagerActivity());
				}
			});
		}
		youthBannerView.setLayoutParams(rowLinearLayout_layoutParams);
		return youthBannerView;

	}

	/**
	 * A null result leaves the count untouched and schedules nothing. A non-null result is cast to
	 * YouthBannerModel, and the fan count is written into whichever TextView the youthFans field
	 * holds when the task finishes, which is the most recently built banner.
	 */
	private void startYouthBannerTask() {
		YouthBannerTask task = new YouthBannerTask(progress, mActivity,
				new AsyncCallBack() {

					@Override
					public void onAsyncTaskFinished(Object result) {
						if (result != null) {
							startAlarm();
							YouthBannerModel youthBannerModel = (YouthBannerModel) result;
							 youthFans.setText(String.valueOf(youthBannerModel.getFans()));
						}
					}
				});
		task.execute();
	}

	/**
	 * Schedules a repeating wall-clock alarm that fires at once and then every
	 * Constant.YOUTH_MEMBER_PERIOD milliseconds; RTC alarms do not wake the device. The
	 * PendingIntent always uses request code 0 and the same intent, so AlarmManager replaces the
	 * earlier alarm instead of adding one for each successful task.
	 */
	private void startAlarm() {
		Intent intent = new Intent(mActivity, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getService(mActivity, 0,
				intent, 0);
		AlarmManager am = (AlarmManager) mActivity
				.getSystemService(Context.ALARM_SERVICE);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		am.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(),
				Constant.YOUTH_MEMBER_PERIOD, pendingIntent);
	}

	/**
	 * The pager height is fixed to the intrinsic minimum height of the drawable named img1. If
	 * that name has no drawable, getIdentifier returns 0 and getDrawable throws
	 * Resources.NotFoundException.
	 */
	private View getPromotionViewPager(Category category) {
		int imageHeight = mActivity.getResources()
				.getDrawable(mActivity.getResources()
						.getIdentifier(
								"img1",
								"drawable",
								mActivity.getPackageName())).getMinimumHeight();

		// These views are kept in public fields so setPromotionImageView,
		// setPromotionImageViewVisibility and outside code can update them later.
		View promotionViewPagerView = mInflater.inflate(R.layout.promotion_viewpager_layout, null);
		promotion_pager = (ViewPager) promotionViewPagerView.findViewById(R.id.promotion_pager);
		promotionLoadingView = (ProgressBar) promotionViewPagerView.findViewById(R.id.promotion_loading_progressBar);
		promotionDefualtImageView = (ImageView) promotionViewPagerView.findViewById(R.id.promotion_defualt_imageView);
		promotionErrorMSGTextView =(TextView) promotionViewPagerView.findViewById(R.id.textView_promotion_error_massage);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, imageHeight);
		promotion_pager.setLayoutParams(layoutParams);
		promotionViewPagerView.setLayoutParams(rowLinearLayout_layoutParams);
		return promotionViewPagerView;
	}

	/**
	 * The loop count comes from the category's own news list, but the items are read from a new
	 * four-entry list built by DashBoardItems.getNewsList. Each image's background is the drawable
	 * whose name getNewsImage returns.
	 */
	private View getNewsView(Category category) {
		View newsRootView = mInflater.inflate(R.layout.news_category_layout, null);
		LinearLayout horizantalLayout = (LinearLayout) newsRootView.findViewById(R.id.news_linearlayout);
		horizantalLayout.removeAllViews();
		int size = category.getNews_list().size();
		mNews_List = DashBoardItems.getNewsList();
		mNewsObject = new NewsModel();
		for (int i = 0; i < size; i++) {
			mNewsObject = mNews_List.get(i);
			ImageView newsImag = new ImageView(mActivity);
			newsImag.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(mActivity.getResources().
							getIdentifier(mNewsObject.getNewsImage(),
									"drawable",
									mActivity.getPackageName())));
			// The tag stores the index i so the click listener can read back which image was
			// tapped.
			newsImag.setTag(i);
			newsImag.setLayoutParams(news_images_layoutParam);
			newsImag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int postionIndex = (Integer) v.getTag();
				}
			});
			horizantalLayout.addView(newsImag);
		}
		newsRootView.setLayoutParams(rowLinearLayout_layoutParams);
		return newsRootView;
	}

	/**
	 * Builds one tile from the shared item layout. A null category gives a blank placeholder with
	 * the layout's default params and no click handler, which is used to fill the empty half of a
	 * row.
	 */
	final private View getViewByWidth(final Category category, boolean maragin) {
		View view = mInflater.inflate(R.layout.halfwidth_dash_item, null);
		RelativeLayout linearLayout = (RelativeLayout) view
				.findViewById(R.id.halfwidth_relative);
		if (category != null) {
			if (category.getWidth() == Constant.HALF_WIDTH) {
				// The first tile of a pair gets a 10px right margin to separate it from its
				// partner. Both half params carry weight 1, so the two tiles split the row
				// equally.
				if (maragin) {
					linearLayout
							.setLayoutParams(halfWidth_LinearLayout_layoutParam_With_Margin);
				} else {
					linearLayout
							.setLayoutParams(halfWidth_LinearLayout_layoutParam_WithNo_Margin);
				}
			} else {
				// A full-width category takes the row params instead: full width with a 10px
				// bottom gap.
				linearLayout.setLayoutParams(rowLinearLayout_layoutParams);
			}

			linearLayout.setBackgroundDrawable(category.getDrawable());
			ImageView imageView = (ImageView) view.findViewById(R.id.big_img);
			imageView.setImageDrawable(mActivity
					.getResources()
					.getDrawable(
							mActivity
									.getResources()
									.getIdentifier(
											category.getImage(),
											"drawable",
											mActivity
													.getPackageName())));
			// The small image's drawable name is the big image's name plus "_s", so "dash_login"
			// resolves to "dash_login_s"; both drawables must exist or getDrawable throws.
			imageView = (ImageView) view.findViewById(R.id.small_img);
			imageView
					.setImageDrawable(mActivity
							.getResources()
							.getDrawable(
									mActivity
											.getResources()
											.getIdentifier(
													category.getImage() + "_s",
													"drawable",
													mActivity
															.getPackageName())));
			TextView textView = (TextView) view.findViewById(R.id.halfwidth_txt);
			textView.setText(category.getTitle());
			textView.setTextColor(category.getText_color());
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			// A tap passes the category's action code and the activity to DashBoardItemsAction,
			// which decides what to open.
			linearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mItemAction.setItemAction(
							category.getAction(), mActivity);
				}
			});
		}
		return view;
	}

	/**
	 * The whole setting_relative area is clickable and sends the category's action to the same
	 * dispatcher as the tiles.
	 */
	private View getSettingView(final Category category) {
		View settingRoot = mInflater.inflate(R.layout.dash_setting_layout, null);
		RelativeLayout settingRelative = (RelativeLayout) settingRoot.findViewById(R.id.setting_relative);
		settingRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemAction.setItemAction(category.getAction(), mActivity);
			}
		});
		settingRoot.setLayoutParams(rowLinearLayout_layoutParams);
		return settingRoot;

	}

	/**
	 * All margins are in pixels. These param objects are built once per setView and shared by
	 * every view that uses them.
	 */
	private void setLayoutParams() {
		rowLinearLayout_layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10px bottom margin is the gap between consecutive dashboard rows.
		rowLinearLayout_layoutParams.setMargins(0, 0, 0, 10);

		halfWidth_LinearLayout_layoutParam_With_Margin = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		halfWidth_LinearLayout_layoutParam_With_Margin.setMargins(0, 0, 10, 0);

		halfWidth_LinearLayout_layoutParam_WithNo_Margin = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		halfWidth_LinearLayout_layoutParam_WithNo_Margin
				.setMargins(0, 0, 0, 0);

		news_images_layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each news image gets 7px on the left and 10px on the right, spacing the strip
		// horizontally.
		news_images_layoutParam.setMargins(7, 0, 10, 0);

		// This param centres an image at the top of a RelativeLayout with a 10px top margin, and
		// text_layout_param below centres text at the bottom with a 3px bottom margin.
		halfWidth_images_layoutParam = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		halfWidth_images_layoutParam
				.addRule(RelativeLayout.CENTER_HORIZONTAL);
		halfWidth_images_layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		halfWidth_images_layoutParam.setMargins(0, 10, 0, 0);

		text_layout_param = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		text_layout_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		text_layout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		text_layout_param.setMargins(0, 0, 0, 3);

	}

	/**
	 * Slides the big image down and shows the small image sliding up. Only when the upward
	 * animation ends does it hide the small image and dispatch the action, so navigation waits for
	 * the animation to finish.
	 */
	private void setDashboardItemAnimation(final int action,
			ImageView itemBigImage, final ImageView mItemSmallImage) {
		final Animation logoMoveDownAnimation = AnimationUtils.loadAnimation(
				mActivity, R.anim.move_down);
		Animation moveUpAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.move_up);
		mItemSmallImage.setVisibility(View.VISIBLE);
		itemBigImage.startAnimation(logoMoveDownAnimation);
		mItemSmallImage.startAnimation(moveUpAnimation);
		moveUpAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mItemSmallImage.setVisibility(View.INVISIBLE);
				// Clearing fillAfter keeps the big image from staying at the moved-down position
				// once it next redraws.
				logoMoveDownAnimation.setFillAfter(false);
				mItemAction.setItemAction(action,
						mActivity);
			}
		});
	}

	/**
	 * Rebuilds the category list for the current login state, sorted by position.
	 */

	public void setCategoriesList() {
		// Login states other than these four call no builder, so the list then contains only what
		// DashBoardItems already holds.
		mCategoryList.clear();
		switch (DataStore.getInstance(mActivity).getLoginState()) {
		case DataStore.NOT_LOGGEDIN:
			mDashBoardItem.callNotLogedInMethod();
			break;
		case DataStore.LOGIN_YOUTH:
		// LOGIN_IN falls through and gets the same item set as a youth login.
		case DataStore.LOGIN_IN:
			mDashBoardItem.callLogedInAndYouthMethod();
			break;

		case DataStore.LOGIN_NONYOUTH:
			mDashBoardItem.callLogedInAndNonYouthMethod();
		}

		mCategoryList = mDashBoardItem.getCategories();
		// Collections.sort is stable, so items with equal positions keep the order they were added
		// in. Because of the sort, the non-youth call order 1,3,6,7,5,10,2,4 still lays out as
		// 1,2,3,4,5,6,7,10.
		Collections
				.sort(mCategoryList, new SortCategoriesBasedPosition());

	}

	/**
	 * This requires getView to have built a promotion item first; otherwise
	 * promotionDefualtImageView is null.
	 */
	public void setPromotionImageView(int id) {
		promotionDefualtImageView.setImageResource(id);
	}
	public void setPromotionImageViewVisibility(int visibility) {
		promotionDefualtImageView.setVisibility(visibility);
	}

	/**
	 * Orders categories by ascending position. Integer.compareTo avoids the overflow that
	 * subtracting two large positions could cause.
	 */
	public class SortCategoriesBasedPosition implements Comparator<Category> {
		@Override
		public int compare(Category o1, Category o2) {
			return Integer.valueOf(o1.getPosition()).compareTo(
					Integer.valueOf(o2.getPosition()));
		}
	}
}
