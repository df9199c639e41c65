package vodafone.vis.youth.ui.contacts.nonyouth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import utilities.ToastUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.LocalProfileUpdateTask;
import vodafone.vis.youth.ui.contacts.ContactsController;
import vodafone.vis.youth.ui.login.LoginPagerActivity;

/**
 * Asks the user to confirm inviting the number passed in, then refreshes the stored login and sends
 * the invitation. A logged-out user is sent to log in first and comes back here.
 */
public class ConfrimIvitation extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private Button cancelButton;
    private String invitedNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_confirm_invitation, null);
        Bundle bundle = getIntent().getExtras();
        invitedNumber = bundle.getString(ContactsController.INVITED_NUMBERS);
        String invitedName = bundle.getString(ContactsController.INVITED_NAME);
        ((TextView) rootView.findViewById(R.id.invitation_desc_tv)).setText(getString(R.string.invite_confirm_msg,
                invitedName != null ? invitedName : getString(R.string.unkown_number), invitedNumber));
        confirmButton = (Button) rootView.findViewById(R.id.invitation_confirm_btn);
        cancelButton = (Button) rootView.findViewById(R.id.invitation_cancel_btn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setActivityView(rootView);
        actionBarTitle.setText(R.string.my_contacts);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            finish();
        } else if (DataStore.getInstance(this).getLoginState() == DataStore.NOT_LOGGEDIN) {
            // LoginActivity brings the user back here when this flag is set
            DataStore.CommingFromContacts = true;
            ScreenManager.startActivity(new LoginPagerActivity());
        } else {
            new LocalProfileUpdateTask(LocalProfileUpdateTask.Invite, this, new InviteTask(this, invitedNumber, new AsyncCallBack() {
                @Override
                public void onAsyncTaskFinished(Object result) {
                    ToastUtil.ShowToast(getString(R.string.invitation_sent), ConfrimIvitation.this);
                    finish();
                }
            })).startUpdateLocalData();
        }
    }
}
