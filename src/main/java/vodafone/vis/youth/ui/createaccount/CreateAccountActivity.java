/*
 * Collects a nickname, password, confirmation and email to register an account, then logs the new
 * account in and chooses the next screen. The verification code comes from the intent extras. A
 * finish tap while ScreenManager reports online runs setValidation, and only an empty result
 * starts CreateAccountTask. Its callback, on code 0, starts callLoginService and removes the
 * signup screens from the back stack. callLoginService then saves the returned account info and
 * opens the plan confirmation, the dashboard plus migration pager, or the dashboard alone. Text
 * watchers clear a field's error state as soon as that field is edited.
 */
package vodafone.vis.youth.ui.createaccount;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.createaccount.CreateAccountServiceResponseModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.ui.createaccount.task.CreateAccountTask;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.login.LoginPagerActivity;
import vodafone.vis.youth.ui.login.migrationPager.MigrationPagerActivity;
import vodafone.vis.youth.ui.login.task.LoginTask;
import vodafone.vis.youth.ui.mobilevalidation.MobileValidationActivity;
import vodafone.vis.youth.ui.plans.ConfirmationPlanActivity;
import vodafone.vis.youth.ui.verificationcode.VerificationActivity;

public class CreateAccountActivity extends BaseActivity {
    Bundle bundle;
    private EditText nickNameEd, passwordEd, confirmEd, emailEd;
    private TextView nickNameValidationTv, passwordValidationTv, confirmValidationTv, emailValidationTv;
    private Button finish_bt;
    private DataStore dataStore;
    private View rootView;
    private Activity mActivity;
    AppHelper appHelper;
    /**
     * Set from the intent extras when they are present; otherwise it stays false.
     */
    boolean commingFromPlansTologin = false;
    /**
     * Passed unchanged to CreateAccountTask. It is null when the intent has no extras or no entry
     * under VERIFICATION_CODE.
     */
    private String verificationCode;
    LoginTask loginTask;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Create Account Personal Info Screen", "Create Account Section");
        bundle = getIntent().getExtras();
        // The extras are optional, so both values keep their defaults when the activity is started
        // without any.
        if(bundle != null) {
            commingFromPlansTologin = bundle.getBoolean(Constant.commingFormPlansToLogin);
            verificationCode = bundle.getString(Constant.VERIFICATION_CODE);
        }
        mActivity = this;
        appHelper = (AppHelper) getApplicationContext();
        rootView = getLayoutInflater().inflate(R.layout.activity_createaccount, null);
        dataStore = DataStore.getInstance(mActivity);
        initViews();
        setActivityView(rootView);
        // Pushed here and removed in onDestroy, and also removed by the creation callback once the
        // account exists.
        ScreenManager.pushToBackStack(this);
    }

    /**
     * method to get references of the Java objects from their corresponding xml ids and initialize views.
     */
    private void initViews() {
        actionBarTitle.setText(getResources().getString(R.string.create_account));

        nickNameEd = (EditText) rootView.findViewById(R.id.nick_name_edit);
        nickNameValidationTv = (TextView) rootView.findViewById(R.id.nickname_validation_tv);

        passwordEd = (EditText) rootView.findViewById(R.id.password_edit);
        passwordValidationTv = (TextView) rootView.findViewById(R.id.password_validation_tv);

        confirmEd = (EditText) rootView.findViewById(R.id.confirm_edit);
        confirmValidationTv = (TextView) rootView.findViewById(R.id.confirm_validation_tv);

        emailEd = (EditText) rootView.findViewById(R.id.email_edit);
        emailValidationTv = (TextView) rootView.findViewById(R.id.email_validation_tv);

        setEditTextOnTextChange();

        finish_bt = (Button) rootView.findViewById(R.id.finish_bt);
        finish_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ScreenManager reports offline, the tap does nothing: no validation runs and
                // no message is shown.
                if(ScreenManager.isOnline()){
                    // setValidation adds one entry per failing field, so size 0 means every
                    // checked field passed. For example, an empty password plus a mismatched
                    // confirmation gives two entries, and no request is sent.
                    if (CreateAccountActivity.this.setValidation().size() == 0) {
                        setOmnitureAction("IN Create Account Personal Info Screen", "Create Account Section", "Create Account Action");
                        // The mobile number is the static Constant.MOBILE_NUMBER rather than a
                        // field on this screen. The nickname, password and email are sent trimmed.
                        new CreateAccountTask(CreateAccountActivity.this, Constant.MOBILE_NUMBER, nickNameEd.getText().toString().trim(), passwordEd.getText().toString().trim(), emailEd.getText().toString().trim(),verificationCode, new AsyncCallBack() {
                            @Override
                            public void onAsyncTaskFinished(Object object) {
                                // A null result or a non-zero code leaves the user on the filled
                                // form, with no change and no message.
                                if(object != null) {
                                    CreateAccountServiceResponseModel serviceResponse = (CreateAccountServiceResponseModel)object;
                                    if(serviceResponse.getCode() == 0)
                                    {
                                        setOmnitureEndJourney("IN Login Welcome Screen", "Login Section", "Create Account Journey", "Account created successfully");
                                        if(AppHelper.InBackStack.size()>0){

                                        }

                                        // The returned gift flag is passed into callLoginService.
                                        CreateAccountActivity.this.callLoginService(serviceResponse.isGift());

                                        // These removals clear the earlier signup screens and this
                                        // one from ScreenManager's stack, so back navigation
                                        // cannot return into the finished signup flow.
                                        ScreenManager.removeActivityFromBackStack(LoginPagerActivity.class.getName());
                                        ScreenManager.removeActivityFromBackStack(MobileValidationActivity.class.getName());
                                        ScreenManager.removeActivityFromBackStack(VerificationActivity.class.getName());
                                        ScreenManager.removeActivityFromBackStack(CreateAccountActivity.class.getName());

                                    }
                                }
                            }
                        }).execute();
                    } else {
                        setOmnitureEndJourney("IN Login Welcome Screen", "Login Section", "Create Account Journey", "Validation Failed");
                    }
                }

            }
        });

    }

    private void callLoginService(final boolean isGift) {
        // LoginTask receives whatever DashboardActivity ScreenManager holds on its back stack
        // instead of this activity, which the creation callback removes from that stack. The
        // password is read again from the field and trimmed, so it matches what was registered.
        loginTask = new LoginTask(ScreenManager.getActivityFromBackStack(DashboardActivity.class.getName()), Constant.MOBILE_NUMBER, passwordEd.getText().toString().trim(), new AsyncCallBack() {

            @Override
            public void onAsyncTaskFinished(Object object) {
                if (object != null) {
                    AccountInfoModel accountInfo = (AccountInfoModel) object;
                    // Code 0 marks success, as in the creation callback. The account info is
                    // stored before any screen is started, so the next screens can read it.
                    if(accountInfo.getCode() == 0){
                        dataStore.saveAccountInfoLocally(accountInfo);
                        // The order sets the precedence: the migrate flag wins, then a non-youth
                        // login state, and only otherwise the plain dashboard.
                        if (DataStore.getInstance(CreateAccountActivity.this).isGoToCreateAccountFromMigrate()) {
                            ScreenManager.startActivity(new ConfirmationPlanActivity());
                        } else if(DataStore.getInstance(CreateAccountActivity.this).getLoginState() == DataStore.LOGIN_NONYOUTH){
                            // Any existing dashboard entry is removed first, so a fresh
                            // DashboardActivity is started. The migration pager is then started on
                            // top of it.
                            ScreenManager.removeActivityFromBackStack(DashboardActivity.class.getName());
                            ScreenManager.startActivity(new DashboardActivity());
                            ScreenManager.startActivity(new MigrationPagerActivity());
                        }else {
                            ScreenManager.startActivity(new DashboardActivity());
                        }
                    }else{
                        // On a failed or missing login result, every screen but the dashboard is
                        // cleared and this activity finishes.
                        ScreenManager.removeAllExceptActivity(DashboardActivity.class.getName());
                        finish();
                    }

                } else {
                    ScreenManager.removeAllExceptActivity(DashboardActivity.class.getName());
                    finish();
                }
        }
    });
        loginTask.execute();
    }

    /**
     * method to apply validation on the Edit Texts, and return a list holding an entry for each one that is not valid.
     */
    public ArrayList<Boolean> setValidation() {
        // Every entry is true; only the number of entries matters to the caller. All three checks
        // run even after one fails, so every bad field is marked at once. The nickname is not
        // checked here.
        ArrayList<Boolean> validationResult = new ArrayList<Boolean>();
        // The empty check uses the raw text, but verifyPassword gets the trimmed text. A password
        // of only spaces therefore passes the first test and reaches verifyPassword as an empty
        // string.
        if (passwordEd.getText().toString().isEmpty() || !Constant.verifyPassword(passwordEd.getText().toString().trim())) {
            passwordValidationTv.setVisibility(View.VISIBLE);
            passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            validationResult.add(true);
        }
        // Both sides are trimmed before comparing, so "abc " in the confirmation matches "abc" in
        // the password.
        if (confirmEd.getText().toString().isEmpty() || !confirmEd.getText().toString().trim().equals(passwordEd.getText().toString().trim())) {
            confirmValidationTv.setVisibility(View.VISIBLE);
            confirmEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            validationResult.add(true);
        }
        if (emailEd.getText().toString().isEmpty() || !Constant.isValidEmail(emailEd.getText().toString().trim())) {
            emailValidationTv.setVisibility(View.VISIBLE);
            emailEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            validationResult.add(true);
        }
        return validationResult;
    }

    /**
     * Each watcher resets only its own field. An error shown by setValidation disappears on the
     * first edit and comes back only on the next finish tap.
     */
    public void setEditTextOnTextChange() {
        setNickNameOnTextChange();
        setPasswordOnTextChange();
        setConfirmOnTextChange();
        setEmailOnTextChange();
    }

    /**
     * Hide the validation message and restore the normal background when the text changes
     */
    private void setNickNameOnTextChange() {
        // onTextChanged fires for any change to the text, including one made in code, and clears
        // the error without re-validating.
        nickNameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nickNameValidationTv.setVisibility(View.GONE);
                nickNameEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hide the validation message and restore the normal background when the text changes
     */
    private void setPasswordOnTextChange() {
        passwordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordValidationTv.setVisibility(View.GONE);
                passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hide the validation message and restore the normal background when the text changes
     */
    private void setConfirmOnTextChange() {
        confirmEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmValidationTv.setVisibility(View.GONE);
                confirmEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hide the validation message and restore the normal background when the text changes
     */
    private void setEmailOnTextChange() {
        emailEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailValidationTv.setVisibility(View.GONE);
                emailEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is already being destroyed, so only its stack entry is removed, without
        // asking it to finish again.
        ScreenManager.removeActivityFromStackWithoutFinish(CreateAccountActivity.class.getName());
    }
}
