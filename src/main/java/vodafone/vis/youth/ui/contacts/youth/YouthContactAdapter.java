/*
 * Renders youth contacts as list rows with a name and a photo looked up by the first mobile
 * number. A single-number contact also gets its number and a more button that expands an sms/call
 * panel; a contact with several numbers gets a next button that opens YouthMultiNumberActivity.
 * Status records the ids of expanded contacts, and lastOpenedItemId with lastOpenedPosition let a
 * new expand collapse the previous row through getViewByPosition, using the ListView given to the
 * constructor. The sms and call buttons store the number in the static selectMobileNumber and
 * check the permission through the parent activity. They act only when the check reports it
 * granted, and clear the field afterwards.
 */
package vodafone.vis.youth.ui.contacts.youth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.leonardoxh.fakesearchview.FakeSearchAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

import utilities.ContactUtility;
import utilities.PermissionsUtility;
import utilities.UiUtilties;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;

public class YouthContactAdapter extends FakeSearchAdapter<PersonalContactModel> {

    /**
     * Set before the permission check and reset to "" only after the sms or call runs, so it still
     * holds the number whenever the check reports not granted.
     */
    public static String selectMobileNumber;
    /**
     * A different request code for each permission, handed to PermissionsUtility with it.
     */
    private final int SMS_REQUEST_CODE_ASK_PERMISSIONS = 2;
    private final int CALL_REQUEST_CODE_ASK_PERMISSIONS = 3;
    private ListView youthContactsList;
    /**
     * Maps contact id to bitmap and is filled once in the constructor; a duplicate id keeps the
     * later contact's bitmap.
     */
    private HashMap<Long, Bitmap> profileImages = new HashMap<Long, Bitmap>();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PersonalContactModel> contacts;
    private AppHelper appHelper;
    /**
     * Reassigned on every getView; the click listeners capture initItem's final parameter, not
     * this field.
     */
    private ViewHolder mViewHolder;
    // contact ids whose sms/call buttons are currently expanded
    private HashMap<Long, Boolean> Status = new HashMap<>();
    /**
     * Both start at -1, meaning no row has been expanded yet; the more button's listener sets them
     * together.
     */
    private long lastOpenedItemId;
    private int lastOpenedPosition;

    public YouthContactAdapter(ArrayList<PersonalContactModel> data, Context context, ListView youthContactsList) {
        super(data);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lastOpenedItemId = -1;
        this.lastOpenedPosition = -1;
        this.contacts = data;
        appHelper = ((AppHelper) this.context.getApplicationContext());
        this.youthContactsList = youthContactsList;
        for (PersonalContactModel personalContactModel : data) {
            profileImages.put(personalContactModel.getContactId(),
                    personalContactModel.getContactBitmap());

        }

    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public PersonalContactModel getItem(int position) {
        // Read from the super class's data, while getCount and the row code read the contacts
        // field.
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are looked up only when a row is first inflated; recycled rows reuse them through
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.youth_contact_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.nameTextView = (TextView) convertView.findViewById(R.id.textView_name);
            mViewHolder.numberTextView = (TextView) convertView.findViewById(R.id.textView_number);
            mViewHolder.nextButton = (ImageButton) convertView.findViewById(R.id.button_next);
            mViewHolder.moreButton = (ImageButton) convertView.findViewById(R.id.button_more);
            mViewHolder.smsButton = (ImageButton) convertView.findViewById(R.id.button_sms);
            mViewHolder.callButton = (ImageButton) convertView.findViewById(R.id.button_call);
            mViewHolder.contactYouthItemFunctionLL = (LinearLayout) convertView.findViewById(R.id.youth_item_function_ll);
            mViewHolder.contactDataLL=(LinearLayout)convertView.findViewById(R.id.contact_data_ll);
            mViewHolder.profileImageView=(ImageView)convertView.findViewById(R.id.profile_imageView);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();

        }

        // The photo is loaded on every bind, so a recycled row shows its own contact's photo,
        // or the default icon when that contact has none.
        Bitmap contactBitmap=null;
        try{
            // Only the first mobile number is used for the photo lookup; a contact with an empty
            // list keeps the default icon.
            if(contacts.get(position).getContactMobileNumbers().size()>0) {
                contactBitmap = ContactUtility.getContactPhotoBitmap(context,contacts.get(position)
                        .getContactMobileNumbers().get(0));
            }
        }catch (Exception ex){
            // Any lookup failure, including a null number list hitting size(), is printed and
            // leaves contactBitmap null, so the row gets the default icon.
            ex.printStackTrace();
        }

        if(contactBitmap != null){
            // Scaled to 200 by 200 pixels with filtering on every bind, whatever the photo's
            // aspect ratio.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(contactBitmap, 200, 200, true);
            mViewHolder.profileImageView.setImageBitmap(resizedBitmap);
        } else {
            mViewHolder.profileImageView.setImageResource(R.drawable.profile_icon);
        }

        initItem(mViewHolder, convertView, position);
        return convertView;
    }

