/*
 * Supplies the dashboard's Category entries. Each set*Item override fills one Category with a
 * position, width, flags, image name, colours, selector drawable and action, then passes it to the
 * inherited setCategories. The three call* methods choose the items shown for a login state.
 * DashBoardController runs one of them, reads getCategories and sorts the result by position, so
 * the call order inside a method does not decide the screen order. Colours are resolved once in
 * the constructor, and getNewsList builds the fixed news list used both by the news category and
 * by the controller's news strip.
 */
package vodafone.vis.youth.ui.dashboard;

import android.content.Context;

import java.util.ArrayList;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.model.category.Category;
import vodafone.vis.youth.data.model.news.NewsModel;

public class DashBoardItems extends ParentCategory {

	/**
	 * This scratch field is overwritten by every builder, so it only refers to the Category most
	 * recently passed to setCategories.
	 */
	private Category mCategory;
	private int WHITE_COLOR ;
	private int BLACK_COLOR;
	private int GREEN_COLOR;
	private int GREEN_LIGHT_COLOR;
	private Context mContext;

	

	/**
	 * The four colours are resolved once from resources here so each builder can reuse the int
	 * values.
	 */
	public DashBoardItems(Context context) {
		mContext = context;
		WHITE_COLOR = mContext.getResources().getColor(R.color.white);
		BLACK_COLOR = mContext.getResources().getColor(R.color.black);
		GREEN_COLOR = mContext.getResources().getColor(R.color.green);
		GREEN_LIGHT_COLOR = mContext.getResources().getColor(R.color.light_green);
	}
	/**
	 * Runs i from 1 to 4, giving four items whose first two arguments are "news1" to "news4"; each
	 * call returns a new list.
	 */
	public static ArrayList<NewsModel> getNewsList() {
		ArrayList<NewsModel> newsList = new ArrayList<NewsModel>();
		for (int i = 1; i < 5; i++) {
			NewsModel news = new NewsModel("news" + i, "news" + i,
					"latest entertainment news",
					"Is a entertainment mobile application and management your telecom usage");
			newsList.add(news);
		}
		return newsList;
	}

	/**
	 * Position 1 and the banner flag make the controller use getBannerView, which reads no image,
	 * action or drawable, so none are set.
	 */
	@Override
	public void setYouthMemberItem() {
		mCategory = new Category();
		mCategory.setPosition(1);
		mCategory.setTitle("");
		mCategory.setVisible(true);
		mCategory.setText_color(BLACK_COLOR);
		mCategory.setWidth(Constant.FULL_WIDTH);
		mCategory.setBannerItem(true);
		setCategories(mCategory);
	}

	
	/**
	 * A half-width tile at position 2 that pairs with the plans tile at position 3 in the same
	 * row.
	 */
	@Override
	public void setLoginItem() {
		mCategory = new Category();
		mCategory.setImage("dash_login");
		mCategory.setPosition(2);
		mCategory.setAction(DashBoardItemsAction.LOGIN_PAGER_ACTIVITY);
		mCategory.setTitle(mContext.getResources().getString(R.string.login));
		mCategory.setWidth(Constant.HALF_WIDTH);
		mCategory.setDrawable(mContext.getResources().getDrawable(R.drawable.dashbord_login_selector));
		mCategory.setText_color(WHITE_COLOR);
		mCategory.setAloneInLayout(false);
		setCategories(mCategory);
	}

	@Override
	public void setYouthPlansItem() {
		mCategory = new Category();
		mCategory.setImage("dash_myplan");
		mCategory.setPosition(3);
		mCategory
				.setTitle(mContext.getResources().getString(R.string.dash_youth_txt));
		mCategory.setVisible(true);
		mCategory.setWidth(Constant.HALF_WIDTH);
		mCategory.setAction(DashBoardItemsAction.YOUTH_PLANS_ACTIVITY);
		mCategory.setText_color(WHITE_COLOR);
		mCategory.setDrawable(mContext.getResources().getDrawable(R.drawable.dashbord_plans_selector));
		mCategory.setAloneInLayout(false);
		setCategories(mCategory);
	}
	

