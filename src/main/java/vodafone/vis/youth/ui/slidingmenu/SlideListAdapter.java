/*
 * Feeds a sliding menu list whose row 0 is a header showing a greeting with the user's name or a
 * login button. Each later row at position p shows mSlideData entry p − 1. getView recycles rows
 * through two holder types tagged on the views. Each header bind also stores its holder and an
 * UpdateName callback in the DataStore singleton so other code can refresh the header. Tapping a
 * row passes its position to setRowAction, which maps positions 1 to 5 to fixed destinations; the
 * logout position opens a confirmation dialog that clears user data and returns to the dashboard.
 */
package vodafone.vis.youth.ui.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import utilities.OmnitureUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.slidemenu.SlideContactModel;
import vodafone.vis.youth.data.model.slidemenu.SlideListModel;
import vodafone.vis.youth.ui.OpenSlideList;
import vodafone.vis.youth.ui.contacts.ContactsTabActivity;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.dashboard.MazzikaController;
import vodafone.vis.youth.ui.login.LoginPagerActivity;
import vodafone.vis.youth.ui.plans.YouthPlansListActivity;
import vodafone.vis.youth.ui.settings.SettingActivity;

public class SlideListAdapter extends BaseAdapter {

    /**
     * View types from getItemViewType; they must stay 0 and 1 because getViewTypeCount returns 2
     * and the framework requires types below that count.
     */
    public static final int FIRST_ROW = 0;
    public static final int OTHER_ROW = 1;
    /**
     * These are list positions, not mSlideData indexes: position 1 is mSlideData entry 0, so the
     * menu data must be ordered home, plans, contacts, settings, logout for the actions to match
     * the labels.
     */
    private static final int HOME = 1;
    private static final int PLANS = 2;
    private static final int MY_CONTACTS = 3;
    private static final int SETTINGS = 4;
    private static final int LOGOUT = 5;
    /**
     * mActivity also serves as the Context for DataStore lookups, resources and dialogs.
     */
    Activity mActivity;
    LayoutInflater mInflater;

    private ArrayList<SlideListModel> mSlideData;
    private OpenSlideList mOpenSlide;
    private SlideContactModel mSlideContact;
    /**
     * Holds the row view of the latest getView call; it is overwritten on each call.
     */
    private View mListView;

    public SlideListAdapter(Activity mActivity,
                            SlideContactModel mSlideContact, ArrayList<SlideListModel> mSlideData,
                            OpenSlideList mOpenSlide) {
        this.mActivity = mActivity;
        this.mOpenSlide = mOpenSlide;
        this.mSlideContact = mSlideContact;
        this.mSlideData = mSlideData;
    }

