/*
 * Keeps app-wide user state in one lazily created instance. Login state, account info, FAQ data,
 * language, contact lists and other flags go to a preferences store named after the app, while
 * Mazzika data goes to a separate SharedPreferences file named by MAZZIKA_IN. Objects are saved as
 * Gson JSON strings and parsed back from the same key. Promotions, the selected plan and the token
 * live only in memory. saveAccountInfoLocally derives the login state from the saved roles and
 * stores it, and removeAllUserData clears that state and drops the instance so the next
 * getInstance builds a new one.
 */
package vodafone.vis.youth.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import utilities.LocaleUtility;
import utilities.ObscuredSharedPreferences;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.model.faqupdate.FaqUpdateModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.data.model.promotions.Promotions;
import vodafone.vis.youth.data.model.token.MsisdnToken;
import vodafone.vis.youth.ui.slidingmenu.SlideListAdapter;
import vodafone.vis.youth.ui.slidingmenu.UpdateName;

public class DataStore {

    /**
     * Starts at 0, the same value as NOT_LOGGEDIN.
     */
    public static int mCurrentLoginState = 0;
    /**
     * Null until assigned; because it is static, it keeps its value when removeAllUserData resets
     * the instance.
     */
    public static ArrayList<PersonalContactModel> youthContacts = null;
    public static ArrayList<PersonalContactModel> nonYouthContacts = null;

