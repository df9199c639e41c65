/*
 * Builds the chat screen as a LinearLayout. The constructor inflates the layout, wires the message
 * field and the send, font and close buttons, and registers this view as the listener of the
 * shared chat instance from VFChat.getVFChat(). Outgoing text goes from sendMessage to that
 * instance and is also added straight to the list adapter. Incoming rows arrive through
 * onMessagesReceived and become list items according to their event and user type. Agent activity
 * calls setOnline, which enables input and shows the agent name; a departure, an external notice
 * or a failed refresh calls setOffline.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.vis.mchat.customview.VodafoneEditTextLight;

import java.util.ArrayList;
import java.util.Calendar;

class LayoutChat extends LinearLayout implements VFChatListener{

	private VFChat vfChat;
	private View rootView;
	private TextView liveChatTextView;
	private ListView chatListView;
	private VodafoneEditTextLight messageTextEditText;
	private ImageView sendMessageImageView;
	private ImageView changeFontImageView;
	private ImageView increaseFontImageView;
	private ImageView decreaseFontImageView;
	/**
	 * With steps of 2 from 16, the size reaches exactly 20 after two increases and exactly 12
	 * after two decreases; changeFont relies on these exact matches to disable the buttons.
	 */
	private int maxSize = 20;
	private int minSize = 12;
	private float currentSize = 16;
	private ChatListViewAdapter adapter;
	/**
	 * Empty until an agent event supplies a nickname; onRefreshSuccess uses it to decide between
	 * offline and online.
	 */
	private String currentAgent = "";
	private Handler handler;
	private Context context;
	private VFChatValidation mchatValidation;

	/**
	 * Order matters here. inflate must run before any findViewById, and setMargin needs rootView.
	 * setOffline comes last because it uses views looked up in initUi. y is the top margin in
	 * pixels, passed to setMargin.
	 */
	public LayoutChat(Context context, int y) {
		super(context);
		this.context = context;

		rootView = LinearLayout.inflate(context,
				R.layout.mchat_layout_chat, this);
		handler = new Handler(context.getMainLooper());
		vfChat = VFChat.getVFChat();
		mchatValidation = new VFChatValidation();

		setMargin(y);
		initListView();
		initUi();
		initMessageListener();

		// Input starts disabled; it is enabled only when an agent event reaches setOnline.
		setOffline();

	}

	private void initListView() {
		chatListView = (ListView) findViewById(R.id.chat_listView);
		ArrayList<MessageItem> items = new ArrayList<MessageItem>();

		adapter = new ChatListViewAdapter(vfChat.getContext(), R.layout.mchat_item_chatmessage_client, items);

		chatListView.setAdapter(adapter);
		// With NORMAL transcript mode, the list scrolls to new items only when the last item is
		// already visible.
		chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		
	}

	private void initUi() {
		liveChatTextView = (TextView) findViewById(R.id.liveChat_textView);
		liveChatTextView.setText(vfChat.getMasterConfig()
				.getLocalizationConfig().getChatTitle());

		messageTextEditText = (VodafoneEditTextLight) findViewById(R.id.messageText_EditText);
		messageTextEditText.setEnabled(false);
		
		messageTextEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// count 1 at start 0 means one character went into position 0, as when typing into
				// an empty field, so typing is reported as started. count 0 at start 0 covers
				// deleting the first character or clearing the field. For example, setText("") on
				// "abc" gives start 0 and count 0, so typing is reported as stopped.
				if (count == 1 && start == 0) {
					vfChat.typingStatus(true);
				} else if (count == 0 && start == 0) {
					vfChat.typingStatus(false);
				}
				scrollDown();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		sendMessageImageView = (ImageView) findViewById(R.id.sendMessage_imageView);
		sendMessageImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});

		changeFontImageView = (ImageView) findViewById(R.id.changeFont_imageView);
		changeFontImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View fontLayout = findViewById(R.id.font_layout);
				fontLayout.setVisibility((fontLayout.getVisibility() == View.GONE) ? View.VISIBLE
						: View.GONE);
			}
		});

		increaseFontImageView = (ImageView) findViewById(R.id.increaseFont_imageView);
		increaseFontImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFont(true);
			}
		});

		decreaseFontImageView = (ImageView) findViewById(R.id.decreaseFont_imageView);
		decreaseFontImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFont(false);
			}
		});

		ImageView closeChatImageView = (ImageView) findViewById(R.id.closeChat_imageView);
		closeChatImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens on close until setonEndChatClicked has set a listener.
				if(chatEndListener!=null){
					chatEndListener.onEndChatClicked();
				}
			}
		});
	}

	/**
	 * The text is trimmed and passed through the validation before it is sent. The same processed
	 * text is added locally as the user's own item (the third argument is true) at the current
	 * font size. Clearing the field afterwards fires onTextChanged with start 0 and count 0, which
	 * reports that typing has stopped.
	 */
	protected void sendMessage() {
		if (!messageTextEditText.getText().toString().equals("")) {
			String message = messageTextEditText.getText().toString().trim();
			
			message = mchatValidation.handleMessageRestrications(message);
			
			vfChat.sendMessage(message);
			adapter.add(new MessageItem(message, getTimeStamp(), true, currentSize, false, false));
			messageTextEditText.setText("");
			scrollDown();
		}
	}

	/**
	 * There is no bounds check here, so the limits depend on the buttons being disabled at 20 and
	 * 12. For example, from 18 an increase gives 20, so the increase button is disabled and
	 * swapped to its pressed image. Each existing item gets the new size, and notifyDataSetChanged
	 * redraws them. The input field uses the same value in SP units.
	 */
	protected void changeFont(boolean increase) {
		if (!increase) {
			currentSize = currentSize - 2;
		} else {
			currentSize = currentSize + 2;
		}

		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItem(i).setTextSize(currentSize);
		}
		adapter.notifyDataSetChanged();
		messageTextEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentSize);

		Log.d("size", currentSize+" "+maxSize+" "+minSize);
		
		if(currentSize == maxSize){
			increaseFontImageView.setEnabled(false);
			increaseFontImageView.setImageResource(R.drawable.chatlayout_font_increase_press);
		}
		else if(currentSize<maxSize){
			increaseFontImageView.setEnabled(true);
			increaseFontImageView.setImageResource(R.drawable.chatlayout_font_increase);
		}
		
		if(currentSize == minSize){
			decreaseFontImageView.setEnabled(false);
			decreaseFontImageView.setImageResource(R.drawable.chatlayout_font_decrease_press);
		}
		else if(currentSize>minSize){
			decreaseFontImageView.setEnabled(true);
			decreaseFontImageView.setImageResource(R.drawable.chatlayout_font_decrease);
		}
	}

	/**
	 * Pushes the main chat layout down by y pixels and makes it fill the parent.
	 */
	private void setMargin(int y){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);   
        params.setMargins(0, y, 0, 0);
        rootView.findViewById(R.id.chat_mainLayout).setLayoutParams(params);
	}
	
	private ChatEndListener chatEndListener;
	
	public void setonEndChatClicked(ChatEndListener listener){
		chatEndListener = listener;
	}
	
	@Override
	public void onMessagesReceived(ArrayList<ArrayList<String>> allMessages,
			String ixnState) {
		// Rows shorter than 5 entries are skipped. In each row, index 0 is the event, 1 the
		// nickname, 2 the text and 4 the user type.
		for (int i = 0; i < allMessages.size(); i++) {
			if (allMessages.get(i).size() >= 5) {
				String userEvent = allMessages.get(i).get(0);
				String userNickname = allMessages.get(i).get(1);
				String userType = allMessages.get(i).get(4);

				String chatServiceText = unescapeJavaString(allMessages.get(i).get(2));
				if (userEvent.equals("Message.Text")
						|| userEvent.equals("Notice.TypingStarted")
						|| userEvent.equals("Notice.PushUrl")) {
					// Rows from CLIENT or any other type besides AGENT and EXTERNAL add nothing
					// here; the user's own text was already added by sendMessage.
					if (!userType.equals("EXTERNAL")) {
						if (userType.equals("AGENT")) {
							this.setOnline(allMessages.get(i).get(1).toString());
							// A typing notice becomes an item with the localized "is typing" text
							// and its last flag set to true. A real message also raises the
							// notification count.
							if (!userEvent.equals("Notice.TypingStarted")) {
								adapter.add(new MessageItem(chatServiceText, this.getTimeStamp(), false, currentSize, false, false));
								vfChat.incrementNotification();
							} else {
								adapter.add(new MessageItem(
										vfChat.getMasterConfig().getLocalizationConfig().getChatIsTyping(),
										this.getTimeStamp(), false, currentSize, false, true));
							}
						}
					} else {
						// An EXTERNAL row makes the chat offline and is shown with a null
						// timestamp. It raises the notification count only when ixnState is
						// DISCONNECTED.
						setOffline();
						adapter.add(new MessageItem(chatServiceText, null, false, currentSize, true, false));
						if(ixnState.equals("DISCONNECTED")){
							vfChat.incrementNotification();
						}
					}
				} else if (userEvent.equals("Notice.Joined")) {
					this.setOnline(allMessages.get(i).get(1).toString());
					adapter.add(new MessageItem(userNickname + " " + vfChat.getMasterConfig().getLocalizationConfig().getAgentJoinedSession(), "", false, currentSize, true, false));

				} else if (userEvent.equals("Notice.Left")) {
					this.setOffline();
					if(userType.equals("AGENT")){
						adapter.add(new MessageItem(userNickname + " "+vfChat.getMasterConfig().getLocalizationConfig().getAgentLeftSession(), "", false, currentSize, true, false));
					}
				} else if (userEvent.equals("Notice.TypingStopped")) {
					adapter.removeTypingMessage();
				}

				// For CLIENT rows, the list scrolls only when the raw, still-escaped text differs
				// from the text of the last item.
				if (this.adapter != null && this.adapter.getCount() > 0
						&& userType.equals("CLIENT")) {
					if (!allMessages.get(i)
							.get(2)
							.toString()
							.equals(this.adapter.getItem(this.adapter.getCount() - 1)
									.getMessageText())) {
						
						scrollDown();
					}
				}
				
				// Every row that is not from CLIENT scrolls the list, whatever its event.
				if (!userType.equals("CLIENT")) {
					Log.d("userType", userType);
					scrollDown();
				}
			}
		}
	}

	/**
	 * On an empty adapter this selects position -1.
	 */
	private void scrollDown() {
		chatListView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * currentAgent is not cleared here, so onRefreshSuccess can later restore the agent name.
	 */
	private void setOffline() {
		
		messageTextEditText.setEnabled(false);
		sendMessageImageView.setImageDrawable(getResources().getDrawable(R.drawable.chatlayout_send_dim));
		sendMessageImageView.setClickable(false);
		
		changeFontImageView.setImageDrawable(getResources().getDrawable(R.drawable.chatlayout_font_dim));
		changeFontImageView.setClickable(false);
		
		liveChatTextView.setText(vfChat.getMasterConfig().getLocalizationConfig().getChatTitle());
	}

	private void setOnline(String name) {
		
		messageTextEditText.setEnabled(true);
		sendMessageImageView.setImageDrawable(getResources().getDrawable(R.drawable.mchat_imageview_send));
		sendMessageImageView.setClickable(true);
		
		changeFontImageView.setImageDrawable(getResources().getDrawable(R.drawable.mchat_imageview_font));
		changeFontImageView.setClickable(true);
		
		// An empty name keeps the current title and leaves currentAgent unchanged.
		if(!"".equals(name)){
			liveChatTextView.setText(name);
			currentAgent = name;
		}
	}

	private void initMessageListener(){
		vfChat.setChatListener(this);
	}

	@Override
	public void onSessionStart(String clientTimeZoneOffset) {
		Log.d("starttime", clientTimeZoneOffset);
	}
	
	/**
	 * Turns Java-style escapes into characters. For example, "\\n" becomes a newline, and the
	 * octal "\\101" (up to three digits) becomes char 65, 'A'. A lone trailing backslash takes
	 * '\\' as its next character, so it is kept as a single backslash.
	 */
	public String unescapeJavaString(String st) {

	    StringBuilder sb = new StringBuilder(st.length());

	    for (int i = 0; i < st.length(); i++) {
	        char ch = st.charAt(i);
	        if (ch == '\\') {
	            char nextChar = (i == st.length() - 1) ? '\\' : st
	                    .charAt(i + 1);
	            // Octal escape?
	            if (nextChar >= '0' && nextChar <= '7') {
	                String code = "" + nextChar;
	                i++;
	                if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
	                        && st.charAt(i + 1) <= '7') {
	                    code += st.charAt(i + 1);
	                    i++;
	                    if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
	                            && st.charAt(i + 1) <= '7') {
	                        code += st.charAt(i + 1);
	                        i++;
	                    }
	                }
	                // The octal code is built from the collected digits; i already points at the
	                // last digit, so continue skips the i++ below.
	                sb.append((char) Integer.parseInt(code, 8));
	                continue;
	            }
	            switch (nextChar) {
	            case '\\':
	                ch = '\\';
	                break;
	            case 'b':
	                ch = '\b';
	                break;
	            case 'f':
	                ch = '\f';
	                break;
	            case 'n':
	                ch = '\n';
	                break;
	            case 'r':
	                ch = '\r';
	                break;
	            case 't':
	                ch = '\t';
	                break;
	            case '\"':
	                ch = '\"';
	                break;
	            case '\'':
	                ch = '\'';
	                break;
	            // Hex Unicode: u????
	            case 'u':
	                // Needs four hex digits after 'u'; with fewer left in the string, or any of
	                // them not a hex digit, the sequence is kept as it is.
	                if (i >= st.length() - 5 || !st.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
	                    sb.append('\\');
	                    ch = 'u';
	                    break;
	                }
	                int code = Integer.parseInt(
	                        "" + st.charAt(i + 2) + st.charAt(i + 3)
	                                + st.charAt(i + 4) + st.charAt(i + 5), 16);
	                sb.append(Character.toChars(code));
	                // Together with the loop's i++, this skips all six characters of the escape:
	                // the backslash, u and four hex digits.
	                i += 5;
	                continue;
	            // Any other character after the backslash is kept, with the backslash.
	            default:
	                sb.append('\\');
	                ch = nextChar;
	                break;
	            }
	            // Skips the character after the backslash, which has already been handled.
	            i++;
	        }
	        sb.append(ch);
	    }
	    return sb.toString();
	}
	
	/**
	 * Builds a 12-hour time in the device's default time zone. HOUR gives 0 at noon and midnight,
	 * which is shown as 12, and minutes are padded to two digits. For example, 00:05 becomes
	 * "12:05 AM" and 13:07 becomes "1:07 PM".
	 */
	public String getTimeStamp(){
		Calendar c = Calendar.getInstance();
		
		int h = c.get(Calendar.HOUR);
		int m = c.get(Calendar.MINUTE);
		int a = c.get(Calendar.AM_PM);
		
		String hour = String.valueOf((h==0)?12:h);
		String minute = String.valueOf((m<10)?"0"+m:m);
		String indicator = (a!=0)?"PM":"AM";
		
		return hour +":"+ minute +" "+ indicator;
	}

	/**
	 * A null message keeps the chat title that setOffline set.
	 */
	@Override
	public void onRefreshFail(String message) {
		setOffline();
		if(message!=null){
			liveChatTextView.setText(message);
		}
	}

	@Override
	public void onRefreshSuccess() {
		// With no agent known, the view goes offline. Any exception from the config chain is
		// ignored, leaving the title set by setOffline. Otherwise the last agent name is restored
		// through setOnline.
		if(currentAgent.isEmpty()){
			setOffline();
			try {
				String chatTitle = VFChat.getVFChat().getMasterConfig().getLocalizationConfig().getChatTitle();
				liveChatTextView.setText(chatTitle);
			} catch (Exception e) {
			}
			
		}
		else {
			setOnline(currentAgent);
		}
	}

}
