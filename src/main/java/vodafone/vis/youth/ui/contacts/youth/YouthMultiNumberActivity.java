/*
 * Shows one contact's name together with the list of that contact's mobile numbers. The
 * PersonalContactModel arrives serialized in the launching intent's extras under the key
 * "contact". init reads it, sets the name and feeds the numbers to a
 * YouthContactMultiNumberAdapter. The activity registers itself on ScreenManager's back stack in
 * onCreate and drops that entry in onDestroy.
 */
package vodafone.vis.youth.ui.contacts.youth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;

public class YouthMultiNumberActivity extends BaseActivity {
    ListView numbersListView;
    YouthContactMultiNumberAdapter adapter;
    private View rootView;
    PersonalContactModel contact;
    TextView contactName;
    private ImageView mContact_img;
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView=getLayoutInflater().inflate(R.layout.contact_multi_number,null);
        // init runs before setActivityView, so every view lookup goes through the inflated
        // rootView rather than the activity's own findViewById.
        init(rootView);
        setActivityView(rootView);
        ScreenManager.pushToBackStack(this);
    }
    /**
     * init all views in the class
     */
    private void init(View rootView) {
        mContact_img=(ImageView) rootView.findViewById(R.id.contact_image);
        contactName=(TextView)rootView.findViewById(R.id.textView_contact_name);
        bundle=new Bundle();
        // The launching intent must carry extras holding a PersonalContactModel under "contact".
        // init has no fallback when the extras or that entry are absent.
        bundle=getIntent().getExtras();
        contact=(PersonalContactModel)bundle.getSerializable("contact");
        numbersListView=(ListView)rootView.findViewById(R.id.listView_contacts);
        contactName.setText(contact.getContactName());
        adapter=new YouthContactMultiNumberAdapter(contact.getContactMobileNumbers(),this);
        numbersListView.setAdapter(adapter);
        // actionBarTitle comes from BaseActivity and is set to the contacts title rather than the
        // contact's name.
        actionBarTitle.setText(R.string.my_contacts);
        }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is already being destroyed, so only its stack entry is removed and no
        // second finish is requested.
        ScreenManager.removeActivityFromStackWithoutFinish(YouthMultiNumberActivity.class.getName());
    }
}