    private void initItem(final ViewHolder mViewHolder, View convertView, final int position) {

        // Tapping the row itself collapses the panel, only for single-number contacts. Removing
        // the Status entry keeps it collapsed on later binds.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contacts
                        .get(position)
                        .getContactMobileNumbers() != null && contacts.get(position).getContactMobileNumbers().size()==1) {
                    mViewHolder.moreButton.setVisibility(View.VISIBLE);
                    mViewHolder.contactYouthItemFunctionLL.setVisibility(View.GONE);
                    Status.remove(getItem(position).getContactId());
                }
            }
        });

        // A null or whitespace-only name shows the unkown_number string.
        if (contacts.get(position).getContactName() != null && !contacts.get(position).getContactName().trim().equals("")) {
            mViewHolder.nameTextView.setText(contacts.get(position).getContactName());
        } else {
            mViewHolder.nameTextView.setText(context.getString(R.string.unkown_number));
        }
        // Status is keyed by contact id, so the expanded state follows the contact rather than the
        // row position when rows are recycled. Both checks are needed because get returns null for
        // contacts never expanded.
        if (Status.get(getItem(position).getContactId()) != null && Status.get(getItem(position).getContactId()) == true) {
            mViewHolder.moreButton.setVisibility(View.GONE);
            mViewHolder.contactYouthItemFunctionLL.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.moreButton.setVisibility(View.VISIBLE);
            mViewHolder.contactYouthItemFunctionLL.setVisibility(View.GONE);
        }
        // Opens YouthMultiNumberActivity with the whole contact under the key "contact".
        mViewHolder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("contact", getItem(position));
                ScreenManager.startActivity(new YouthMultiNumberActivity(), bundle,false);
            }
        });

        mViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.moreButton.setVisibility(View.GONE);
                mViewHolder.contactYouthItemFunctionLL.setVisibility(View.VISIBLE);
                // Collapses the previously expanded row. Its Status entry is removed and its views
                // are found through getViewByPosition. If that row has scrolled off screen,
                // getViewByPosition builds a new view that the list does not show, so only the
                // Status removal takes effect and the row binds collapsed later.
                if (lastOpenedItemId != -1) {
                    Status.remove(lastOpenedItemId);
                    View view = getViewByPosition(lastOpenedPosition, youthContactsList);
                    LinearLayout function_ll = (LinearLayout) view.findViewById(R.id.youth_item_function_ll);
                    ImageButton moreButton = (ImageButton) view.findViewById(R.id.button_more);
                    function_ll.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                }
                // Records this contact as the open one, so the next expand can collapse it.
                Status.put(getItem(position).getContactId(), true);
                lastOpenedItemId = getItem(position).getContactId();
                lastOpenedPosition = position;

            }
        });

        mViewHolder.smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no numbers the tap does nothing, and selectMobileNumber is left untouched.
                if (contacts != null && contacts.get(position) != null && contacts.get(position).getContactMobileNumbers() != null
                        && contacts.get(position).getContactMobileNumbers().size() > 0) {
                    selectMobileNumber = contacts.get(position).getContactMobileNumbers().get(0);

                    // The check goes through the parent of the hosting activity, so context must
                    // be an Activity or the cast throws.
                    Boolean permisionGranted = PermissionsUtility.isPermissionGranted(
                            ((Activity) context).getParent(),
                            Manifest.permission.SEND_SMS,
                            SMS_REQUEST_CODE_ASK_PERMISSIONS);
                    if (permisionGranted) {
                        // Passes the screen, section and action labels to a new BaseActivity's
                        // setOmnitureAction before sending.
                        new BaseActivity().setOmnitureAction("IN Youth Contacts Screen", "MyContacts Section", "SMS Action");
                        UiUtilties.SendSMS(context, contacts.get(position).getContactMobileNumbers().get(0));
                        selectMobileNumber = "";

                    }


                }
            }
        });

        mViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty number list the tap returns before anything is stored or
                // checked.
                if (contacts.get(position).getContactMobileNumbers() == null || contacts.get(position).getContactMobileNumbers().size() == 0)
                    return;
                selectMobileNumber = contacts.get(position).getContactMobileNumbers().get(0);
                Boolean permisionGranted = PermissionsUtility.isPermissionGranted(
                        ((Activity) context).getParent(),
                        Manifest.permission.CALL_PHONE,
                        CALL_REQUEST_CODE_ASK_PERMISSIONS);
                if (permisionGranted) {
                    new BaseActivity().setOmnitureAction("IN Youth Contacts Screen", "MyContacts Section", "Call Action");
                    String uri = "tel:" + contacts.get(position).getContactMobileNumbers().get(0);
                    // ACTION_CALL places the call without showing the dialer, which is why
                    // CALL_PHONE is checked first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                    context.startActivity(intent);
                    selectMobileNumber = "";
                }

            }
        });

        // Runs after the Status block and overrides it. Several numbers: the number is hidden but
        // keeps its space (INVISIBLE), only next is shown and the panel is collapsed. One number:
        // the number is shown and next is hidden, and more and the panel stay as Status set them.
        if (contacts.get(position).getContactMobileNumbers() != null) {
            if (contacts
                    .get(position)
                    .getContactMobileNumbers().size() > 1) {
                mViewHolder.numberTextView.setVisibility(View.INVISIBLE);
                mViewHolder.nextButton.setVisibility(View.VISIBLE);
                mViewHolder.moreButton.setVisibility(View.GONE);
                mViewHolder.contactYouthItemFunctionLL.setVisibility(View.GONE);
            } else if (contacts.get(position).getContactMobileNumbers().size() == 1) {
                mViewHolder.numberTextView.setVisibility(View.VISIBLE);
                mViewHolder.numberTextView.setText(contacts.get(position).getContactMobileNumbers().get(0));
                mViewHolder.nextButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refresh the list of contact
     *
     * @param data not used
     */
    public void notifyData(ArrayList<PersonalContactModel> data) {

        // Redraws from the list held since the constructor.
        notifyDataSetChanged();

    }

    private DisplayImageOptions imageOpetions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.profile_icon)
                .showImageForEmptyUri(R.drawable.profile_icon)
                .showImageOnFail(R.drawable.profile_icon)
                .delayBeforeLoading(0)
                .build();
    }

    /**
     * Returns the live child for a visible position, or a newly built view that is not attached to
     * the list for any other position. Example: first visible 10 with 5 children covers positions
     * 10 to 14, so pos 12 gives child 2, and pos 20 gives a fresh view from the adapter.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }


    /**
     * Holds one row's views, found at inflation and kept as the row's tag.
     */
    private class ViewHolder {
        TextView nameTextView;
        TextView numberTextView;
        ImageButton nextButton;
        ImageButton moreButton;
        ImageButton smsButton;
        ImageButton callButton;
        LinearLayout contactYouthItemFunctionLL;
        LinearLayout contactDataLL;
        ImageView profileImageView;

    }

}
