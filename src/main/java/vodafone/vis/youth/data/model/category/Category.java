/*
 * Plain mutable holder for one category entry: id, title, a fragment name String, position and
 * width, text and layout colors, an image String and a Drawable, optional lists of news and banner
 * models, an int array, and flags for item kind, visibility, being alone in a layout, and needing
 * login or internet. There is only the default constructor, so every int starts at 0, every flag
 * at false and every reference at null until a setter runs. No method validates, derives or links
 * values; each getter returns exactly what its setter last stored.
 */
package vodafone.vis.youth.data.model.category;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import vodafone.vis.youth.data.model.news.NewsModel;
import vodafone.vis.youth.data.model.promotions.PromotionBannerModel;

public class Category {

    private int id;
    private String title;
    private String fragment;
    private int position;
    private int width;
    private ArrayList<NewsModel> news_list;
    private ArrayList<PromotionBannerModel> banner_list;
    private int text_color;
    private String image;
    /**
     * Kept as the caller passed it; the class never reads its elements, so its length and meaning
     * rest entirely on the code that fills it.
     */
    private int[] state;
    /**
     * The four kind flags are independent booleans; nothing here stops two being true at once, so
     * any code that branches on them decides which check wins.
     */
    private boolean isSettingItem;
    private boolean isNewsItem;
    private boolean isBannerItem;
    private boolean isPromotionItem;
    private boolean visible;
    private int action;
    /**
     * Held next to the image String with no link between them; setting one leaves the other
     * unchanged.
     */
    private Drawable drawable;
    private boolean isAloneInLayout;
    private int layout_color;
    private boolean isRequiredLogin;
    private boolean isRequiredInternet;

    public boolean isPromotionItem() {
        return isPromotionItem;
    }

    public void setPromotionItem(boolean promotionItem) {
        isPromotionItem = promotionItem;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isNewsItem() {
        return isNewsItem;
    }

    public void setNewsItem(boolean newsItem) {
        isNewsItem = newsItem;
    }

    public boolean isBannerItem() {
        return isBannerItem;
    }

    public void setBannerItem(boolean bannerItem) {
        isBannerItem = bannerItem;
    }

    public boolean isSettingItem() {
        return isSettingItem;
    }

    public void setSettingItem(boolean settingItem) {
        isSettingItem = settingItem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this category's list; it is null until setNews_list runs.
     */
    public ArrayList<NewsModel> getNews_list() {
        return news_list;
    }

    public void setNews_list(ArrayList<NewsModel> news_list) {
        this.news_list = news_list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Same sharing as the news list: the returned banner list is the stored object, and it is null
     * until set.
     */
    public ArrayList<PromotionBannerModel> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(ArrayList<PromotionBannerModel> banner_list) {
        this.banner_list = banner_list;
    }

    public boolean isAloneInLayout() {
        return isAloneInLayout;
    }

    public void setAloneInLayout(boolean aloneInLayout) {
        isAloneInLayout = aloneInLayout;
    }

    /**
     * The returned array is the stored one, so writing into it changes this object's state without
     * a setter call.
     */
    public int[] getState() {
        return state;
    }

    public void setState(int[] state) {
        this.state = state;
    }

    public int getLayout_color() {
        return layout_color;
    }

    public void setLayout_color(int layout_color) {
        this.layout_color = layout_color;
    }

    public int getText_color() {
        return text_color;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }

    public boolean isRequiredLogin() {
        return isRequiredLogin;
    }

    public void setRequiredLogin(boolean requiredLogin) {
        isRequiredLogin = requiredLogin;
    }

    public boolean isRequiredInternet() {
        return isRequiredInternet;
    }

    public void setRequiredInternet(boolean requiredInternet) {
        isRequiredInternet = requiredInternet;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