    /**
     * Static navigation and loading flags, shared app-wide and not cleared by removeAllUserData or
     * deleteAllData.
     */
    public static boolean firstTimeCreation = true, callBaseActivity = false, CommingFromContacts = false, CommingFromMazika = false, CommingFromChat = false, firstTimeUsedContacts = true, faildToLoadContacts = false;
    /**
     * Login state codes stored under LOGIN_STATE: NOT_LOGGEDIN 0, LOGIN_YOUTH 1, LOGIN_NONYOUTH 2,
     * LOGIN_IN 3.
     */
    public static final int LOGIN_YOUTH = 1;
    public static final String LOGIN_STATE = "login_state";
    public static final int LOGIN_NONYOUTH = 2;
    public static final int LOGIN_IN = 3;
    public static final int NOT_LOGGEDIN = 0;
    public static final String PREFE_NAME = "Youth";
    public static final String YOUTH_MEMBER_COUNT = "youth_count";
    public static final String FAQ_LAST_UPDATE = "faq_last_update";
    private static DataStore dataStore;
    /**
     * Reused by the setters: each write takes a fresh editor from the store and commits it at
     * once. setMazzikaObject also puts an editor for the Mazzika file here.
     */
    private SharedPreferences.Editor editor;
    private Context mContext;
    private ObscuredSharedPreferences prefs;
    private YouthPlanItem selectedYouthPlan;
    private boolean langIsChanged, ComingfromSplash, isGoToCreateAccountFromMigrate;
    private boolean promotionsLoaded;
    private Promotions promotions;
    public static boolean checkBox50 , checkBox75 , checkBox90 ;
    public UpdateName updateName;
    public SlideListAdapter.FirstListRowHolder NameRowHolder;
    /**
     * The given context is used only to read the app_name resource that names the store; the store
     * itself is opened through the AppHelper application context.
     */
    private DataStore(Context context) {
        mContext = context;
        prefs = ObscuredSharedPreferences.getPrefs(AppHelper.getAppContext(), mContext.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        System.out.println("pref : "+prefs.toString());
    }

    /**
     * Returns the singleton instance of this class
     *
     * @return the singleton instance of this class
     */
    public static DataStore getInstance(Context context) {
        // While an instance exists, the context passed on later calls is ignored.
        if (dataStore == null) {
            dataStore = new DataStore(context);
        }
        return dataStore;
    }

    /**
     * Static, so it works without an instance; it removes only the Mazzika entry and leaves the
     * main store untouched.
     */
    public static void removeMazzikaObject(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DataStoreConstants.MAZZIKA_IN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(DataStoreConstants.MAZZIKA);
        editor.commit();
    }

    public Promotions getPromotions() {
        return promotions;
    }

    public void setPromotions(Promotions promotions) {
        this.promotions = promotions;
    }

    public boolean isCommingfromSplash() {
        return ComingfromSplash;
    }

    public void setCommingfromSplash(boolean commingFromSplash) {
        ComingfromSplash = commingFromSplash;
    }

    public boolean isLangIsChanged() {
        return langIsChanged;
    }

    public void setLangIsChanged(boolean langIsChanged) {
        this.langIsChanged = langIsChanged;
    }

    public boolean isPromotionsLoaded() {
        return promotionsLoaded;
    }

    public void setPromotionsLoaded(boolean promotionsLoaded) {
        this.promotionsLoaded = promotionsLoaded;
    }

    /**
     * Returns NOT_LOGGEDIN when no state has been saved yet.
     */
    public int getLoginState() {
        return prefs.getInt(LOGIN_STATE, NOT_LOGGEDIN);
    }

    public void setLoginState(int loginState) {
        editor = prefs.edit();
        editor.putInt(LOGIN_STATE, loginState);
        editor.commit();
    }

    /**
     * The count is kept as a string and defaults to "0".
     */
    public String getYouthCount() {
        return prefs.getString(YOUTH_MEMBER_COUNT, "0");
    }

    public void setYouthCount(String youthCount) {
        editor = prefs.edit();
        editor.putString(YOUTH_MEMBER_COUNT, youthCount);
        editor.commit();
    }

    public long getFaqLastUpdateTime() {
        return prefs.getLong(FAQ_LAST_UPDATE, 0);
    }

    /**
     * Takes a boxed Long, so passing null throws a NullPointerException on unboxing.
     */
    public void setFaqLastUpdateTime(Long faqLastUpdate) {
        editor = prefs.edit();
        editor.putLong(FAQ_LAST_UPDATE, faqLastUpdate);
        editor.commit();
    }

    /**
     * YOUTH is tested before IN, so roles holding both give LOGIN_YOUTH. A user model or role set
     * that is missing falls through to LOGIN_NONYOUTH, and no stored account gives NOT_LOGGEDIN.
     * Example: roles containing only "IN" return LOGIN_IN (3).
     */
    public int getUserYouthState() {
        AccountInfoModel accountInfoModel = getExistingUserLocalData();

        if (accountInfoModel != null) {
            if (accountInfoModel.getUserModel() != null && accountInfoModel.getUserModel().getRoles() != null
                    && accountInfoModel.getUserModel().getRoles().contains("YOUTH")) {
                return DataStore.LOGIN_YOUTH;
            } else if (accountInfoModel.getUserModel() != null && accountInfoModel.getUserModel().getRoles() != null
                    && accountInfoModel.getUserModel().getRoles().contains("IN")) {
                return DataStore.LOGIN_IN;
            } else {
                return DataStore.LOGIN_NONYOUTH;
            }
        } else {
            return DataStore.NOT_LOGGEDIN;
        }
    }

    public String getDeviceLocal() {
        return Locale.getDefault().getDisplayLanguage();
    }

    /**
     * The JSON must be committed before the login state is set, because getUserYouthState reads
     * the account back from the store to work out that state.
     */
    public void saveAccountInfoLocally(AccountInfoModel accountInfoModel) {
        editor = prefs.edit();
        editor.putString(DataStoreConstants.PREF_PARAMS_LOCAL_ACCOUNT_INFO, new Gson().toJson(accountInfoModel));
        editor.commit();

        //save the login state
        setLoginState(getUserYouthState());

    }

    /**
     * Removes only the account JSON, login state and Mazzika entry. Language, FAQ, contacts and
     * other keys stay, as do the static fields.
     */
    public void removeAllUserData(Context context) {
        SharedPreferences.Editor preferences = prefs.edit();
        preferences.remove(DataStoreConstants.PREF_PARAMS_LOCAL_ACCOUNT_INFO);
        preferences.remove(LOGIN_STATE);
        preferences.apply();
        preferences.commit();

        //to remove saved data for mazzika in local storage
        SharedPreferences pref = context.getSharedPreferences(DataStoreConstants.MAZZIKA_IN, Context.MODE_PRIVATE);
        preferences = pref.edit();
        preferences.remove(DataStoreConstants.MAZZIKA);
        preferences.apply();
        preferences.commit();
        // The next getInstance creates a new instance; any caller still holding the old reference
        // keeps using it.
        dataStore = null;
    }

    /**
     * With nothing saved, Gson parses the empty default and returns null, which getUserYouthState
     * treats as not logged in.
     */
    public AccountInfoModel getExistingUserLocalData() {
        return new Gson().fromJson(prefs.getString(DataStoreConstants.PREF_PARAMS_LOCAL_ACCOUNT_INFO, ""), AccountInfoModel.class);
    }

    public void saveFaqLocally(FaqUpdateModel faqUpdateModel) {
        editor = prefs.edit();
        editor.putString(DataStoreConstants.PREF_PARAMS_LOCAL_FAQ_DATA, new Gson().toJson(faqUpdateModel));
        editor.commit();
    }

    public FaqUpdateModel getFaqLocalData() {
        return new Gson().fromJson(prefs.getString(DataStoreConstants.PREF_PARAMS_LOCAL_FAQ_DATA, ""), FaqUpdateModel.class);
    }

    public void saveLocal(String localLanguage) {
        editor = prefs.edit();
        editor.putString(DataStoreConstants.LOCAL_LANGUAGE, localLanguage);
        editor.commit();
    }

    /**
     * Falls back to LocaleUtility.getSystemLocale() until a language is saved.
     */
    public String getLocal() {
        return prefs.getString(DataStoreConstants.LOCAL_LANGUAGE,
                LocaleUtility.getSystemLocale());
    }

    /**
     * Defaults to true when never set.
     */
    public boolean isAccessContacts() {
        return prefs.getBoolean(DataStoreConstants.ACCESS_CONTACTS, true);
    }

    public void setAccessContacts(boolean access) {
        editor = prefs.edit();
        editor.putBoolean(DataStoreConstants.ACCESS_CONTACTS, access);
        editor.commit();
    }

    public void saveActionBarColor(long actionBarColor) {
        editor = prefs.edit();
        editor.putLong(DataStoreConstants.ACTION_BAR_COLOR, actionBarColor);
        editor.commit();
    }

    /**
     * The int from Color.parseColor is widened to long for the default. For "#000000" that is
     * opaque black, 0xFF000000, or -16777216.
     */
    public long getAcionBarColor() {
        return prefs.getLong(DataStoreConstants.ACTION_BAR_COLOR,
                Color.parseColor("#000000"));
    }

    public void saveContactsResponse(String response) {
        editor = prefs.edit();
        editor.putString(DataStoreConstants.ALL_CONTACTS_JSON, response);
        editor.commit();
    }

    /**
     * Empty string when nothing is saved, unlike the youth lists, which return null.
     */
    public String getContactsResponse() {
        return prefs.getString(DataStoreConstants.ALL_CONTACTS_JSON, "");
    }

    public void requestingContactsOrNot(boolean requesting) {
        editor = prefs.edit();
        editor.putBoolean(DataStoreConstants.REQUESTING_ALL_CONTACTS, requesting);
        editor.commit();
    }

    /**
     * Overload of the setter above; reads true when the flag was never written.
     */
    public boolean requestingContactsOrNot() {
        return prefs.getBoolean(DataStoreConstants.REQUESTING_ALL_CONTACTS, true);
    }

    public boolean isGoToCreateAccountFromMigrate() {
        return isGoToCreateAccountFromMigrate;
    }

    public void setGoToCreateAccountFromMigrate(boolean isGotoCreateProfileFromMiragte) {
        this.isGoToCreateAccountFromMigrate = isGotoCreateProfileFromMiragte;
    }

    public YouthPlanItem getSelectedYouthPlan() {
        return selectedYouthPlan;
    }

    public void setSelectedYouthPlan(YouthPlanItem selectedYouthPlan) {
        this.selectedYouthPlan = selectedYouthPlan;
    }

    /**
     * Wipes every key in the main store, including login state and account. It does not touch the
     * Mazzika file, the in-memory fields or the instance itself.
     */
    public void deleteAllData() {
        prefs.edit().clear().commit();
    }

    /**
     * Writes to the separate Mazzika file, which removeMazzikaObject and removeAllUserData also
     * clear.
     */
    public void setMazzikaObject(String mazzikaString, Context context) {
        SharedPreferences pref = context.getSharedPreferences(DataStoreConstants.MAZZIKA_IN, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(DataStoreConstants.MAZZIKA, mazzikaString);
        editor.commit();
    }

    public String getMazzikaObject(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DataStoreConstants.MAZZIKA_IN, Context.MODE_PRIVATE);

        return pref.getString(DataStoreConstants.MAZZIKA, "");
    }

    /**
     * Null when unset.
     */
    public String getYouthListObject() {
        return prefs.getString(DataStoreConstants.YOUTH_CONTACTS, null);
    }

    public void setYouthListObject(String youthList) {
        editor = prefs.edit();
        editor.putString(DataStoreConstants.YOUTH_CONTACTS, youthList);
        editor.commit();
    }

    /**
     * The key is a literal here rather than a DataStoreConstants entry; it defaults to false.
     */
    public boolean getSkipViewUpdateDialogFlag() {
        return prefs.getBoolean("SKIP_UPDATE_DIALOG_FLAG", false);
    }

    public void setSkipViewUpdateDialogFlag(boolean isAlreadyViewed) {
        editor = prefs.edit();
        editor.putBoolean("SKIP_UPDATE_DIALOG_FLAG", isAlreadyViewed);
        editor.commit();
    }

    public String getNonYouthListObject() {
        return prefs.getString(DataStoreConstants.NON_YOUTH_CONTACTS, null);
    }

    public void setNonYouthListObject(String nonYouthList) {
        editor = prefs.edit();
        editor.putString(DataStoreConstants.NON_YOUTH_CONTACTS, nonYouthList);
        editor.commit();
    }

    public String getUserIdentifier() {
        return prefs.getString(DataStoreConstants.USER_IDENTIFIER, "");
    }

    public void setUserIdentifier(String userIdentifier) {

        editor = prefs.edit();
        editor.putString(DataStoreConstants.USER_IDENTIFIER, userIdentifier);
        editor.commit();
    }

    /**
     * Held only in memory and lost when the instance is reset.
     */
    public MsisdnToken getMsisdnToken() {
        return msisdnTokenModel;
    }

    public void setMsisdnToken(MsisdnToken msisdnToken) {
        this.msisdnTokenModel = msisdnToken;
    }

    /**
     * Public, so it can also be read or set directly, bypassing the accessors above.
     */
    public MsisdnToken msisdnTokenModel;

}
