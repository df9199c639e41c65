/*
 * Greets the user with the MISDN from DataStore's stored existing-user data. A button then opens
 * the my-account screen through DashBoardItemsAction. The greeting is set only when both the local
 * data and its user model are present; otherwise the layout's text stays.
 */
package vodafone.vis.youth.ui.createaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.dashboard.DashBoardItemsAction;

public class ThankYou extends BaseActivity {
    TextView helloUserTextview;
    Button myAccount;
    Activity mActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this ;
        View view = getLayoutInflater().inflate(R.layout.thank_you_view, null);
        init(view);
        setActivityView(view);
    }

    private void init(View view) {
        myAccount = (Button) view.findViewById(R.id.button_my_account);
        helloUserTextview = (TextView) view.findViewById(R.id.textView_hello_user);
        // Both levels are null-checked before the number is read. getExistingUserLocalData is
        // called up to three times, each time through DataStore.getInstance. The greeting is the
        // "hi" string, two spaces, then the number.
        if(DataStore.getInstance(mActivity).getExistingUserLocalData() != null && DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel() != null)
            helloUserTextview.setText(getString(R.string.hi) +"  " + DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getMISDN());
        myAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation goes through DashBoardItemsAction with the MY_ACCOUNT_ITEMS_ACTIVITY
                // code and this activity, instead of an intent built here.
                DashBoardItemsAction.getInstance().setItemAction(DashBoardItemsAction.MY_ACCOUNT_ITEMS_ACTIVITY,mActivity);
            }
        });

    }
}
