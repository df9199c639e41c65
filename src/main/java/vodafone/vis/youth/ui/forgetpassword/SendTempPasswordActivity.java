/*
 * First step of the forgot-password flow: it collects and validates a mobile number, stores the
 * trimmed value in the shared Constant.MOBILE_NUMBER, and requests a temporary password through
 * SendTempPasswordTask. On a response code of 0 it opens ResetPasswordActivity, which reads that
 * same shared number. The activity registers itself on ScreenManager's back stack in onCreate and
 * unregisters in onDestroy, so ResetPasswordActivity can remove it by class name after a
 * successful reset.
 */
package vodafone.vis.youth.ui.forgetpassword;

import android.app.Activity;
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
import vodafone.vis.youth.ui.forgetpassword.task.SendTempPasswordTask;

public class SendTempPasswordActivity extends BaseActivity {

	private EditText mobileEd;
	private TextView mobileValidationTv;
	private Button getpassword_bt;
	private View rootView ;
    private Activity mActivity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setOmnitureName("IN Temp Password Screen","MyAccount Section");
		rootView = getLayoutInflater().inflate(R.layout.activity_forget_password, null);

		initViews();
		setActivityView(rootView);
		// The entry is keyed by class name, matching the removals in onDestroy and in
		// ResetPasswordActivity.
		ScreenManager.pushToBackStack(this);

	}

	private void initViews() {

		actionBarTitle.setText(getResources().getString(R.string.forget_password));
		mobileEd = (EditText) rootView.findViewById(R.id.forgot_mobile_ed);
		mobileValidationTv = (TextView) rootView.findViewById(R.id.forgot_mobile_validation_tv);
		// Watchers are attached before any click, so an error label clears as soon as the user
		// edits the number.
		setEditTextOnTextChange();
		getpassword_bt = (Button) rootView.findViewById(R.id.getpassword_bt);
		getpassword_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ScreenManager.isOnline()) {
					// Nothing happens when offline or when validation fails; the label shown by
					// setValidation is the only feedback.
					if (setValidation().size() == 0) {
                        // Must be set before the task starts, because ResetPasswordActivity later
                        // reads it for both its resend and reset requests.
                        Constant.MOBILE_NUMBER = mobileEd.getText().toString().trim();

                        setOmnitureAction("IN Forget Password Screen","Forget Password Journey");

						new SendTempPasswordTask(mActivity, Constant.MOBILE_NUMBER, new AsyncCallBack() {

							@Override
							public void onAsyncTaskFinished(Object value) {
								if (value != null) {
									ServiceResponseModel serviceResponse = (ServiceResponseModel) value;
									// Only code 0 moves on to the reset screen; other codes keep
									// the user here.
									if (serviceResponse.getCode() == 0) {

										ScreenManager.startActivity(new ResetPasswordActivity());

									}

								}
							}
						}).execute();

					}
				}
			}
		});
	}

	public ArrayList<Boolean> setValidation() {
		ArrayList<Boolean> fieldList = new ArrayList<Boolean>();
		// Validation runs on the untrimmed text, while the number stored and sent is trimmed. Like
		// the reset screen's checks, it returns one true per failed field.
		if (mobileEd.getText().toString().isEmpty() || (!MobileNumberValidationUtility.isValidMobileNumber(mobileEd.getText().toString()))) {
			mobileValidationTv.setVisibility(View.VISIBLE);
			mobileEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
			fieldList.add(true);
		}
		return fieldList;
	}

	private void setEditTextOnTextChange() {

		mobileEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mobileValidationTv.setVisibility(View.GONE);
				mobileEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the stack entry without calling finish again, since the activity is already
		// being destroyed.
		ScreenManager.removeActivityFromStackWithoutFinish(SendTempPasswordActivity.class.getName());
	}

}
