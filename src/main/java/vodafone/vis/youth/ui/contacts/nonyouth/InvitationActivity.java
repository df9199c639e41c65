package vodafone.vis.youth.ui.contacts.nonyouth;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;

/**
 * Shows each mobile number of one non-youth contact passed in through the intent, each on its own
 * row with an invite button.
 */
public class InvitationActivity extends BaseActivity {
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.contact_multi_number, null);
        PersonalContactModel contact = (PersonalContactModel) getIntent().getExtras().getSerializable("contact");
        ((TextView) rootView.findViewById(R.id.textView_contact_name)).setText(contact.getContactName());
        // One single-number contact per number, so the adapter shows the invite button on each row
        ArrayList<PersonalContactModel> numbers = new ArrayList<>();
        for (String number : contact.getContactMobileNumbers()) {
            ArrayList<String> oneNumber = new ArrayList<>();
            oneNumber.add(number);
            numbers.add(new PersonalContactModel(contact.getContactName(), null, oneNumber));
        }
        ((ListView) rootView.findViewById(R.id.listView_contacts)).setAdapter(new NonYouthContactAdapter(numbers, this));
        setActivityView(rootView);
        actionBarTitle.setText(R.string.my_contacts);
        ScreenManager.pushToBackStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.removeActivityFromStackWithoutFinish(InvitationActivity.class.getName());
    }
}