	/**
	 * Position 4 pairs this tile with the contacts tile at position 5.
	 */
	@Override
	public void setMazikaItem() {
		mCategory = new Category();
		mCategory.setId(8);
		mCategory.setImage("dash_mazika");
		mCategory.setPosition(4);
		mCategory
				.setTitle(mContext.getResources().getString(R.string.dash_mazika));
		mCategory.setAloneInLayout(false);
		mCategory.setWidth(Constant.HALF_WIDTH);
		mCategory.setDrawable(mContext.getResources().getDrawable(R.drawable.dashbord_mazzika_selector));
		mCategory.setText_color(WHITE_COLOR);
		mCategory.setAction(DashBoardItemsAction.MAZZIKA);
		setCategories(mCategory);
	}

	
	@Override
	public void setMyContactsItem() {
		mCategory = new Category();
		mCategory.setImage("dash_mycontacts");
		mCategory.setPosition(5);
		mCategory.setTitle(mContext.getResources().getString(
				R.string.dash_mycontacts_txt));
		mCategory.setVisible(true);
		mCategory.setWidth(Constant.HALF_WIDTH);
		mCategory.setDrawable(mContext.getResources().getDrawable(R.drawable.dashbord_contacts_selector));
		mCategory.setAloneInLayout(false);
		mCategory.setAction(DashBoardItemsAction.MYCONTACTS_ACTIVITY);
		mCategory.setText_color(WHITE_COLOR);
		setCategories(mCategory);
	}

	
	/**
	 * Only the position, width and promotion flag are set, because getPromotionViewPager reads
	 * nothing else from the category.
	 */
	@Override
	public void setPromotionsItem() {
		mCategory = new Category();
		mCategory.setPosition(6);
		mCategory.setWidth(Constant.FULL_WIDTH);
		mCategory.setPromotionItem(true);
		setCategories(mCategory);
	}

	
	/**
	 * This tile is full width without any special flag, so the controller builds it with the
	 * generic tile spanning the whole row.
	 */
	@Override
	public void setFaqUpdatesItem() {
		mCategory = new Category();
		mCategory.setImage("dash_faq");
		mCategory.setPosition(7);
		mCategory.setAction(DashBoardItemsAction.FAQ_ACTIVITY);
		mCategory.setTitle(mContext.getResources().getString(R.string.dash_faq_txt));
		mCategory.setVisible(true);
		mCategory.setWidth(Constant.FULL_WIDTH);
		mCategory.setDrawable(mContext.getResources().getDrawable(R.drawable.dashbord_faq_selector));
		mCategory.setAloneInLayout(false);
		mCategory.setText_color(WHITE_COLOR);
		setCategories(mCategory);
	}

	
	@Override
	public void setChatItem() {
		mCategory = new Category();
		mCategory.setId(8);
		mCategory.setImage("dash_chat");
		mCategory.setPosition(8);
		mCategory
				.setTitle(mContext.getResources().getString(R.string.dash_chat));
		mCategory.setAloneInLayout(false);
		mCategory.setAction(DashBoardItemsAction.CHAT_ACTIVITY);
		mCategory.setWidth(Constant.HALF_WIDTH);
		mCategory.setDrawable(mContext.getResources().getDrawable(R.drawable.dashbord_chat_selector));
		mCategory.setText_color(WHITE_COLOR);
		setCategories(mCategory);
	}

	
	/**
	 * The controller loops over this list's size when it builds the news strip.
	 */
	@Override
	public void setNewsItem() {
		mCategory = new Category();
		mCategory.setPosition(9);
		mCategory.setWidth(Constant.FULL_WIDTH);
		mCategory.setNewsItem(true);
		mCategory.setAction(DashBoardItemsAction.NEWS_ACTIVITY);
		mCategory.setNews_list(getNewsList());
		setCategories(mCategory);
		
	}

	
	/**
	 * Position 10 and the setting flag place this last and route it to getSettingView.
	 */
	@Override
	public void setSettingItem() {
		mCategory = new Category();
		mCategory.setPosition(10);
		mCategory.setSettingItem(true);
		mCategory.setAction(DashBoardItemsAction.SETTINGS_ACTIVITY);
		mCategory.setWidth(Constant.FULL_WIDTH);
		mCategory.setDrawable(mContext.getResources().getDrawable(R.drawable.dashbord_settings_selector));
		setCategories(mCategory);
	}
	
