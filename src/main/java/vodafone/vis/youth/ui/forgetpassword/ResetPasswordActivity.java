/*
 * Lets the user set a new password with a temporary one, for the mobile number that
 * SendTempPasswordActivity already stored in Constant.MOBILE_NUMBER. initViews binds three inputs
 * with their error labels and wires two buttons. One button asks for the temporary password again.
 * The other, when online and when setValidation finds no errors, sends the reset through
 * ResetPasswordTask. On a response code of 0 it shows a success toast, finishes, and asks
 * ScreenManager to drop SendTempPasswordActivity from its back stack.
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

import utilities.ToastUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.ui.forgetpassword.task.ResetPasswordTask;
import vodafone.vis.youth.ui.forgetpassword.task.SendTempPasswordTask;

public class ResetPasswordActivity extends BaseActivity {

	private Button resendTemp_bt;

	private Button save_bt;
	private EditText tempPasswordEd;
	private TextView tempPasswordValidationTv;
	private EditText passwordEd;
	private TextView passwordValidationTv;
	private EditText confirmEd;
	private TextView confirmValidationTv;
    /**
     * Kept so the anonymous listeners can pass the activity as the context for the tasks and
     * toasts.
     */
    private Activity mActivity = this;
    AccountInfoModel accountModel;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setOmnitureName("IN Temp Password Screen","MyAccount Section");
        View view = getLayoutInflater().inflate(R.layout.activity_reset_password, null);

		initViews(view);
		setActivityView(view);
	
	}

	private void initViews(View view) {
		actionBarTitle.setText(getResources().getString(R.string.forget_password));
		tempPasswordEd = (EditText) view.findViewById(R.id.reset_temp_password_edit);
		tempPasswordValidationTv = (TextView) view.findViewById(R.id.reset_temp_password_validation_tv);
		passwordEd = (EditText) view.findViewById(R.id.reset_password_edit);
		passwordValidationTv = (TextView) view.findViewById(R.id.reset_password_validation_tv);
		confirmEd = (EditText) view.findViewById(R.id.reset_confirm_edit);
		confirmValidationTv = (TextView) view.findViewById(R.id.reset_confirm_validation_tv);

		resendTemp_bt = (Button) view.findViewById(R.id.resend_temp_bt);
		resendTemp_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-requests the temporary password for the number stored in
				// Constant.MOBILE_NUMBER. Unlike the save button, it does no online check and no
				// validation first.
				new SendTempPasswordTask(mActivity, Constant.MOBILE_NUMBER, new AsyncCallBack() {
					
					@Override
					public void onAsyncTaskFinished(Object value) {
						if (value != null){
							ServiceResponseModel serviceResponse = (ServiceResponseModel) value;

						}
						
					}
				}).execute();
				}
		});
		save_bt = (Button) view.findViewById(R.id.save_new_password_bt);
		save_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline, the click does nothing in this branch: no message and no tracking
				// call.
				if (ScreenManager.isOnline()){
					// An empty list from setValidation means every field passed.
					if (setValidation().size() == 0){
						// Both passwords are sent trimmed, matching the trimmed values that
						// setValidation compares.
						new ResetPasswordTask(mActivity, Constant.MOBILE_NUMBER, tempPasswordEd.getText().toString().trim(), passwordEd.getText().toString().trim(), new AsyncCallBack() {
							
							@Override
							public void onAsyncTaskFinished(Object value) {
								if(value != null){
									ServiceResponseModel serviceResponse = (ServiceResponseModel) value;
									// Only code 0 counts as success. Any other code, or a null
									// value, leaves the user on this screen with the inputs
									// intact.
									if (serviceResponse.getCode() == 0) {
                                        setOmnitureEndJourney("IN Login Screen","Login Section","Forget Password Journey","Reset Password Succeed");

										ToastUtil.ShowToast(getResources().getString(R.string.change_password_success), mActivity);
										finish();
										// This runs after finish. The sender screen is removed by
										// class name, which is the key SendTempPasswordActivity
										// used when it pushed itself.
										ScreenManager.removeActivityFromBackStack(SendTempPasswordActivity.class.getName());
									}
								}
							}
						}).execute();
					}else{
                        setOmnitureEndJourney("IN Login Screen","Login Section","Forget Password Journey","Validation Failed");
                    }
				}
			}
		});
	
	}
	
	/**
	 * Checks all three fields without stopping at the first failure. For each failing field it
	 * shows the error label and error background and adds one true to the list. Example: an empty
	 * temporary password plus a confirmation that differs gives a list of size 2. Emptiness is
	 * tested on untrimmed text, so a field holding only spaces passes that test even though its
	 * trimmed value is empty.
	 */
	public ArrayList<Boolean> setValidation(){
		ArrayList<Boolean> fieldList = new ArrayList<Boolean>();
		if (tempPasswordEd.getText().toString().isEmpty()){
			tempPasswordValidationTv.setVisibility(View.VISIBLE);
			tempPasswordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
			fieldList.add(true);
		}
		// Beyond being non-empty, the new password must pass Constant.verifyPassword on its
		// trimmed value.
		if (passwordEd.getText().toString().isEmpty() || !Constant.verifyPassword(passwordEd.getText().toString().trim())){
			passwordValidationTv.setVisibility(View.VISIBLE);
			passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
			fieldList.add(true);
		}
		// The confirmation must equal the new password exactly, letter case included.
		if (confirmEd.getText().toString().isEmpty() || !confirmEd.getText().toString().trim().equals(passwordEd.getText().toString().trim())){
			confirmValidationTv.setVisibility(View.VISIBLE);
			confirmEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
			fieldList.add(true);
		}
		return fieldList;
	}
	

	/**
	 * Adds watchers that hide a field's error label and restore its transparent background as soon
	 * as that field's text changes, undoing what setValidation set for it.
	 */
	public void setEditTextOnTextChange(){

		tempPasswordEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tempPasswordValidationTv.setVisibility(View.GONE);
				tempPasswordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		passwordEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				passwordValidationTv.setVisibility(View.GONE);
				passwordEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		confirmEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				confirmValidationTv.setVisibility(View.GONE);
				confirmEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
}
