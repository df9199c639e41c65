/*
 * Renders chat messages in a list and picks one of three row layouts per item: a welcome row, or
 * an agent or client row that also shows a timestamp. A trailing agent typing indicator is
 * replaced by whatever add brings next, and removeTypingMessage can drop it on its own. Each item
 * supplies the text size for both the message and the time.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ChatListViewAdapter extends ArrayAdapter<MessageItem> {

    Context context;

    /**
     * The same list passed to the ArrayAdapter constructor, which uses it as its backing list, so
     * the reads in getView reflect add and remove.
     */
    List<MessageItem> chatMessages;


    public ChatListViewAdapter(Context context, int resourceId, List<MessageItem> objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.chatMessages = objects;
    }

    /**
     * Before appending, drops a trailing agent typing item so that the new message takes its
     * place. A client typing item is kept. The getCount() - 1 >= 0 check keeps an empty list from
     * being read.
     */
    @Override
    public void add(MessageItem message) {
        if (getCount() - 1 >= 0 && getItem(getCount() - 1).getIsTyping() && !getItem(getCount() - 1).getIsSenderClient()) {
            remove(getItem(getCount() - 1));
            notifyDataSetChanged();
        }
        super.add(message);
    }

    /**
     * Same check as in add, but only removes: if the last item is an agent typing item it is
     * dropped, otherwise nothing changes.
     */
    public void removeTypingMessage() {
        if (getCount() - 1 >= 0 && getItem(getCount() - 1).getIsTyping() && !getItem(getCount() - 1).getIsSenderClient()) {
            remove(getItem(getCount() - 1));
            notifyDataSetChanged();
        }
    }

    /**
     * Inflates a fresh row on every call and ignores the recycled view. Welcome rows have no time
     * view, so only agent and client rows set the time.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v;

        if (!chatMessages.get(position).getIsWelcomeMessage()) {
            if (!chatMessages.get(position).getIsSenderClient()) {
                v = mInflater.inflate(R.layout.mchat_item_chat_message_agent, parent, false);
            } else {
                v = mInflater.inflate(R.layout.mchat_item_chatmessage_client, parent, false);
            }
            final TextView timeTextView = (TextView) v.findViewById(R.id.chatMessageTime_textView);
            timeTextView.setText(chatMessages.get(position).getMessagetTime());
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, chatMessages.get(position).getTextSize());
            // Typing items hide their timestamp and show only the message text.
            if (chatMessages.get(position).getIsTyping()) {
                timeTextView.setVisibility(View.GONE);
            }
        } else {
            v = mInflater.inflate(R.layout.mchat_item_chatmessage_welcome, parent, false);
        }
        final TextView messageTextView = (TextView) v.findViewById(R.id.chatMessageText_textView);
        messageTextView.setText(chatMessages.get(position).getMessageText());
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, chatMessages.get(position).getTextSize());
        // Removes any click listener from the row itself.
        v.setOnClickListener(null);
        // Tapping the text hides the popup only when the TextView reports a selection; both
        // selection bounds are -1 when there is none.
        messageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageTextView.getSelectionStart() != -1 || messageTextView.getSelectionEnd() != -1) {
                    VFChat.getVFChat().hidePopUp();
                }
            }
        });

        return v;
    }
}
