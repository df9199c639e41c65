/*
 * Shows the user's contacts in two tabs, youth and non-youth, whose contents are separate
 * activities run through a LocalActivityManager. When READ_CONTACTS is granted, onCreate, a
 * permission grant or a resume after the permission prompt starts a LoadContactsTask. Its callback
 * calls init, which builds both tabs with counts from ContactsController, wires the refresh button
 * and registers a LoadingContactsReceiver. Refreshing marks the controller for a re-sync and opens
 * a fresh instance of this screen in place of this one. SMS and call permission results act on
 * YouthContactAdapter.selectMobileNumber.
 */
package vodafone.vis.youth.ui.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import utilities.PermissionsUtility;
import utilities.UiUtilties;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.contacts.nonyouth.NonYouthContactsActivity;
import vodafone.vis.youth.ui.contacts.youth.YouthContactAdapter;
import vodafone.vis.youth.ui.contacts.youth.YouthContactsActivity;
import vodafone.vis.youth.ui.receivers.LoadingContactsReceiver;

public class ContactsTabActivity extends BaseActivity implements View.OnClickListener {

    Activity activity;
    public View rootView;
    /**
     * Static, so it is shared by every instance of this screen; onResumeFragments acts only when
     * it is true and clears it first.
     */
    public static boolean isPermissionDialogShowed = false;

    LoadContactsTask loadContactsTask;
    /* Tabs variables */
    private TabHost mytabHost;
    private ImageButton contactRefreshBtn;
    private TextView tabTitleTv;
    private TextView tabCountTv;
    private LayoutInflater inflater;
    private TabHost.TabSpec youthTabSpec;
    private Intent youthIntent;
    private TabHost.TabSpec nonYouthTabSpec;
    private Intent nonYouthIntent;
    private LocalActivityManager mLocalActivityManager;
    private View tabTitleView;
    public ProgressDialog dialog;
    private TextView titleTextView;
    private LoadingContactsReceiver loadingContactsReceiver;

    /**
     * These request codes tell the three permission flows apart in onRequestPermissionsResult.
     */
    private final int CONTACTS_REQUEST_CODE_ASK_PERMISSION = 1;
    private final int SMS_REQUEST_CODE_ASK_PERMISSION = 2;
    private final int CALL_REQUEST_CODE_ASK_PERMISSION = 3;

    /* End Tabs variables */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Contacts Screen", "MyContacts Section");
        rootView = getLayoutInflater().inflate(R.layout.activity_contacts_tap, null);
        dialog = new ProgressDialog(this);
        activity = this;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mytabHost = (TabHost) rootView.findViewById(R.id.tabhost);
        // The manager must get dispatchCreate with the saved state before init passes it to
        // TabHost.setup, which needs it to start the intent-based tab content.
        mLocalActivityManager = new LocalActivityManager(this, false);
        mLocalActivityManager.dispatchCreate(savedInstanceState);

