/*
 * Shows the sign-in form, validates the mobile number and password, and runs LoginTask with the
 * trimmed input. The task's callback saves the account locally and then routes the user by static
 * DataStore flags. The flags are checked in order: migrate-to-create-account, contacts, chat,
 * Mazzika. The first one set wins, and with none set the stack is cleared and the dashboard
 * opened. init registers the activity on the ScreenManager back stack, and onDestroy removes it
 * after cancelling a pending or running login task.
 */
package vodafone.vis.youth.ui.login;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import utilities.MobileNumberValidationUtility;
import utilities.OmnitureUtil;
import utilities.ToastUtil;
import utilities.UiUtilties;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.mazzika.Mazzika;
import vodafone.vis.youth.ui.dashboard.ChatController;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.dashboard.MazzikaController;
import vodafone.vis.youth.ui.dashboard.MazzikaTask;
import vodafone.vis.youth.ui.forgetpassword.SendTempPasswordActivity;
import vodafone.vis.youth.ui.login.task.LoginTask;
import vodafone.vis.youth.ui.plans.ConfirmationPlanActivity;

public class LoginActivity extends BaseActivity {
    /**
     * Holds this activity, so the anonymous listeners and callbacks can reach it where this would
     * mean the listener.
     */
    private Activity mActivity = this;
    private EditText userNameEd, passwordEd;
    private TextView usernameValidationTv, passwordValidationTV;
    LoginTask loginTask;
    private Button Login_bt, forget_bt;
    private View rootView;
    private DataStore dataStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Login Screen", "Login Section");
        // Inflated against BaseActivity's frameLayout without attaching. It is attached later by
        // setActivityView, after init has wired its views.
        rootView = getLayoutInflater().inflate(R.layout.activity_sign_in, frameLayout, false);
        dataStore = DataStore.getInstance(mActivity);
        init(rootView);
        setActivityView(rootView);
    }

    private void init(View view) {
        actionBarTitle.setText(getResources().getString(R.string.login));


        usernameValidationTv = (TextView) view.findViewById(R.id.username_validation_tv);
        passwordValidationTV = (TextView) view.findViewById(R.id.password_validation_tv);

        userNameEd = (EditText) view.findViewById(R.id.username_edit);
        passwordEd = (EditText) view.findViewById(R.id.password_edit);
        setEditTextOnTextChange();

        Login_bt = (Button) view.findViewById(R.id.login_bt);
        Login_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the click does nothing: no journey is started and no validation
                // runs.
                if (ScreenManager.isOnline()) {
                    setOmnitureStartJourney("IN Login Screen", "Login Section", "Login Journey");
                    // setValidation adds one entry per invalid field, so only an empty list lets
                    // login proceed. For example, a valid number with an empty password gives size
                    // 1 and ends the journey as Validation Failed.
                    if (setValidation().size() == 0) {
                        setOmnitureAction("IN Login Screen", "Login Section");
                        loginTask = new LoginTask(mActivity, userNameEd.getText().toString().trim(), passwordEd.getText().toString().trim(), new AsyncCallBack() {
                            @Override
                            public void onAsyncTaskFinished(Object result) {
                                // A null result or a non-zero code skips every branch below, and
                                // only the keyboard is hidden here.
                                if (result != null) {
                                    AccountInfoModel responseModel = (AccountInfoModel) result;
                                    if (responseModel.getCode() == 0) {
                                        new OmnitureUtil().setOmnitureIdentifier();
                                        setOmnitureEndJourney("IN Login Screen", "Login Section", "Login Journey", "Login succeed");

                                        //save password manually
                                        responseModel.getUserModel().setPassword(passwordEd.getText().toString().trim());

                                        dataStore.saveAccountInfoLocally(responseModel);
                                        // The migrate check comes first, so a user with this flag
                                        // set goes to plan confirmation even if a contacts, chat
                                        // or Mazzika flag is also set. This branch does not clear
                                        // its flag.
                                        if (DataStore.getInstance(LoginActivity.this).isGoToCreateAccountFromMigrate()) {
                                            ScreenManager.startActivity(new ConfirmationPlanActivity());
                                            ScreenManager.removeActivityFromBackStack(LoginPagerActivity.class.getName());
                                            ScreenManager.removeActivityFromBackStack(LoginActivity.class.getName());
                                        } else if (DataStore.CommingFromContacts) {
                                            ScreenManager.removeActivityFromBackStack(LoginPagerActivity.class.getName());
                                            ScreenManager.removeActivityFromBackStack(LoginActivity.class.getName());
                                            DataStore.CommingFromContacts = false;
                                        } else if (DataStore.CommingFromChat) {
                                            // Non-youth users get the join_plan toast and no chat.
                                            // Either way, both login screens are removed and the
                                            // flag is cleared.
                                            if (dataStore.getUserYouthState() == DataStore.LOGIN_NONYOUTH) {
                                                ToastUtil.ShowToast(getResources().getString(R.string.join_plan), LoginActivity.this);
                                                setOmnitureEndJourney("Chat Screen", "Chat Section", "Chat Journey", "Non youth user");
                                            } else {
                                                ChatController.getInstance(LoginActivity.this).startMChat();
                                                setOmnitureEndJourney("Chat Screen", "Chat Section", "Chat Journey", "Chat closed");
                                            }
                                            ScreenManager.removeActivityFromBackStack(LoginPagerActivity.class.getName());
                                            ScreenManager.removeActivityFromBackStack(LoginActivity.class.getName());
                                            DataStore.CommingFromChat = false;
                                        } else if (DataStore.CommingFromMazika) {
                                            if (dataStore.getUserYouthState() == DataStore.LOGIN_NONYOUTH) {
                                                ToastUtil.ShowToast(getResources().getString(R.string.join_plan), LoginActivity.this);
                                            } else {
                                                executeMazzikaTask(LoginActivity.this);
                                            }
                                            DataStore.CommingFromMazika = false;
                                        } else {
                                            // The stack is emptied before the dashboard starts, so
                                            // the login screens are not left beneath it.
                                            ScreenManager.removeAllFromStack();
                                            ScreenManager.startActivity(new DashboardActivity(), true);
                                        }
                                    }
                                }
                                // Runs for every callback, whether or not the login succeeded.
                                UiUtilties.hideKeyboard(mActivity);
                            }
                        });
                        loginTask.execute();
                    } else {
                        setOmnitureEndJourney("IN Login Screen", "Login Section", "Login Journey", "Validation Failed");
                    }
                }
            }
        });

        forget_bt = (Button) view.findViewById(R.id.forget_bt);
        forget_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOmnitureStartJourney("IN Login Screen", "Login Section", "Forget Password Journey");

                ScreenManager.startActivity(new SendTempPasswordActivity());

            }
        });
        // Pairs with removeActivityFromStackWithoutFinish in onDestroy.
        ScreenManager.pushToBackStack(this);
    }

    /**
     * Every entry is true, so only the size matters. The username fails when empty or rejected by
     * MobileNumberValidationUtility, and the password fails only when empty. Both checks read the
     * raw text, not the trimmed text that the click handler sends.
     */
    public ArrayList<Boolean> setValidation() {
        ArrayList<Boolean> inValidList = new ArrayList<Boolean>();
        if (userNameEd.getText().toString().isEmpty() || !MobileNumberValidationUtility.isValidMobileNumber(userNameEd.getText().toString())) {
            usernameValidationTv.setVisibility(View.VISIBLE);
            userNameEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            inValidList.add(true);
        }
        if (passwordEd.getText().toString().isEmpty()) {
            passwordValidationTV.setVisibility(View.VISIBLE);
            passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            inValidList.add(true);
        }
        return inValidList;
    }

    /**
     * Any edit to a field hides that field's error label and resets its background. The error
     * shows again only on the next login click.
     */
    public void setEditTextOnTextChange() {
        userNameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                usernameValidationTv.setVisibility(View.GONE);
                userNameEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordValidationTV.setVisibility(View.GONE);
                passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Reads the MSISDN and password from the locally saved account, so it must run after
     * saveAccountInfoLocally. The callback opens Mazzika when the package tariff type contains
     * Daily, PayAsYouGo or Monthly. Otherwise it toasts join_plan. Either way, both login screens
     * are then removed from the stack.
     */
    public void executeMazzikaTask(final Activity activity) {
        MazzikaTask mazzikaTask = new MazzikaTask(activity, DataStore.getInstance(activity).getExistingUserLocalData().getUserModel().getMISDN(), DataStore.getInstance(activity).getExistingUserLocalData().getUserModel().getPassword(), new AsyncCallBack() {
            @Override
            public void onAsyncTaskFinished(Object result) {
                Mazzika mzAccount = (Mazzika) result;
                // contains is case-sensitive, so a tariff type of "Monthly Bundle" matches but
                // "monthly" does not.
                if ((mzAccount.getVodafoneMazzika().getMazzikaPackage().getTariff_type().contains("Daily")
                        || mzAccount.getVodafoneMazzika().getMazzikaPackage().getTariff_type().contains("PayAsYouGo")
                        || mzAccount.getVodafoneMazzika().getMazzikaPackage().getTariff_type().contains("Monthly"))) {
                    MazzikaController.getInstance().openMazzika(activity);

                } else
                    ToastUtil.ShowToast(activity.getString(R.string.join_plan), activity);

                ScreenManager.removeActivityFromBackStack(LoginPagerActivity.class.getName());
                ScreenManager.removeActivityFromBackStack(LoginActivity.class.getName());
            }
        });
        mazzikaTask.execute();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A task that has finished is left alone. Cancelling a pending or running task means
        // AsyncTask will not call onPostExecute, so the login callback does not run against this
        // destroyed activity.
        if (loginTask != null && (loginTask.getStatus() == AsyncTask.Status.RUNNING || loginTask.getStatus() == AsyncTask.Status.PENDING)) {
            loginTask.cancel(true);
        }
        // Uses the without-finish variant because the activity is already being destroyed.
        ScreenManager.removeActivityFromStackWithoutFinish(LoginActivity.class.getName());
    }


}
