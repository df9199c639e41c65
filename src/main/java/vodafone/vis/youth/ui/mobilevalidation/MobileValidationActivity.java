/*
 * Collects a mobile number for account creation, checks it locally, sends it for server
 * verification and opens the verification screen when the server accepts it. onCreate reads the
 * plans-to-login flag, inflates the layout and wires the views before handing the root view to the
 * base class. Tapping next runs setValidation, which marks the field and reports errors, and the
 * text watcher clears those marks on the next edit.
 */
package vodafone.vis.youth.ui.mobilevalidation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import utilities.MobileNumberValidationUtility;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.ui.mobilevalidation.task.MobileValidationTask;
import vodafone.vis.youth.ui.verificationcode.VerificationActivity;

/**
 * Create Account Screen>> Mobile Number Screen
 */

public class MobileValidationActivity extends BaseActivity {

    private Button next_bt;
    private EditText mobileEd;

    private TextView mobileValidationTv;
    private View rootView;
    private Activity mActivity = this;
    Intent intent;
    boolean commingFromPlansTologin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Setting Screen Name for omniture
         */

        setOmnitureName("IN Create Account Mobile Number Screen", "Create Account Section");

        intent = getIntent();

        if (intent != null) {
            commingFromPlansTologin = getIntent().getBooleanExtra(Constant.commingFormPlansToLogin, false);
        }

        //Calling  layout
        rootView = getLayoutInflater().inflate(R.layout.activity_mobile_validation, null);
        //initialize views
        initViews();

        setActivityView(rootView);
        ScreenManager.pushToBackStack(this);

    }

    /**
     * rootView must already be inflated in onCreate, since every view here is looked up on it.
     */
    private void initViews() {

        actionBarTitle.setText(getResources().getString(R.string.create_account));

        mobileEd = (EditText) rootView.findViewById(R.id.mobile_ed);
        mobileValidationTv = (TextView) rootView.findViewById(R.id.mobile_validation_tv);
        next_bt = (Button) rootView.findViewById(R.id.next_bt);
        setEditTextOnTextChange();

        next_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The && short-circuits: when ScreenManager.isOnline() is false, setValidation
                // never runs, so no error marks appear and nothing is sent; an empty list means
                // the number passed.
                if (ScreenManager.isOnline() && setValidation().size() == 0) {

                    // The global keeps the text as typed, while the task below receives the
                    // trimmed text.
                    Constant.MOBILE_NUMBER = mobileEd.getText().toString();

                    MobileValidationTask sms = new MobileValidationTask(MobileValidationActivity.this.mActivity, mobileEd.getText().toString().trim(), new AsyncCallBack() {
                        @Override
                        public void onAsyncTaskFinished(Object result) {

                            if (result != null) {

                                ServiceResponseModel mMobileValidationModel = (ServiceResponseModel) result;

                                // The task passes any non-null model here; only code 0 moves on,
                                // and any other code leaves the user on this screen with no
                                // message from this callback.
                                if (mMobileValidationModel.getCode() == 0) {

                                    // Clears the stored intent reference unless the screen was
                                    // reached from the plans-to-login flow; the flag itself was
                                    // already read in onCreate.
                                    if (commingFromPlansTologin == false) {
                                        intent = null;
                                    }
                                    ScreenManager.startActivity(new VerificationActivity());
                                }
                            }
                        }
                    });
                    sms.execute();

                }
            }
        });

    }


    /**
     * Returns one true entry per failed check, so callers test size() == 0; empty text and an
     * invalid number share one check, so for example empty text gives [true] and shows the error
     * text and error background.
     */
    public ArrayList<Boolean> setValidation() {
        ArrayList<Boolean> errorFlag = new ArrayList<>();

        if (mobileEd.getText().toString().isEmpty() || !MobileNumberValidationUtility.isValidMobileNumber(mobileEd.getText().toString())) {
            mobileValidationTv.setVisibility(View.VISIBLE);
            mobileEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            errorFlag.add(true);
        }

        return errorFlag;

    }

    private void setEditTextOnTextChange() {
        mobileEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit, even one that keeps the number invalid, hides the error text and
                // resets the background until next is tapped again.
                mobileValidationTv.setVisibility(View.GONE);
                mobileEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