        actionBarTitle.setText(getString(R.string.contacts_title));
        // The tabs are not built here but in init, after contacts have loaded.
        setActivityView(rootView);
        if (PermissionsUtility.isPermissionGranted(this, android.Manifest.permission.READ_CONTACTS, CONTACTS_REQUEST_CODE_ASK_PERMISSION)) {
            loadContactsTask = new LoadContactsTask(activity, new AsyncCallBack() {
                @Override
                public void onAsyncTaskFinished(Object returnedObj) {
                    // Cleared so that onResumeFragments does not start another load on top of this
                    // one.
                    ContactsTabActivity.isPermissionDialogShowed = false;
                    init(ContactsTabActivity.this.rootView);
                }
            });
            loadContactsTask.execute();
        }

    }

    /**
     * Must run after a LoadContactsTask has finished, since the tab counts call size() on the
     * lists ContactsController holds.
     */
    public void init(View rootView) {

        /**..Start youth tab */

        mytabHost.setup(mLocalActivityManager);
        // Each tab needs its own indicator view, so tabTitleView, tabTitleTv and tabCountTv are
        // reassigned for the second tab; after init they point at the non-youth tab's views.
        tabTitleView = inflater.inflate(R.layout.tab_contacts_layout, null);
        tabTitleTv = (TextView) tabTitleView.findViewById(R.id.tab_title_tv);
        tabTitleTv.setText(getResources().getString(R.string.youth_friends));
        tabCountTv = (TextView) tabTitleView.findViewById(R.id.tab_count_tv);
        titleTextView = (TextView) rootView.findViewById(R.id.contacts_header_tv);
        tabCountTv.setText(String.valueOf(ContactsController.getInstance().getYouthContacts().size()));
        youthTabSpec = mytabHost.newTabSpec("tab_youth");

        youthIntent = new Intent(this, YouthContactsActivity.class);
        youthIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        youthTabSpec.setIndicator(tabTitleView);
        youthTabSpec.setContent(youthIntent);
        /**End youth tab */


        /**..Start non youth tab */
        tabTitleView = inflater.inflate(R.layout.tab_contacts_layout, null);
        tabTitleTv = (TextView) tabTitleView.findViewById(R.id.tab_title_tv);
        tabTitleTv.setText(getResources().getString(R.string.non_youth));
        tabCountTv = (TextView) tabTitleView.findViewById(R.id.tab_count_tv);
        tabCountTv.setText(String.valueOf(ContactsController.getInstance().getNonYouthContacts().size()));
        nonYouthTabSpec = mytabHost.newTabSpec("tab_non_youth");

        nonYouthIntent = new Intent(this, NonYouthContactsActivity.class);
        nonYouthIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nonYouthTabSpec.setIndicator(tabTitleView);
        nonYouthTabSpec.setContent(nonYouthIntent);
        /**End non youth tab */

        // Add tabs to the TabHost to display.
        mytabHost.addTab(youthTabSpec);
        // The youth tab is added first, so it is the one shown when the screen opens.
        mytabHost.addTab(nonYouthTabSpec);


        contactRefreshBtn = (ImageButton) rootView.findViewById(R.id.contacts_refresh_btn);
        contactRefreshBtn.setOnClickListener(this);
        ScreenManager.removeActivityFromStackWithoutFinish(ContactsTabActivity.class.getName());
        ScreenManager.pushToBackStack(this);
        // Registered once the load has run, as the receiver reads AppHelper.loadContactsTask.
        loadingContactsReceiver = new LoadingContactsReceiver();
        registerReceiver(loadingContactsReceiver, mIntentFilter);

    }

    @Override
    public void onClick(View v) {
        if (v == contactRefreshBtn) {
            if (PermissionsUtility.isPermissionGranted(this, android.Manifest.permission.READ_CONTACTS, CONTACTS_REQUEST_CODE_ASK_PERMISSION)) {
                setOmnitureAction("IN Contacts Screen", "MyContacts Section", "Reload Contacts Action");
                // Both flags are set before the new screen starts, and this instance then finishes
                // so only the new one remains.
                ContactsController.getInstance().ReSync = true;//Re Syncing the contacts
                DataStore.getInstance(this).requestingContactsOrNot(true);
                ScreenManager.startActivity(new ContactsTabActivity(), true);
                isPermissionDialogShowed = false;
                finish();
            }


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.removeActivityFromStackWithoutFinish(ContactsTabActivity.class.getName());
        // The receiver is created only in init, so this check skips unregistering when contacts
        // never loaded; unregistering a receiver that was never registered throws.
        if (loadingContactsReceiver != null)
            unregisterReceiver(loadingContactsReceiver);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Defaults cover permissions absent from the result arrays; each returned permission then
        // overwrites its entry.
        Map<String, Integer> perms = new HashMap<>();
        // Initial
        perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
        // An interrupted request returns empty arrays, so the asked permissions start as denied
        perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_DENIED);
        perms.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_DENIED);
        perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_DENIED);
        // Fill with results
        for (int i = 0; i < permissions.length; i++)
            perms.put(permissions[i], grantResults[i]);
        // Check for READ_CONTACTS
        if (requestCode == CONTACTS_REQUEST_CODE_ASK_PERMISSION) {
            isPermissionDialogShowed = false;
            // perms.get returns an Integer that is unboxed here; READ_CONTACTS always has an entry
            // from the defaults, so no null is unboxed.
            if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                setOmnitureAction("IN Contacts Screen", "MyContacts Section", "Reload Contacts Action");
                // load contacts screen
                loadContactsTask = new LoadContactsTask(activity, new AsyncCallBack() {
                    @Override
                    public void onAsyncTaskFinished(Object returnedObj) {
                        init(rootView);
                    }
                });
                loadContactsTask.execute();


            } else if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                // Without contacts access the screen closes.
                finish();
            }
            isPermissionDialogShowed = false;
        } else if (requestCode == SMS_REQUEST_CODE_ASK_PERMISSION) {
            if (perms.get(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                setOmnitureAction("IN Youth Contacts Screen", "MyContacts Section", "SMS Action");
                // Uses whatever number YouthContactAdapter.selectMobileNumber holds when the grant
                // arrives.
                UiUtilties.SendSMS(this, YouthContactAdapter.selectMobileNumber);

            }
        } else if (requestCode == CALL_REQUEST_CODE_ASK_PERMISSION) {
            if (perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                setOmnitureAction("IN Youth Contacts Screen", "MyContacts Section", "Call Action");
                // Do call action
                String number = "tel:" + YouthContactAdapter.selectMobileNumber;
                startActivity(new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse(number)));

            }
        }

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // When the flag is set, it is cleared and the permission checked again: a grant starts the
        // contact load, anything else closes the screen.
        if (ContactsTabActivity.isPermissionDialogShowed) {
            ContactsTabActivity.isPermissionDialogShowed = false;
            if (PermissionsUtility.isPermissionGranted(this, android.Manifest.permission.READ_CONTACTS, CONTACTS_REQUEST_CODE_ASK_PERMISSION)) {
                loadContactsTask = new LoadContactsTask(activity, new AsyncCallBack() {
                    @Override
                    public void onAsyncTaskFinished(Object returnedObj) {
                        ContactsTabActivity.this.init(ContactsTabActivity.this.rootView);
                    }
                });
                loadContactsTask.execute();
            } else {
                finish();
            }
        }

    }

}
