/*
 * Screen for viewing and editing the user's profile. onCreate reads the saved MISDN and password,
 * inflates the layout and wires the listeners, then fetches the profile with GetProfileTask; its
 * result fills the name, age and email fields and stores the nickname locally. Save checks the
 * email and then runs UpdateProfileTask with the trimmed name and email plus the stored
 * credentials. A response code of 0 shows a success toast, writes the new nickname to the local
 * account and fires DataStore's updateName callback. Both tasks start only while
 * ScreenManager.isOnline() is true, and a null result is ignored without any message.
 */
package vodafone.vis.youth.ui.myaccount.editprofile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import utilities.ToastUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.login.UserModel;
import vodafone.vis.youth.data.model.myprofile.ProfileInfoModel;
import vodafone.vis.youth.ui.changepassword.ChangePasswordActivity;
import vodafone.vis.youth.ui.myaccount.editprofile.task.GetProfileTask;
import vodafone.vis.youth.ui.myaccount.editprofile.task.UpdateProfileTask;

/**
 * EditProfileActivity is a ui for edit profile
 */
public class EditProfileActivity extends BaseActivity {

    private EditText username_edit;
    private EditText age_Edit;
    private EditText email_edit;
    private Button save_bt;
    private TextView usernameValidationTv;
    private TextView emailValidationTv;
    /**
     * Used as the context passed to both tasks and to DataStore.
     */
    private Activity mActivity = this;
    /**
     * Set only by the GetProfileTask callback, and read by setEditTextData.
     */
    private ProfileInfoModel mProfileModel;
    private AccountInfoModel mAccountModel;
    /**
     * Holds the last update response; only code 0 counts as success.
     */
    private ServiceResponseModel mResponseModel;
    private AccountInfoModel accountInfoModel;
    private View rootView;
    /**
     * Filled from the stored MISDN in onCreate and sent as the user name in both tasks.
     */
    String userName;
    String password;
    private Button changePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Edit Profile Screen", "MyAccount Section");
        // The credentials must be read before initViews runs, because initViews ends by calling
        // getProfileData, which uses userName and password.
        mAccountModel  = DataStore.getInstance(AppHelper.getAppContext()).getExistingUserLocalData();
        userName = mAccountModel.getUserModel().getMISDN();
        password = mAccountModel.getUserModel().getPassword();
        // initViews replaces this title with R.string.edit_myprofile.
        actionBarTitle.setText(getResources().getString(R.string.edit_profile));
        rootView = getLayoutInflater().inflate(R.layout.activity_editprofile, null);
        initViews(rootView);
        setActivityView(rootView);
        //Add Activity to Stack Manager
        ScreenManager.pushToBackStack(this);
    }


    /**
     * First init UI views
     *
     * @param rootView root view
     */
    private void initViews(View rootView) {
        actionBarTitle.setText(R.string.edit_myprofile);
        save_bt = (Button) rootView.findViewById(R.id.save_bt);
        changePassword = (Button) rootView.findViewById(R.id.change_password_bt);
        // Kept visible here, and the save handler makes it visible again.
        changePassword.setVisibility(View.VISIBLE);
        age_Edit = (EditText) rootView.findViewById(R.id.age_edit);
        username_edit = (EditText) rootView.findViewById(R.id.username_edit);
        usernameValidationTv = (TextView) rootView.findViewById(R.id.username_validation_tv);
        email_edit = (EditText) rootView.findViewById(R.id.email_edit);
        emailValidationTv = (TextView) rootView.findViewById(R.id.email_validation_tv);
        setEditTextOnTextChange();
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenManager.startActivity(new ChangePasswordActivity());
            }
        });
        save_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword.setVisibility(View.VISIBLE);
                // Re-enables name and email before the update starts; setEnabled leaves age
                // disabled in every case.
                setEnabled(true);
                ScreenManager.hideSoftKeyboard(EditProfileActivity.this);
                updateMyProfile();

            }
        });
        // Runs after the TextWatchers are attached, so the setText calls in setEditTextData also
        // fire them and clear any error styling.
        getProfileData();

    }

    /**
     * Update My Profile
     */
    protected void updateMyProfile() {

        // When offline, save does nothing at all: no validation and no message.
        if (ScreenManager.isOnline()) {
            // setValidation checks only the email, so an empty list means the email passed. For
            // example, "a@b" plus invalid gives one entry, and no request is sent.
            ArrayList<Boolean> emptyFields = setValidation();
            if (emptyFields.size() == 0) {
                setOmnitureAction("IN Edit Profile Screen", "MyAccount Section");
                setOmnitureStartJourney("IN Edit Profile Screen", "MyAccount Section", "Edit Profile Journey");
                // The name and email are trimmed before sending. The credentials are the values
                // captured in onCreate, not a fresh read.
                UpdateProfileTask updateProfileTask = new UpdateProfileTask(mActivity,username_edit.getText().toString().trim(), email_edit.getText().toString().trim(),userName,password ,new AsyncCallBack() {
                    @Override
                    public void onAsyncTaskFinished(Object result) {
                        // A null result or a non-zero code leaves the screen and the stored data
                        // unchanged.
                        if (result != null) {
                            mResponseModel = (ServiceResponseModel) result;
                            if (mResponseModel.getCode() == 0) {
                                setOmnitureEndJourney("IN Edit Profile Screen", "MyAccount Section", "Edit Profile Journey", "Profile edited successfully");
                                ToastUtil.ShowToast(AppHelper.getAppContext().getResources().getString(R.string.update_profile_success), AppHelper.getAppContext());
                                // Reads the stored account again, then takes the name from the
                                // field at the time the response arrives, not at the time of
                                // submit.
                                accountInfoModel  = DataStore.getInstance(EditProfileActivity.this).getExistingUserLocalData();
                                accountInfoModel.getUserModel().setNiceName(username_edit.getText().toString().trim());
                                DataStore.getInstance(mActivity).saveAccountInfoLocally(accountInfoModel);
                                //trigger update Name
                                DataStore.getInstance(mActivity).updateName.onUpdateName(DataStore.getInstance(mActivity).NameRowHolder);
                            }
                        }
                    }
                });
                // The callback only runs after the task finishes, so the stored name is updated
                // later, not during this click.
                updateProfileTask.execute();
            }
        }
    }

    /**
     * Get Profile Data From Web Service
     */
    private void getProfileData() {
        if (ScreenManager.isOnline()) {
            // Refreshes mAccountModel, but the task below still uses the userName and password
            // read in onCreate.
            mAccountModel = DataStore.getInstance(AppHelper.getAppContext()).getExistingUserLocalData();
            GetProfileTask getProfileTask =new GetProfileTask(mActivity,userName,password ,new AsyncCallBack() {
                @Override
                public void onAsyncTaskFinished(Object result) {
                    // If the result is null, the fields stay empty and setEditTextData is never
                    // called.
                    if (result != null) {
                        mProfileModel = (ProfileInfoModel) result;
                        setEditTextData();
                    }
                }
            });
            getProfileTask.execute();
        }
    }


    /**
     * Validate the text fields
     *
     * @return list with one entry per invalid field
     */
    public ArrayList<Boolean> setValidation() {
        // Each invalid field adds one true entry. The entry only counts toward the size; its value
        // is never read.
        ArrayList<Boolean> emptyFields = new ArrayList<Boolean>();
        // isEmpty tests the untrimmed text, while isValidEmail gets the trimmed text. So "  "
        // passes the first test, and isValidEmail then sees an empty string.
        if ((email_edit.getText().toString().isEmpty()) || !Constant.isValidEmail(email_edit.getText().toString().trim())) {
            emptyFields.add(true);
            emailValidationTv.setVisibility(View.VISIBLE);
            // The error styling stays until the email TextWatcher resets it on the next edit.
            email_edit.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            setOmnitureEndJourney("IN Edit Profile Screen", "MyAccount Section", "Edit Profile Journey", "Validation Failed");
        }
        return emptyFields;
    }


    /**
     * When change text in edit text View
     */
    public void setEditTextOnTextChange() {
        // Any change to the name hides its error label and restores the trans_bg background.
        username_edit.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                usernameValidationTv.setVisibility(View.GONE);
                username_edit.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Same reset for the email field, which undoes what setValidation shows.
        email_edit.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                emailValidationTv.setVisibility(View.GONE);
                email_edit.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Set Profile data in edit text views
     */
    private void setEditTextData() {
        if ((mProfileModel != null) && (mProfileModel.getUser() != null)) {
            // A null nickname is shown as an empty field instead of the text "null".
            username_edit.setText(""+ (mProfileModel.getUser().getNickname()==null? "":mProfileModel.getUser().getNickname()));
            // The age is shown after the age_is prefix in the same disabled field, so it is
            // display only.
            age_Edit.setText(getString(R.string.age_is)+mProfileModel.getUser().getAge());
            email_edit.setText(mProfileModel.getUser().getEmail());

            //Store nickname in the local user data
            AccountInfoModel localAccount = DataStore.getInstance(mActivity).getExistingUserLocalData();
            // Saves the server's nickname locally as it is, even when it is null.
            localAccount.getUserModel().setNiceName(mProfileModel.getUser().getNickname());
            DataStore.getInstance(mActivity).saveAccountInfoLocally(localAccount);
        }
        // Runs even when there is no profile data, so the fields become editable but empty.
        setEnabled(true);
    }


    /**
     * makes edit text views enabled/disabled according to the status
     *
     * @param status true to enable the name and email fields
     */
    private void setEnabled(boolean status) {
        // Age stays disabled whatever the status is; only name and email follow the flag.
        age_Edit.setEnabled(false);
        if (status) {
            username_edit.setEnabled(true);
            email_edit.setEnabled(true);
        } else {
            username_edit.setEnabled(false);
            email_edit.setEnabled(false);
        }
    }
}
