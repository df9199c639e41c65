/*
 * Renders a list of contacts to invite, one row per contact, showing the contact's name or the
 * unkown_number string when the name is blank. A contact with exactly one mobile number gets a row
 * with that number and an invite button. The invite button opens ConfrimIvitation with the number
 * and name in a Bundle and then removes InvitationActivity from the back stack. A contact with
 * more numbers gets only a next button, which opens InvitationActivity with the whole contact.
 * getCount, getItem and the row code all read the contacts field, which notifyData replaces before
 * asking the list to redraw.
 */
package vodafone.vis.youth.ui.contacts.nonyouth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.leonardoxh.fakesearchview.FakeSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;
import vodafone.vis.youth.ui.contacts.ContactsController;

public class NonYouthContactAdapter extends FakeSearchAdapter<PersonalContactModel> {


    Context context;
    LayoutInflater inflater;
    /**
     * Same list the super class was built with until notifyData swaps in a copy; getCount, getItem
     * and the row code read this field.
     */
    List<PersonalContactModel> contacts;


    /**
     * The caller's list is kept by reference, so until notifyData runs, any change the caller
     * makes to that list shows on the next redraw.
     */
    public NonYouthContactAdapter(List<PersonalContactModel> items, Context context) {
        super(items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts = items;

    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public PersonalContactModel getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not contact ids, so they stop matching a contact once notifyData
        // replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout params on the row's root are not applied
            // against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.non_youth_contact_item, null);
            viewHolder = new ViewHolder();
            // The holder is attached empty; initItem looks the views up again on every bind.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        initItem(viewHolder, convertView, position);
        return convertView;



    }

    /**
     * Binds one row: finds its views, sets the name, wires both buttons for this position and sets
     * visibility by how many mobile numbers the contact has.
     */
    private void initItem(ViewHolder viewHolder, View convertView, final int position) {

        viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.textView_name);
        viewHolder.numberTextView = (TextView) convertView.findViewById(R.id.textView_number);
        viewHolder.nextButton = (ImageButton) convertView.findViewById(R.id.button_next);
        viewHolder.inviteButton = (ImageButton) convertView.findViewById(R.id.button_invite);

        // A null, empty or whitespace-only name, for example "  ", falls back to the unkown_number
        // string.
        if (contacts.get(position).getContactName() != null &&
                !contacts.get(position).getContactName().trim().equals("")){
            viewHolder.nameTextView.setText(contacts.get(position).getContactName());
        }else {
            viewHolder.nameTextView.setText(context.getString(R.string.unkown_number));
        }

        viewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from contacts at click time, so the number comes from whatever
                // list the field holds when the button is tapped.
                String number = contacts.get(position).getContactMobileNumbers().get(0);
                Log.i("Invited number", "" + contacts.get(position).getContactMobileNumbers().get(0));
                Log.i("Invited Numbers", number);
                Bundle bundle = new Bundle();
                bundle.putString(ContactsController.INVITED_NUMBERS, number);
                bundle.putString(ContactsController.INVITED_NAME, contacts.get(position).getContactName());
                ScreenManager.startActivity(new ConfrimIvitation(), bundle, true);

                // Runs after the confirmation screen has been started, and removes
                // InvitationActivity by class name.
                ScreenManager.removeActivityFromBackStack(InvitationActivity.class.getName());

            }
        });

        viewHolder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The whole model is passed as a Serializable under the key "contact", not only
                // its numbers.
                bundle.putSerializable("contact", getItem(position));
                ScreenManager.startActivity(new InvitationActivity(),bundle);
            }
        });
        // Two or more numbers show only the next button, and exactly one shows the number and the
        // invite button. A null number list leaves the row's visibility as the layout or an
        // earlier bind left it.
        if (contacts.get(position).getContactMobileNumbers() != null) {
            if (contacts
                    .get(position)
                    .getContactMobileNumbers().size() > 1) {
                viewHolder.numberTextView.setVisibility(View.GONE);
                viewHolder.inviteButton.setVisibility(View.GONE);
                viewHolder.nextButton.setVisibility(View.VISIBLE);
            } else if (contacts.get(position).getContactMobileNumbers().size() == 1) {
                viewHolder.numberTextView.setVisibility(View.VISIBLE);
                viewHolder.numberTextView.setText(contacts.get(position).getContactMobileNumbers().get(0));
                viewHolder.nextButton.setVisibility(View.GONE);
                viewHolder.inviteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Update the list of contact
     *
     * @param data the data that will be shown
     */
    public void notifyData(ArrayList<PersonalContactModel> data) {
        // clone gives a shallow copy: the list object is new, but the contact objects in it are
        // shared with the caller's list.
        contacts = (ArrayList<PersonalContactModel>) data.clone();
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views and is stored as the row's tag.
     */
    private class ViewHolder {
        TextView nameTextView;
        TextView numberTextView;
        ImageButton nextButton;
        ImageButton inviteButton;

    }
}
