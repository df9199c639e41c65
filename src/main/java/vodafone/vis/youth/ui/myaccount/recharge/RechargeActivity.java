/*
 * Shows the current balance and lets the user recharge it with a voucher card number. On creation
 * the screen is inflated, its views bound, and a BalanceTask started whose result string fills the
 * balance label. Pressing recharge while online runs validateCardNumber; an empty error list
 * starts a SetBalanceTask with the trimmed card number, and its BalanceModel result updates the
 * label and shows a success toast. Analytics calls mark the start of the recharge journey and its
 * end as either success or failed validation, and any edit to the card number clears a shown
 * validation error.
 */
package vodafone.vis.youth.ui.myaccount.recharge;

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
import vodafone.vis.youth.data.model.recharge.BalanceModel;
import vodafone.vis.youth.ui.myaccount.balance.BalanceTask;
import vodafone.vis.youth.ui.myaccount.recharge.task.SetBalanceTask;

public class RechargeActivity extends BaseActivity {
	private TextView   mBalanceValueTv;
	private EditText mCardNumberEd;
	private TextView   mCardNumberValidationTv;
	private Button     recharge_bt;
	/**
	 * Kept so the anonymous listeners and callbacks can pass the activity itself, since this
	 * inside them refers to the inner class instance.
	 */
	private Activity mActivity = this;
	private String balance;

    private BalanceModel model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOmnitureName("IN My Balance Screen", "MyAccount Section");
		View v = getLayoutInflater().inflate(R.layout.activity_recharge, null);
		initViews(v);
		setActivityView(v);
		
		ScreenManager.pushToBackStack(this);

		BalanceTask balanceTask = new BalanceTask(this, new AsyncCallBack() {
			@Override
			public void onAsyncTaskFinished(Object result) {
				balance = result.toString();
				mBalanceValueTv.setText(balance);
			}
		});
		balanceTask.execute();
	}

	/**
	 * Binds the views and sets up the recharge button and card number input.
	 * @param view
	 */
	private void initViews(View view) {
		actionBarTitle.setText(getResources().getString(R.string.mybalance));
		mBalanceValueTv = (TextView) view.findViewById(R.id.balance_no_tv);
		mCardNumberEd = (EditText) view.findViewById(R.id.cardnumber_edit);
		mCardNumberValidationTv = (TextView) view.findViewById(R.id.cardnumber_validation_tv);
		recharge_bt = (Button) view.findViewById(R.id.recharge_bt);
		recharge_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline the click does nothing: no analytics journey starts and no
				// validation runs.
				if (ScreenManager.isOnline()) {
					setOmnitureStartJourney("IN My Balance Screen", "MyAccount Section", "Recharge Journey");
					// An empty list means the card number passed every check.
					if(validateCardNumber().size() == 0){
					setOmnitureAction("IN My Balance Screen", "MyAccount Section");
					SetBalanceTask setBalanceTask = new SetBalanceTask(mActivity,mCardNumberEd.getText().toString().trim(),new AsyncCallBack() {
					
						@Override
						public void onAsyncTaskFinished(Object result) {
							// A null result ends without an end-of-journey analytics call or a
							// toast.
							if(result != null){
                                model = ((BalanceModel)result);
								mBalanceValueTv.setText(model.getBalance()+" LE");
                                ToastUtil.ShowToast(getResources().getString(R.string.recharge_success),mActivity);
								setOmnitureEndJourney("IN My Balance Screen", "MyAccount Section", "Recharge Journey", "Recharging succeed");
							}
							
						}
					});
					setBalanceTask.execute();
					}else{
						setOmnitureEndJourney("IN My Balance Screen", "MyAccount Section", "Recharge Journey", "Validation Failed");
						
					}
				} 
			}
		});
		setEditTextOnTextChange();
		
	}

	
	/**
	 * Validate Card number 
	 */
	public ArrayList<Boolean> validateCardNumber() {
		ArrayList<Boolean> hasErrorArr = new ArrayList<Boolean>();
		String cardNumber = mCardNumberEd.getText().toString().trim();

		// After trimming, lengths 14 and 16 or more are accepted: a 13- or 15-character number is
		// rejected, while a 14- or 16-character one passes.
		if (cardNumber.isEmpty() || cardNumber.length() < 14 || cardNumber.length() == 15) {
			mCardNumberValidationTv.setVisibility(View.VISIBLE);
			mCardNumberEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_error_state_bg));
			// At most one entry is ever added, so callers only test whether the list is empty. The
			// error state set here stays until the text watcher clears it.
			hasErrorArr.add(true);
		}
		return hasErrorArr;
	}

	/**
	 * Clears the validation error state while the card number is edited.
	 */
	private void setEditTextOnTextChange(){
		   mCardNumberEd.addTextChangedListener(new TextWatcher() {
	            @Override
	            public void afterTextChanged(Editable s) {

	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	            }

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            	// Any edit hides the validation message and restores the normal background,
	            	// whether or not the new text is valid.
	            	mCardNumberValidationTv.setVisibility(View.GONE);
	            	mCardNumberEd.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
	            }
	        });
	}

}
