package utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import vodafone.vis.youth.common.AppHelper;

public class LocaleUtility {

    public static final String ENGLISH = "en";
    public static final String ARABIC = "ar";

    public static String getApplicationLocale(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getSystemLocale() {
        return ARABIC.equals(Resources.getSystem().getConfiguration().locale.getLanguage()) ? ARABIC : ENGLISH;
    }

    public static void setUpApplicationLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = AppHelper.getAppContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
