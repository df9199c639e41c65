/*
 * Constants shared by the UI: the tab indexes that MenuBar's listeners pass to setAction, plus
 * package, version, link and connection-type strings.
 */
package vodafone.vis.youth.ui;

public class UIConstants {
    /**
     * These indexes must stay distinct, since setAction switches on them.
     */
    public static final int INDEX_MENU_BAR_MYACCOUNT = 0;
    public static final int INDEX_MENU_BAR_CONTACT = 1;
    public static final int INDEX_MENU_BAR_HOME = 2;
    public static final int INDEX_MENU_BAR_NEWS=3;
    public static final int INDEX_MENU_BAR_MAZIKA = 4;
    public static final int INDEX_MENU_BAR_CHAT = 5;
    public static final String MAZIKA_VERSION_NUMBER = "1.0.95";
    public static final String MAZIKA_PACKAGE_NAME = "com.mazika.vodafone.android";
    public static final String MI_BUNDLES_LINK = "https://in.portal.example/IN/home";
    public static final String CONNECTION_TYPE_WIFI = "WIFI_CONN";
    public static final String CONNECTION_TYPE_MOBILE = "MOBILE_DATA";
}
