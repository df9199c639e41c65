/*
 * A change-password screen that validates three fields locally. Only when every check passes and
 * the device is online does it run ChangePasswordTask with the stored MSISDN and password plus the
 * trimmed old and new passwords. The stored account model is read once in onCreate and reused by
 * the save handler. On a success code the new password may be written into that model, which is
 * then saved before moving to the profile screen. setValidation shows errors, while the text
 * watchers hide a field's error as soon as it is edited, so errors reappear only on the next save.
 */
package vodafone.vis.youth.ui.changepassword;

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
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.ui.changepassword.task.ChangePasswordTask;
import vodafone.vis.youth.ui.myaccount.editprofile.EditProfileActivity;

public class ChangePasswordActivity extends BaseActivity {
    private EditText oldPasswordEd, passwordEd, confirmEd;
    private TextView oldPasswordValidationTv,confirmValidationTv,passwordValidationTv;
    private Button save_bt;
    AccountInfoModel accountModel;
    String userName,password;
    /**
     * Gives the anonymous listeners and callbacks a reference to the activity, since inside them
     * this refers to the inner object.
     */
    private Activity mActivity = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOmnitureName("IN Change Password Screen", "MyAccount Section");
        // Read once here; the save handler uses this same instance both for the request and for
        // saving the updated password.
        accountModel = DataStore.getInstance(mActivity).getExistingUserLocalData();

        View child = getLayoutInflater().inflate(R.layout.activity_change_password, null);
        // initViews runs before setActivityView and writes to the inherited actionBarTitle, so
        // that field must already be set at this point.
        initViews(child);
        setActivityView(child);

    }

    /* INITIALIZE VIEWS*/
    private void initViews(View view) {
        actionBarTitle.setText(getResources().getString(R.string.change_password));
        oldPasswordEd = (EditText) view.findViewById(R.id.oldpassword_edit);
        oldPasswordValidationTv=(TextView) view.findViewById(R.id.old_password_validation_tv);
        passwordEd= (EditText) view.findViewById(R.id.password_edit);
        passwordValidationTv=(TextView) view.findViewById(R.id.password_validation_tv);
        confirmEd= (EditText) view.findViewById(R.id.confirm_edit);
        confirmValidationTv=(TextView) view.findViewById(R.id.confirm_validation_tv);
        setEditTextOnTextChange();


        save_bt=(Button)view.findViewById(R.id.save_new_password_bt);

        save_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOmnitureStartJourney("IN Change Password Screen", "MyAccount Section", "Change Password Journey");
                /*isConnected*/
                if (ScreenManager.isOnline()) {
                    // An empty list means no field failed. For example, an empty old password plus
                    // a mismatched confirmation gives size 2, and no request is sent.
                    if (setValidation().size()==0) {
                        setOmnitureAction("IN Change Password Screen", "Login Section", "Save Action");
                        // The MSISDN and stored password come from the saved account. The old and
                        // new passwords are trimmed before sending, matching the trimmed
                        // new-password checks in setValidation.
                        new ChangePasswordTask(mActivity, accountModel.getUserModel().getMISDN(), accountModel.getUserModel().getPassword(), oldPasswordEd.getText().toString().trim(), passwordEd.getText().toString().trim(), new AsyncCallBack() {
                            @Override
                            public void onAsyncTaskFinished(Object returnedObj) {

                                // A null result, or any code other than 0, leaves the screen as it
                                // is with no message.
                                if(returnedObj!=null){
                                    // code 0 means the password was changed
                                    if(((ServiceResponseModel)returnedObj).getCode() == 0){
                                        setOmnitureEndJourney("IN Change Password Screen", "MyAccount Section", "Change Password Journey", "Change password succeed");

                                        // The if covers only the next statement. The stored
                                        // password is replaced only when DataStore has no MSISDN
                                        // token, but the account is still saved, the toast shown
                                        // and EditProfileActivity started either way.
                                        if(DataStore.getInstance(ChangePasswordActivity.this).getMsisdnToken()==null)
                                        accountModel.getUserModel().setPassword(passwordEd.getText().toString().trim());

                                        DataStore.getInstance(mActivity).saveAccountInfoLocally(accountModel);
                                        ToastUtil.ShowToast(getResources().getString(R.string.change_password_success), mActivity);
                                        ScreenManager.startActivity(new EditProfileActivity());
                                    }



                                }
                            }
                        }).execute();


                    }
                }
            }
        });
    }

    /* validate the fields, one entry per error found */
    public ArrayList<Boolean> setValidation() {
        ArrayList<Boolean> errorIndicator = new ArrayList<Boolean>();
        // The checks are independent, so several fields can be flagged in one pass, each adding
        // one entry.
        if (oldPasswordEd.getText().toString().isEmpty()) {
            oldPasswordValidationTv.setVisibility(View.VISIBLE);
            oldPasswordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            errorIndicator.add(true);
        }
        if (passwordEd.getText().toString().isEmpty()) {
            passwordValidationTv.setVisibility(View.VISIBLE);
            passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            errorIndicator.add(true);
        }
        else
        if (!Constant.verifyPassword(passwordEd.getText().toString().trim())) {

            passwordValidationTv.setVisibility(View.VISIBLE);
            passwordValidationTv.setText(getResources().getString(R.string.password_doesnot_match_pattern));
            passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            errorIndicator.add(true);
        }




        // Both sides are trimmed before comparing, so "abc " confirms "abc". An empty confirmation
        // is flagged even when the new password is empty too.
        if (confirmEd.getText().toString().isEmpty() || !confirmEd.getText().toString().trim().equals(passwordEd.getText().toString().trim()) ) {
            confirmValidationTv.setVisibility(View.VISIBLE);
            confirmEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            errorIndicator.add(true);
        }

        return errorIndicator;
    }

    /* when user enter text in edit text change its background to normal */
    public void setEditTextOnTextChange() {

        // Any edit hides this field's error and resets its background to trans_bg; the error
        // returns only when setValidation runs again on save.
        oldPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                oldPasswordValidationTv.setVisibility(View.GONE);
                oldPasswordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same reset for the new password field.
        passwordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                passwordValidationTv.setVisibility(View.GONE);
                passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same reset for the confirmation field.
        confirmEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                confirmValidationTv.setVisibility(View.GONE);
                confirmEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
}