    @Override
    public int getCount() {
        // The extra one is the header row; for example five menu entries give six rows, or five
        // when logged out, so the last entry drops off.
        int size = mSlideData.size() + 1;
        // the logout row is hidden while no user is logged in
        if (DataStore.getInstance(mActivity).getLoginState() == DataStore.NOT_LOGGEDIN) {
            size--;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {

        // Position 0 returns the header model; other positions shift down by one into mSlideData.
        if (position == 0) {
            return mSlideContact;
        } else {
            return mSlideData.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return 0;
        } else {
            return mSlideData.indexOf(getItem(position - 1));
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return FIRST_ROW;
        else
            return OTHER_ROW;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // The framework passes back only views of the same type, so casting the tag of a non-null
        // convertView to the matching holder holds.
        mListView = convertView;
        // The inflater is looked up again on each call.
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FirstListRowHolder rowContactHolder = null;
        OtherListRowHolder rowHolder = null;

        int type = getItemViewType(index);
        if (mListView == null) {
            switch (type) {
                case FIRST_ROW:
                    mListView = mInflater.inflate(R.layout.slidemenu_list_firstrow,
                            null);
                    rowContactHolder = new FirstListRowHolder(mListView);
                    // These getters are called for their side effects: each looks up its view, and
                    // getContact_name and getLogin_button also set text and style.
                    rowContactHolder.getContact_name();
                    rowContactHolder.getLogin_button();
                    mListView.setTag(rowContactHolder);

                    break;
                case OTHER_ROW:
                    mListView = mInflater.inflate(R.layout.slidemenu_list_row, null);
                    rowHolder = new OtherListRowHolder(mListView);
                    rowHolder.getImage();
                    rowHolder.getText();

                    mListView.setTag(rowHolder);
                    break;
            }
        } else {
            switch (type) {

                case FIRST_ROW:

                    // On reuse the holder comes from the tag set when the view was first inflated.
                    rowContactHolder = (FirstListRowHolder) mListView.getTag();
                    break;
                case OTHER_ROW:
                    rowHolder = (OtherListRowHolder) mListView.getTag();
                    break;
            }
        }

        switch (type) {
            case FIRST_ROW:
                // Built anew on each header bind; it reads the login state each time it runs, so
                // calling it later reflects a login or logout.
                UpdateName updateName = new UpdateName() {

                    @Override
                    public void onUpdateName(FirstListRowHolder holder) {
                        holder.getHelloTextView().setVisibility(View.VISIBLE);

                        // Logged out: show the login button wired to close the menu and open the
                        // login pager, hide the greeting and clear the name.
                        if (DataStore.getInstance(mActivity).getLoginState() == DataStore.NOT_LOGGEDIN) {
                            holder.getLogin_button().setText(
                                    mActivity.getResources().getString(R.string.login));
                            holder.getLogin_button().setVisibility(View.VISIBLE);
                            holder.getLogin_button().setBackgroundDrawable(
                                    mActivity.getResources().getDrawable(
                                            R.drawable.slide_login_btn_bg_n));
                            holder.getLogin_button().setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mOpenSlide.openSlide(false);
                                            ScreenManager
                                                    .startActivity(new LoginPagerActivity());
                                        }
                                    });
                            holder.getHelloTextView().setVisibility(View.INVISIBLE);
                            holder.getContact_name().setText("");
                        } else {
                            holder.getLogin_button().setVisibility(View.GONE);
                            // Logged in: the name is padded with a space on each side and the
                            // login button is removed from the layout; this path requires stored
                            // user data with a user model.
                            holder.getContact_name().setText(
                                    " "
                                            + DataStore
                                            .getInstance(mActivity)
                                            .getExistingUserLocalData()
                                            .getUserModel().getNiceName() + " ");

                        }
                    }
                };
                // Stored on the singleton so code outside this adapter can re-run the header
                // update against the same holder after the login state changes; each header bind
                // replaces both.
                DataStore.getInstance(mActivity).updateName = updateName;
                DataStore.getInstance(mActivity).NameRowHolder = rowContactHolder;
                updateName.onUpdateName(rowContactHolder);
                break;

            case OTHER_ROW:


                // index - 1 maps the list position to the data entry; the click listener captures
                // the final index so a tap reports this row's position.
                rowHolder.getImage().setBackgroundResource(
                        mSlideData.get(index - 1).getImage_res());
                rowHolder.getText().setText(mSlideData.get(index - 1).getTitle());
                mListView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRowAction(index);
                    }
                });
                break;
        }
        return mListView;
    }

    private void setRowAction(int index) {
        // Position 0 is the header and matches no case, so a tap on it does nothing here.
        switch (index) {
            case HOME:
                // Each navigation case first compares the top activity's class name, so tapping
                // the entry of the current screen only logs instead of starting it again; this
                // requires a non-null top activity on ScreenManager's stack.
                if (!ScreenManager.getTopActivityItemFromStack().getClass()
                        .getName().equals(DashboardActivity.class.getName())) {
                    ScreenManager.startActivity(new DashboardActivity());

                } else {
                    Log.i(DashboardActivity.class.getName(), "now , you are on"
                            + DashboardActivity.class.getName());
                }
                break;
            case PLANS:
                if (!ScreenManager.getTopActivityItemFromStack().getClass()
                        .getName().equals(YouthPlansListActivity.class.getName())) {

                    // The stack is trimmed right after the new screen is started, as is also done
                    // for contacts.
                    ScreenManager.startActivity(new YouthPlansListActivity(), true);

                    ScreenManager.removeAllNotBottom();

                } else {
                    Log.i(DashboardActivity.class.getName(), "now , you are on"
                            + YouthPlansListActivity.class.getName());

                }
                break;
            case MY_CONTACTS:
                if (!ScreenManager.getTopActivityItemFromStack().getClass()
                        .getName().equals(ContactsTabActivity.class.getName())) {
                    // Contacts open only if access was allowed in settings; otherwise a toast
                    // explains and nothing is started.
                    if (DataStore.getInstance(mActivity).isAccessContacts()) {
                        ScreenManager.startActivity(new ContactsTabActivity());

                        ScreenManager.removeAllNotBottom();
                    } else {
                        ToastUtil.ShowToast(mActivity.getString(R.string.access_contacts_msg), mActivity);
                    }
                } else {
                    Log.i(DashboardActivity.class.getName(), "now , you are on"
                            + ContactsTabActivity.class.getName());

                }
                break;
            case SETTINGS:
                // Settings is started without the top-of-stack check used by the other entries.
                ScreenManager.startActivity(new SettingActivity());

                break;

            case LOGOUT:
                // Guards the logout action on the login state, as the row is hidden while logged
                // out.
                if (DataStore.getInstance(mActivity).getLoginState() != DataStore.NOT_LOGGEDIN) {
                    showLogoutDialog();
                }
                break;
        }


    }


    private void showLogoutDialog() {
        String message = mActivity.getResources().getString(R.string.logout_msg);

        String yes = mActivity.getResources().getString(R.string.logout_yes);
        String no = mActivity.getResources().getString(R.string.logout_no);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setMessage(message);
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Action for 'Yes' Button
                setOmntureAction();
                // User data is cleared and the state set before the list is refreshed, so the
                // refreshed count and header read the new state.
                DataStore.getInstance(mActivity).removeAllUserData(mActivity);
                DataStore.getInstance(mActivity).setLoginState(DataStore.NOT_LOGGEDIN);
                // With the login state now 0, getCount drops the logout row from the list.
                notifyDataSetChanged();
                ScreenManager.startActivity(new DashboardActivity());
                // Both cached objects are cleared after the dashboard has been started.
                DataStore.removeMazzikaObject(mActivity);
                MazzikaController.instance = null;
            }
        });

        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public void setOmntureAction() {
        // A BaseActivity is created directly only to call getUserLoggedStateAndType; the returned
        // list must hold at least two entries, read as the logged state and the user type.
        BaseActivity baseActivity = new BaseActivity();
        ArrayList<String> userInfo = baseActivity.getUserLoggedStateAndType();
        OmnitureUtil omnitureUtil = new OmnitureUtil();
        // Records the logout confirmation as a button press from the slide menu.
        omnitureUtil.setOmnitureTrackAction("Slide Menu", userInfo.get(0), userInfo.get(1), "Logout Dialog", "a.ButtonPressed");

    }

    /**
     * Holds the row view and looks up its image and text on each getter call instead of caching
     * them.
     */
    public class OtherListRowHolder {

        private View mConvertView;
        private ImageView image;
        private TextView text;

        public OtherListRowHolder(View convertView) {
            mConvertView = convertView;
        }


        public ImageView getImage() {
            image = (ImageView) mConvertView.findViewById(R.id.list_row_img);
            return image;
        }

        public TextView getText() {
            text = (TextView) mConvertView.findViewById(R.id.list_row_txt);
            return text;
        }


    }

    /**
     * Header holder; like the row holder it re-runs findViewById in each getter, and two getters
     * also change the view they return.
     */
    public class FirstListRowHolder {

        private View convertView;
        private TextView contact_name;
        private TextView helloTextView;
        private Button login_bt;


        public FirstListRowHolder(View convertView) {
            this.convertView = convertView;
        }


        public TextView getContact_name() {
            // The name is filled only when user data, its model and its nice name are all present;
            // otherwise any text already on the view is left as is.
            contact_name = (TextView) convertView
                    .findViewById(R.id.contact_name);
            if (DataStore.getInstance(mActivity)
                    .getExistingUserLocalData() != null
                    && DataStore.getInstance(mActivity)
                    .getExistingUserLocalData().getUserModel() != null
                    && DataStore.getInstance(mActivity)
                    .getExistingUserLocalData().getUserModel()
                    .getNiceName() != null) {
                contact_name.setText(""
                        + DataStore.getInstance(mActivity)
                        .getExistingUserLocalData().getUserModel()
                        .getNiceName());
            }

            return contact_name;
        }

        public TextView getHelloTextView() {
            helloTextView = (TextView) convertView
                    .findViewById(R.id.hello);

            return helloTextView;
        }


        public Button getLogin_button() {
            // Each call resets the button to underlined white login text, so the logged-out branch
            // of UpdateName sets the same text again and the logged-in branch hides it.
            login_bt = (Button) convertView.findViewById(R.id.profile_bt);
            String underlinedString = mActivity.getString(R.string.login);
            login_bt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            login_bt.setTextColor(Color.WHITE);
            login_bt.setText(underlinedString);

            return login_bt;
        }

    }

}
