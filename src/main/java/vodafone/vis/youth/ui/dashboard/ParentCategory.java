/*
 * Abstract base for a dashboard category menu. It holds a growing list of Category entries and
 * declares one abstract setter per dashboard item, which subclasses implement.
 */
package vodafone.vis.youth.ui.dashboard;

import java.util.ArrayList;

import vodafone.vis.youth.data.model.category.Category;

public abstract class ParentCategory {
    private ArrayList<Category> mCategories;

    public ParentCategory() {
        mCategories = new ArrayList<>();
    }

    /**
     * Appends a single category on each call, despite the plural name. Duplicates are kept, and
     * the list follows call order.
     */
    public void setCategories(Category category) {
        mCategories.add(category);
    }

    /**
     * Returns the live list, so any change a caller makes also changes this object.
     */
    public ArrayList<Category> getCategories() {
        return mCategories;
    }

    public abstract void setChatItem();

    public abstract void setYouthPlansItem();

    public abstract void setPromotionsItem();

    public abstract void setYouthMemberItem();

    public abstract void setNewsItem();

    public abstract void setNotificationItem();

    public abstract void setMyContactsItem();

    public abstract void setMyAccountItem();

    public abstract void setSettingItem();

    public abstract void setLoginItem();

    public abstract void setFriendRequestItem();

    public abstract void setMazikaItem();

    public abstract void setFaqUpdatesItem();
}
