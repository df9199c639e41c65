/*
 * Settings screen for choosing an action-bar color, the app language and whether contacts may be
 * accessed. init wires the views, preselects the spinner from the current locale and the switch
 * from DataStore, and attaches listeners. Color buttons only preview the color and remember it in
 * colorSelected; nothing is persisted until Save. Save writes the color, locale and contacts flag,
 * then finishAndSave closes the screen and opens the dashboard, which Back also does without
 * saving. The activity pushes itself onto ScreenManager's stack on create and removes its entry on
 * destroy.
 */
package vodafone.vis.youth.ui.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.kyleduo.switchbutton.SwitchButton;

import utilities.LocaleUtility;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;

public class SettingActivity extends BaseActivity {
    Button blackColorButton, orangeColorButton, redColorButton,
            purpleColorButton;
    View rootView;
    String[] langString;
    Button saveSetting;
    Spinner changelanguageSpinner;
    SwitchButton contactsCheckBox;
    DataStore dataStore;
    Configuration newConfig;
    boolean notFireOnItemSelectedListener = false;
    /**
     * -1 means no color was picked this visit, so Save leaves the stored color untouched; -1 is
     * also the int for opaque white, which none of the four buttons produces, so the sentinel
     * cannot clash.
     */
    int colorSelected = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Setting Screen",
                "Settings Section");
        // init runs on this root before setActivityView, so all lookups and listeners are attached
        // to the freshly inflated tree.
        rootView = getLayoutInflater().inflate(R.layout.activity_setting, null);
        init(rootView);
        setActivityView(rootView);
        ScreenManager.pushToBackStack(this);

    }

    public void init(View rootView) {
        redColorButton = (Button) rootView
                .findViewById(R.id.button_red_color);
        purpleColorButton = (Button) rootView
                .findViewById(R.id.button_purple_color);
        orangeColorButton = (Button) rootView
                .findViewById(R.id.button_orange_color);
        blackColorButton = (Button) rootView
                .findViewById(R.id.button_black_color);
        changelanguageSpinner = (Spinner) rootView
                .findViewById(R.id.spinner_language);
        contactsCheckBox = (SwitchButton) rootView
                .findViewById(R.id.access_contacts_switch);
        saveSetting = (Button) rootView.findViewById(R.id.save_button);
        dataStore = DataStore.getInstance(this);


        // actionBarTitle and actionBar are inherited from BaseActivity and must already be set
        // when init runs.
        actionBarTitle.setText(R.string.setting);

        // The spinner logic relies on entry 0 of language_array being Arabic and entry 1 English,
        // matching the selections below and the comparison with langString[0] on save.
        langString = getResources().getStringArray(R.array.language_array);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, langString);
        spinnerArrayAdapter
                .setDropDownViewResource(R.layout.spinnner_item);
        changelanguageSpinner.setAdapter(spinnerArrayAdapter);
        // Any locale other than Arabic selects position 1, so an unrecognised locale shows as
        // English.
        if (LocaleUtility.getApplicationLocale(SettingActivity.this).equals(
                LocaleUtility.ARABIC)) {
            changelanguageSpinner.setSelection(0);
        } else {
            changelanguageSpinner.setSelection(1);
        }

        if (dataStore.isAccessContacts()) {
            contactsCheckBox.setChecked(true);
        } else {
            contactsCheckBox.setChecked(false);
        }

        // Each color button previews its color on the action bar at once but only records it in
        // colorSelected; leaving with Back discards the choice.
        redColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#e60000")));
                colorSelected = Color.parseColor("#e60000");
            }
        });
        purpleColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#800080")));
                colorSelected = Color.parseColor("#800080");
            }
        });
        orangeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#2196f3")));
                colorSelected = Color.parseColor("#2196f3");

            }
        });
        blackColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#000000")));
                colorSelected = Color.parseColor("#000000");
            }
        });
        saveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOmnitureAction("IN Setting Screen",
                        "Settings Section");
                if(colorSelected!=-1) {
                    dataStore.saveActionBarColor(colorSelected);
                }
                // The current locale is read before it is changed so that a real switch can be
                // detected.
                String currentLang = LocaleUtility.getApplicationLocale(AppHelper.getAppContext());
                // Selecting the first entry means Arabic; the changed flag is set only when the
                // locale actually flips, e.g. English to Arabic, and it is not reset to false
                // here, so an earlier true stays.
                if (changelanguageSpinner.getSelectedItem().equals(
                        langString[0])) {
                    if (currentLang.equals(LocaleUtility.ENGLISH)) {
                        DataStore.getInstance(SettingActivity.this).setLangIsChanged(true);
                    }
                    // The locale is applied to the running app and also written to DataStore.
                    LocaleUtility.setUpApplicationLocale(LocaleUtility.ARABIC);
                    dataStore.saveLocal(LocaleUtility.ARABIC);
                } else {
                    if (currentLang.equals(LocaleUtility.ARABIC)) {
                        DataStore.getInstance(SettingActivity.this).setLangIsChanged(true);
                    }
                    LocaleUtility.setUpApplicationLocale(LocaleUtility.ENGLISH);
                    dataStore.saveLocal(LocaleUtility.ENGLISH);
                }

                // The switch state is stored as it is, whether or not the user touched it.
                dataStore.setAccessContacts(contactsCheckBox
                        .isChecked());
                finishAndSave();
            }
        });
    }


    /**
     * Restarts this screen by finishing it and relaunching it with the same intent.
     */
    public void recall() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Back skips the default handling: it closes this screen and opens the dashboard without
        // writing any pending choices.
        finishAndSave();
    }

    public void finishAndSave() {
        // finish comes before the dashboard launch; onDestroy later drops this activity's entry
        // from ScreenManager's stack.
        finish();
        ScreenManager.startActivity(new DashboardActivity(), (Bundle) null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry pushed in onCreate without finishing anything, since the activity is
        // already being destroyed.
        ScreenManager.removeActivityFromStackWithoutFinish(SettingActivity.class.getName());
    }
}