	/**
	 * The alone flag has no effect here, because the controller checks it only for half-width
	 * items. This item shares position 4 with the mazika tile, so the stable sort keeps whichever
	 * was added first.
	 */
	@Override
	public void setFriendRequestItem() {
		mCategory = new Category();
		mCategory.setImage("dash_friendrequest");
		mCategory.setPosition(4);
		mCategory.setTitle(mContext.getResources().getString(R.string.friends_reguest));
		mCategory.setVisible(true);
		mCategory.setAloneInLayout(true);
		mCategory.setWidth(Constant.FULL_WIDTH);
		mCategory.setLayout_color(GREEN_LIGHT_COLOR);
		mCategory.setText_color(WHITE_COLOR);
		setCategories(mCategory);
	}

	
	/**
	 * This tile shares position 2 with the login tile and takes its place in the logged-in item
	 * sets.
	 */
	@Override
	public void setMyAccountItem() {
		mCategory = new Category();
		mCategory.setImage("dash_myaccount");
		mCategory.setPosition(2);
		mCategory.setTitle(
				mContext.getResources().getString(R.string.my_account));
		mCategory.setVisible(true);
		mCategory.setAloneInLayout(false);
		mCategory.setAction(DashBoardItemsAction.MY_ACCOUNT_ITEMS_ACTIVITY);
		mCategory.setWidth(Constant.HALF_WIDTH);
		mCategory.setDrawable(mContext.getResources().getDrawable(R.drawable.dashbord_my_account_selector));
		mCategory.setText_color(WHITE_COLOR);
		setCategories(mCategory);
	}
	
	/**
	 * As a half-width item flagged alone, this tile is placed beside an empty tile and always
	 * fills half a row.
	 */
	@Override
	public void setNotificationItem() {
		mCategory = new Category();
		mCategory.setId(8);
		mCategory.setImage("dash_notification");
		mCategory.setPosition(4);
		mCategory.setTitle(mContext.getResources().getString(R.string.my_account));
		mCategory.setAloneInLayout(true);
		mCategory.setWidth(Constant.HALF_WIDTH);
		mCategory.setLayout_color(GREEN_COLOR);
		mCategory.setText_color(WHITE_COLOR);
		setCategories(mCategory);
	}

	/**
	 * Gives the rows banner, login+plans, mazika+contacts, promotions, FAQ and settings.
	 */
	public void callNotLogedInMethod() {
		setYouthMemberItem();
		setLoginItem();
		setYouthPlansItem();
		setMazikaItem();
		setMyContactsItem();
		setPromotionsItem();
		setFaqUpdatesItem();
		setSettingItem();

	}

	/**
	 * Matches the logged-out set except that my account replaces login at position 2.
	 */
	public void callLogedInAndYouthMethod() {
		setYouthMemberItem();
		setMyAccountItem();
		setYouthPlansItem();
		setMazikaItem();
		setMyContactsItem();
		setPromotionsItem();
		setFaqUpdatesItem();
		setSettingItem();
	}

	/**
	 * Adds the same items as the youth set in a different order; the controller's sort by position
	 * gives the same layout.
	 */
	public void callLogedInAndNonYouthMethod() {
		setYouthMemberItem();
		setYouthPlansItem();
		setPromotionsItem();
		setFaqUpdatesItem();
		setMyContactsItem();
		setSettingItem();
		setMyAccountItem();
		setMazikaItem();
	}

}
