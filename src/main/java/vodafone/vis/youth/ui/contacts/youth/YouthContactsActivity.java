/*
 * Shows a searchable list of youth contacts. The list comes from ContactsController.clone applied
 * to the controller's youth contacts, and is handed to a YouthContactAdapter bound to the
 * ListView. Every search or hint callback from the FakeSearchView goes to that adapter's filter.
 * onResume rebuilds the list and the adapter, so the screen reflects the controller's data each
 * time it returns to the foreground.
 */
package vodafone.vis.youth.ui.contacts.youth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.github.leonardoxh.fakesearchview.FakeSearchView;

import java.util.ArrayList;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;
import vodafone.vis.youth.ui.contacts.ContactsController;

public class YouthContactsActivity extends Activity implements FakeSearchView.OnSearchListener{
    FakeSearchView fakeSearchView;
    private YouthContactAdapter youthContactAdapter;
    private ListView youthContactsListView;
    private ArrayList<PersonalContactModel> youthContactsModelList;
    private final int SMS_REQUEST_CODE_ASK_PERMISSION=2;
    private final int CALL_REQUEST_CODE_ASK_PERMISSION=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_contacts);
        init();
    }
    /**
     * init all views in the class
     */
    private void init() {
        youthContactsListView = (ListView) findViewById(R.id.youth_contacts_list_view);
        fakeSearchView=(FakeSearchView)findViewById(R.id.searchview);
        youthContactsModelList = ContactsController.getInstance().clone(ContactsController.getInstance().getYouthContacts());
        // The adapter receives the ListView as well as the list and context. It is created before
        // being set on the ListView, so onSearch finds a non-null adapter from here on.
        youthContactAdapter = new YouthContactAdapter(youthContactsModelList,YouthContactsActivity.this, youthContactsListView);
        youthContactsListView.setAdapter(youthContactAdapter);
        // The activity is the search listener, so each query from the FakeSearchView arrives at
        // onSearch or onSearchHint.
        fakeSearchView.setOnSearchListener(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first start, so the list and adapter are
        // built twice at launch. Later resumes replace both with fresh ones built from the
        // controller's current youth contacts.
        youthContactsModelList = ContactsController.getInstance().clone(ContactsController.getInstance().getYouthContacts());
        youthContactAdapter = new YouthContactAdapter(youthContactsModelList,YouthContactsActivity.this, youthContactsListView);
        youthContactsListView.setAdapter(youthContactAdapter);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Only the field is reassigned here. The ListView keeps the adapter set in onResume, so
        // the shown rows change only when the next onResume builds a new adapter.
        youthContactsModelList = ContactsController.getInstance().clone(ContactsController.getInstance().getYouthContacts());
    }
    public ListView getYouthListView() {
        return youthContactsListView;
    }

    @Override
    public void onSearch(FakeSearchView view, CharSequence query) {
        // The null check covers a search arriving before any adapter is set. The cast relies on
        // the adapter always being the YouthContactAdapter installed by init or onResume.
        if(youthContactsListView.getAdapter()!=null)
            ((YouthContactAdapter)youthContactsListView.getAdapter()).getFilter().filter(query);
    }

    @Override
    public void onSearchHint(FakeSearchView view, CharSequence query) {
        // Hints are filtered exactly like full searches, so the list narrows while the query is
        // still being typed.
        if(youthContactsListView.getAdapter()!=null)
            ((YouthContactAdapter)youthContactsListView.getAdapter()).getFilter().filter(query);
    }
}
