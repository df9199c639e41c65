/*
 * Shows the non-youth contacts in a ListView through NonYouthContactAdapter, with a FakeSearchView
 * whose text is passed to the adapter's filter. onCreate builds the list once through init.
 * onResume then clears the search text and sets a new adapter over a fresh clone of the
 * controller's non-youth contacts, so the screen comes back unfiltered. onDestroy resets the
 * shared DataStore.CommingFromContacts flag.
 */
package vodafone.vis.youth.ui.contacts.nonyouth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.github.leonardoxh.fakesearchview.FakeSearchView;

import java.util.ArrayList;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;
import vodafone.vis.youth.ui.contacts.ContactsController;

public class NonYouthContactsActivity extends Activity implements FakeSearchView.OnSearchListener {

    ArrayList<PersonalContactModel> nonYouthContacts;
    private NonYouthContactAdapter nonYouthContactAdapter;
    private ListView nonYouthContactsListView;
    FakeSearchView fakeSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_youth_contacts);
        init();
    }


    private void init() {
        nonYouthContactsListView = (ListView) findViewById(R.id.non_youth_contact_list_view);
        fakeSearchView=(FakeSearchView)findViewById(R.id.searchview);
        // The adapter is given the result of the controller's clone call, not the list
        // getNonYouthContacts returns.
        nonYouthContacts = ContactsController.getInstance().clone(ContactsController.getInstance().getNonYouthContacts());
        nonYouthContactAdapter = new NonYouthContactAdapter(nonYouthContacts, this);
        nonYouthContactsListView.setAdapter(nonYouthContactAdapter);
        fakeSearchView.setOnSearchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so the adapter set in init is replaced here straight
        // away, and again on each return to the screen.
        fakeSearchView.setSearchText("");
        nonYouthContacts = ContactsController.getInstance().clone(ContactsController.getInstance().getNonYouthContacts());
        nonYouthContactAdapter = new NonYouthContactAdapter(nonYouthContacts, this);
        nonYouthContactsListView.setAdapter(nonYouthContactAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fakeSearchView.setSearchText("");
        // Only the field is refreshed here; the adapter keeps the list it was built with until
        // onResume builds a new one.
        nonYouthContacts = ContactsController.getInstance().clone(ContactsController.getInstance().getNonYouthContacts());

    }


    @Override
    public void onSearch(FakeSearchView fakeSearchView, CharSequence charSequence) {
        // The adapter is taken back from the ListView, so the search reaches whichever adapter
        // onResume set last.
        if (nonYouthContactsListView.getAdapter() != null) {
            ((NonYouthContactAdapter)nonYouthContactsListView.getAdapter())
                    .getFilter().filter(charSequence);
        }

    }

    @Override
    public void onSearchHint(FakeSearchView fakeSearchView, CharSequence charSequence) {
        // Hint changes filter the list the same way onSearch does.
        if (nonYouthContactsListView.getAdapter() != null) {
            ((NonYouthContactAdapter)nonYouthContactsListView.getAdapter())
                    .getFilter().filter(charSequence);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared only when the activity is destroyed, not when it pauses.
        DataStore.CommingFromContacts =false;
    }
}
