/*
 * Lists one contact's phone numbers, one row each, with a more button that reveals an sms/call
 * panel for that number. Status records expanded rows by position, so they stay open when rows are
 * recycled. Entries are only ever added, so any number of rows can be open at once. The call
 * button opens the dialer through ACTION_DIAL with no permission check, and the sms button goes
 * through UiUtilties.SendSMS.
 */
package vodafone.vis.youth.ui.contacts.youth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import utilities.UiUtilties;

import vodafone.vis.youth.R;

public class YouthContactMultiNumberAdapter extends BaseAdapter{

    Context context;
    LayoutInflater inflater;
    ArrayList<String> contactNumbers;
    /**
     * Keys are row positions cast to long, and values are only ever true.
     */
    HashMap<Long, Boolean> Status = new HashMap<Long, Boolean>();


    public YouthContactMultiNumberAdapter(ArrayList<String> items, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, not copied.
        this.contactNumbers = items;


    }

    @Override
    public int getCount() {
        return contactNumbers.size();
    }

    @Override
    public String getItem(int position) {
        return contactNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.youth_contact_multi_number_item, null);
            viewHolder = new ViewHolder();
            // The holder is attached empty; initItem looks the views up on every bind.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        initItem(viewHolder, convertView, position);
        return convertView;
    }

    private void initItem(final ViewHolder mViewHolder, View convertView, final int position) {


        mViewHolder.numberTextView = (TextView) convertView.findViewById(R.id.textView_number);
        // The number shown comes straight from contactNumbers at this position.
        mViewHolder.numberTextView.setText(contactNumbers.get(position));
        mViewHolder.smsButton = (ImageButton) convertView.findViewById(R.id.button_sms);
        mViewHolder.callButton = (ImageButton) convertView.findViewById(R.id.button_call);
        mViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_button);
        mViewHolder.moreButton = (ImageButton) convertView.findViewById(R.id.button_more);
        // Both checks are needed: get returns null for a position never expanded, and unboxing
        // that null would throw.
        if (Status.get((long) position) != null && Status.get((long) position) == true) {
            mViewHolder.moreButton.setVisibility(View.GONE);
            mViewHolder.linearLayout.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.moreButton.setVisibility(View.VISIBLE);
            mViewHolder.linearLayout.setVisibility(View.GONE);
        }

        mViewHolder.smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry at this position makes the tap do nothing.
                if (contactNumbers != null && contactNumbers.get(position) != null) {
                    UiUtilties.SendSMS(context, contactNumbers.get(position));

                }
            }
        });

        mViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uri is built at click time from the number at this position, for example
                // "tel:" followed by the stored string.
                String uri = "tel:" + contactNumbers.get(position);
                // ACTION_DIAL only opens the dialer with the number filled in and leaves placing
                // the call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                context.startActivity(intent);
            }
        });

        mViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.moreButton.setVisibility(View.GONE);
                mViewHolder.linearLayout.setVisibility(View.VISIBLE);
                // Marks this position open, so later binds of it keep the panel shown.
                Status.put((long)position, true);
            }
        });
        // An empty listener still makes the panel clickable, so taps on it are consumed by the
        // panel rather than reaching the row.
        mViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Caches one row's views and is stored as the row's tag.
     */
    private class ViewHolder {
        TextView numberTextView;
        ImageButton smsButton;
        ImageButton callButton;
        ImageButton moreButton;
        LinearLayout linearLayout;

    }

}
