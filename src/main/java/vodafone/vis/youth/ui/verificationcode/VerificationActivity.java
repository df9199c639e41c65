/*
 * Collects a verification code for the number held in Constant.MOBILE_NUMBER and submits it. The
 * Next button requires connectivity and a non-empty field, then sends the number and the trimmed
 * code through VerificationCodeTask. On a zero response code it opens CreateAccountActivity with
 * the code. Send again reruns MobileValidationTask for the same number. A text watcher clears the
 * error state that validation sets. The activity joins ScreenManager's back stack on create and
 * leaves it on destroy.
 */
package vodafone.vis.youth.ui.verificationcode;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.ui.createaccount.CreateAccountActivity;
import vodafone.vis.youth.ui.mobilevalidation.task.MobileValidationTask;
import vodafone.vis.youth.ui.verificationcode.task.VerificationCodeTask;

public class VerificationActivity extends BaseActivity {

    private EditText verificationCodeEd;
    private TextView verificationValidationTv, mobileTv;
    private Button next_bt;
    private Button send_bt;
    private View rootView;
    /**
     * Read from bundle in onCreate when bundle is non-null; only then can it become true.
     */
    boolean commingFromPlansTologin = false;
    Bundle bundle;
    private Activity mActivity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundle != null) {
            commingFromPlansTologin = bundle.getBoolean(Constant.commingFormPlansToLogin);
        }
        // The layout is inflated and its views wired before setActivityView hands it to
        // BaseActivity.
        rootView = getLayoutInflater().inflate(R.layout.activity_verfication_code, null);
        initView();
        setActivityView(rootView);
        // Paired with removeActivityFromBackStack in onDestroy, which removes the entry by class
        // name.
        ScreenManager.pushToBackStack(this);
    }

    private void initView() {
        actionBarTitle.setText(getResources().getString(R.string.create_account));

        verificationCodeEd = (EditText) rootView.findViewById(R.id.verification_code_ed);
        verificationValidationTv = (TextView) rootView.findViewById(R.id.verification_validation_tv);
        mobileTv = (TextView) rootView.findViewById(R.id.mobile_number);
        String mobileNumber = getResources().getString(R.string.mobile_number);
        // The number is shown in bold after the label by rendering the text as HTML.
        mobileTv.setText(Html.fromHtml(mobileNumber + ", <b>" + Constant.MOBILE_NUMBER + "</b>"));
        setEditTextOnTextChange();

        // Next button
        next_bt = (Button) rootView.findViewById(R.id.next_bt);
        next_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when offline or when validation records an error; an empty list
                // means the field passed.
                if (ScreenManager.isOnline()) {
                    ArrayList<Boolean> list = setValidation();
                    if (list.size() == 0) {
                        new VerificationCodeTask(mActivity, Constant.MOBILE_NUMBER, verificationCodeEd.getText().toString().trim(), new AsyncCallBack() {
                            @Override
                            public void onAsyncTaskFinished(Object successObject) {
                                if (successObject != null) {
                                    ServiceResponseModel result = (ServiceResponseModel) successObject;
                                    // Only response code 0 moves on; any other code or a null
                                    // result leaves the user on this screen.
                                    if (result.getCode() == 0) {
                                        if (!commingFromPlansTologin) {
                                            bundle = null;
                                        }
                                        // This local Bundle shadows the field and carries just the
                                        // trimmed code under VERIFICATION_CODE.
                                        Bundle bundle = new Bundle();
                                        bundle.putString(Constant.VERIFICATION_CODE, verificationCodeEd.getText().toString().trim());
                                        ScreenManager.startActivity(new CreateAccountActivity(), bundle);
                                    }
                                }
                            }
                        }).execute();
                    }
                }
            }
        });

        // Send again button
        send_bt = (Button) rootView.findViewById(R.id.send_again_bt);
        send_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the code again for the same number through MobileValidationTask.
                new MobileValidationTask(mActivity, Constant.MOBILE_NUMBER, new AsyncCallBack() {
                    @Override
                    public void onAsyncTaskFinished(Object successObject) {
                        if (successObject != null) {
                            ServiceResponseModel result = (ServiceResponseModel) successObject;
                        }
                    }
                }).execute();
            }
        });

    }

    /**
     * Returns one true entry per failed check, so callers test for an empty list. The only check
     * is for an empty field, which also shows the error label and the error background.
     */
    public ArrayList<Boolean> setValidation() {
        ArrayList<Boolean> errorsList = new ArrayList<>();
        if (verificationCodeEd.getText().toString().isEmpty()) {
            verificationValidationTv.setVisibility(View.VISIBLE);
            verificationCodeEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
            errorsList.add(true);

        }

        return errorsList;
    }


    public void setEditTextOnTextChange() {
        verificationCodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit hides the validation message and restores the normal background,
                // undoing setValidation's error state.
                verificationValidationTv.setVisibility(View.GONE);
                verificationCodeEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.removeActivityFromBackStack(VerificationActivity.class.getName());

    }
}
