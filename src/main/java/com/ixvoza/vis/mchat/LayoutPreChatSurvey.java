/*
 * Builds the pre-chat survey form as a LinearLayout. The constructor inflates a left-to-right or
 * right-to-left layout, wires the views, hides fields the visibility config turns off, sets
 * localized labels and the spinner lists, then pre-fills values from the stored pre-chat data.
 * Service and reason pickers are plain text views whose clicks pass the whole list to an external
 * ItemsSpinnerListener. That listener reports the chosen position back through
 * setServiceSpinnerIndex or setReasonsSpinnerIndex. Pressing start runs validateUserInput, which
 * copies valid visible fields into VFChat, marks bad ones, and starts the chat only when no check
 * failed.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvoza.vis.mchat.customview.VodafoneCheckBoxLight;
import com.ixvoza.vis.mchat.customview.VodafoneEditTextLight;
import com.ixvoza.vis.mchat.customview.VodafoneRadioButtonLight;
import com.ixvoza.vis.mchat.customview.VodafoneTextViewLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the touch listener for most form views, so touching any of them clears focus from
 * the four text fields without consuming the touch.
 */
class LayoutPreChatSurvey extends LinearLayout implements View.OnTouchListener {

  private VFChat vfChat;
  private VFChatValidation chatValidation;
  private PreChatVisibilityConfig visibilityConfig;
  private MessagesConfig messagesConfig;

  private Context context;
  private View rootView;
  /**
   * Holds the last field that setErrorEditText marked; the start button gives it focus after
   * validation so the user lands on an error.
   */
  View errorView;

  /**
   * Current picks as positions into servicesList and reasonsList; the two public setters keep them
   * in step with the spinner text, and validation copies them into VFChat.
   */
  private int serviceSpinnerIndex = 0;
  private int reasonSpinnerIndex = 0;

  private TextView welcomeTextView;
  private ImageView vodafoneCustomerSeparator;
  private TextView vodafoneCustomerType;
  private Button startChatButton;
  private VodafoneTextViewLight serviceSpinner;
  private ImageView servicesSeparator;
  private VodafoneTextViewLight reasonsSpinner;
  private EditText messageEditText;
  private TextView reasonTextView;
  private RadioGroup radioGroup;
  private TextView servicesTextView;
  private ImageView reasonsSeparator;
  private VodafoneEditTextLight nameEditText;
  private VodafoneEditTextLight emailEditText;
  private VodafoneEditTextLight msisdnEditText;
  private VodafoneCheckBoxLight sendTransCheckBox;
  private VodafoneRadioButtonLight vodafoneCustomerRadioButtonBusiness;
  private VodafoneRadioButtonLight vodafoneCustomerRadioButtonConsumer;
  int windowWidth;
  /**
   * Display strings for the two pickers, built by initSpinner in config order, so a position here
   * is also a position in the config arrays.
   */
  List<String> servicesList;
  List<String> reasonsList;
  private ItemsSpinnerListener servicesSpinnerListener;
  private ItemsSpinnerListener reasonsSpinnerListener;
  /**
   * Reset to false at the start of each validateUserInput run and set by any failed field check;
   * startChat runs only while it stays false.
   */
  boolean error = false;

  public LayoutPreChatSurvey(Context context, final int topMargin, int windowWidth) {
    super(context);
    this.context = context;
    this.windowWidth = windowWidth;
    vfChat = VFChat.getVFChat();
    chatValidation = new VFChatValidation();
    visibilityConfig = vfChat.getMasterConfig().getPreChatVisibilityConfig();
    messagesConfig = vfChat.getMasterConfig().getMessagesConfig();

    // The layout resource is chosen once here, so a later RTL change needs a new instance.
    if (!vfChat.isRTLLayout()) {
      rootView = inflate(context, R.layout.mchat_layout_prechatsurvey, this);
    } else {
      rootView = inflate(context, R.layout.mchat_layout_prechatsurvey_rtl, this);
    }

    // setMargin needs rootView, so it must follow inflation.
    setMargin(topMargin);
    initUi();
    toggleVisibility();
    // setFieldNamesAndValues builds the spinner lists through initSpinner, and preFillFields reads
    // them through the index setters, so this order must stay.
    setFieldNamesAndValues();
    preFillFields();
  }

  private void initUi() {

    radioGroup = (RadioGroup) findViewById(R.id.vodafoneCustomer_radioGoup);
    radioGroup.setOnTouchListener(LayoutPreChatSurvey.this);

    welcomeTextView = (TextView) findViewById(R.id.welcome_textView);
    welcomeTextView.setOnTouchListener(this);

    reasonTextView = (TextView) findViewById(R.id.reason_textView);
    servicesSeparator = (ImageView) findViewById(R.id.services_separator);
    servicesSeparator.setOnTouchListener(this);
    reasonsSeparator = (ImageView) findViewById(R.id.reasons_separator);
    vodafoneCustomerSeparator = (ImageView) findViewById(R.id.vodafone_customer_separator);
    vodafoneCustomerSeparator.setOnTouchListener(this);
    nameEditText = (VodafoneEditTextLight) findViewById(R.id.name_editText);
    nameEditText.setOnTouchListener(this);
    emailEditText = (VodafoneEditTextLight) findViewById(R.id.email_editText);
    emailEditText.setOnTouchListener(this);
    msisdnEditText = (VodafoneEditTextLight) findViewById(R.id.number_editText);
    msisdnEditText.setOnTouchListener(this);
    messageEditText = (EditText) findViewById(R.id.yourMessage_editText);
    messageEditText.setOnTouchListener(this);
    sendTransCheckBox = (VodafoneCheckBoxLight) findViewById(R.id.sendTranscript_checkBox);
    sendTransCheckBox.setOnTouchListener(this);

    // Below API 17 the checkbox gets an extra 25dp of left padding, converted to pixels with
    // rounding; at density 2.0 that is 25*2+0.5 = 50.5, cast to 50 px, added to the current left
    // padding.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      float density = getResources().getDisplayMetrics().density;
      int margin = (int) (25 * density + 0.5f);
      sendTransCheckBox.setPadding(margin + sendTransCheckBox.getPaddingLeft(), sendTransCheckBox.getPaddingTop(), sendTransCheckBox.getPaddingRight(), sendTransCheckBox.getPaddingBottom());
    }

    vodafoneCustomerRadioButtonBusiness = (VodafoneRadioButtonLight) findViewById(R.id.business_radioButton);
    vodafoneCustomerRadioButtonConsumer = (VodafoneRadioButtonLight) findViewById(R.id.consumer_radioButton);

    vodafoneCustomerType = (TextView) findViewById(R.id.vodafoneCustomer_textView);

    serviceSpinner = (VodafoneTextViewLight) findViewById(R.id.services_spinner);
    reasonsSpinner = (VodafoneTextViewLight) findViewById(R.id.reasons_spinner);

    servicesTextView = (TextView) findViewById(R.id.service_textView);
    servicesTextView.setOnTouchListener(this);
    startChatButton = (Button) findViewById(R.id.startChat_button);
    startChatButton.setOnTouchListener(this);

    startChatButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        validateUserInput();
        // errorView is set only when a check fails, so this moves focus to the field that failed
        // last in validation order.
        if (errorView != null) {
          errorView.setFocusable(true);
          errorView.requestFocus();
        }
      }
    });

    ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
    scrollView.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        // Only below API 14 does touching the scroll area also drop focus from the message field;
        // on newer versions only the three single-line fields lose it here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          if (messageEditText.hasFocus()) {
            messageEditText.clearFocus();
          }
        }

        nameEditText.clearFocus();
        msisdnEditText.clearFocus();
        emailEditText.clearFocus();

        // Returning false leaves the touch unconsumed so the scroll view still scrolls.
        return false;
      }
    });

    scrollView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        nameEditText.clearFocus();
        msisdnEditText.clearFocus();
        emailEditText.clearFocus();

      }
    });

    ImageView closeImage = (ImageView) findViewById(R.id.closePreChat_imageView);
    closeImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        vfChat.destroyChat();
      }
    });
  }

  /*
   * hide different fields on pre-chat layout dependently with client app config
   */
  private void toggleVisibility() {

    nameEditText.setVisibility(visibilityConfig.getName() ? VISIBLE : GONE);
    emailEditText.setVisibility(visibilityConfig.getEmail() ? VISIBLE : GONE);

    vodafoneCustomerType.setVisibility(visibilityConfig.getVodafoneCustomer() ? VISIBLE : GONE);
    findViewById(R.id.vodafoneCustomer_radioGoup).setVisibility(visibilityConfig.getVodafoneCustomer() ? VISIBLE : GONE);
    // The separator copies the label's visibility instead of rereading the config flag, so it must
    // run after the label is set.
    vodafoneCustomerSeparator.setVisibility(vodafoneCustomerType.getVisibility());

    msisdnEditText.setVisibility(visibilityConfig.getMobileNumber() ? VISIBLE : GONE);
    sendTransCheckBox.setVisibility(visibilityConfig.getSendTranscript() ? VISIBLE : GONE);
    serviceSpinner.setVisibility(visibilityConfig.getSelectedService() ? VISIBLE : GONE);
    servicesTextView.setVisibility(visibilityConfig.getSelectedService() ? VISIBLE : GONE);
    servicesSeparator.setVisibility(serviceSpinner.getVisibility());
    reasonsSpinner.setVisibility(visibilityConfig.getSelectedReason() ? VISIBLE : GONE);
    reasonTextView.setVisibility(visibilityConfig.getSelectedReason() ? VISIBLE : GONE);
    reasonsSeparator.setVisibility(visibilityConfig.getSelectedReason() ? VISIBLE : GONE);
    messageEditText.setVisibility(visibilityConfig.getMessage() ? VISIBLE : GONE);
  }

  /*
   * adds static fields at the layout
   * also it calls the initSpinner method which is used to add the customer config values into spinner
   */

  private void setFieldNamesAndValues() {
    welcomeTextView.setText(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyWelcome());
    nameEditText.setHint(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyName());
    emailEditText.setHint(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyEmail());
    sendTransCheckBox.setText(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyTranscript());
    vodafoneCustomerType.setText(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyCustomerType());
    // The business label comes from entry 0 and the consumer label from entry 1, so the
    // customer-business config needs at least two entries or this throws
    // ArrayIndexOutOfBoundsException.
    vodafoneCustomerRadioButtonBusiness.setText(vfChat.getMasterConfig().getCustomerBusinessConfig().getCustomerBusiness()[0].getValue());
    vodafoneCustomerRadioButtonConsumer.setText(vfChat.getMasterConfig().getCustomerBusinessConfig().getCustomerBusiness()[1].getValue());
    reasonTextView.setText(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyReasons());
    msisdnEditText.setHint(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyNumber());
    servicesTextView.setText(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyServiceType());
    startChatButton.setText(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyStart());
    messageEditText.setHint(vfChat.getMasterConfig().getLocalizationConfig().getPreChatSurveyMessage());
    initSpinner();
  }

  /*
   * each of the customer config spinners notifies its listener on click
   */

  private void initSpinner() {
    servicesList = new ArrayList<String>();
    ValueKeyPair[] customerServices = vfChat.getMasterConfig().getCustomerServiceConfig().getCustomerServices();

    // One string per config entry, keeping positions aligned with the config arrays.
    for (int i = 0; i < customerServices.length; i++) { // add values from customer config
      servicesList.add(customerServices[i].getValue());
    }

    int[] spinnerItemLayout = new int[servicesList.size()];
    for (int i = 0; i < servicesList.size(); i++) {
      spinnerItemLayout[i] = R.layout.mchat_item_spinner;
    }

    serviceSpinner.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        // The listener is set from outside after construction, so a click before that only hides
        // the keyboard.
        if (servicesSpinnerListener != null) {
          servicesSpinnerListener.onItemsSpinnerClicked(servicesList);
        }

        // Any view in this window gives a valid token; the message field's token is used to close
        // whatever keyboard is open.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
      }
    });

    reasonsList = new ArrayList<String>();
    ValueKeyPair[] customerReasons = vfChat.getMasterConfig().getCustomerReasonConfig().getCustomerReasons();

    for (int i = 0; i < customerReasons.length; i++) { // add values from customer config
      reasonsList.add(customerReasons[i].getValue());
    }

    reasonsSpinner.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        if (reasonsSpinnerListener != null) {
          reasonsSpinnerListener.onItemsSpinnerClicked(reasonsList);
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
      }
    });

  }

  private void setMargin(int topMargin) {
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    // Only the top edge is offset; the layout keeps full width and wraps its height.
    params.setMargins(0, topMargin, 0, 0);
    rootView.findViewById(R.id.preChatSurvey_mainLayout).setLayoutParams(params);
  }

  @SuppressWarnings("deprecation")
  private void setErrorEditText(EditText editText, String message) {

    // From API 14 the raw message is shown; older versions get it wrapped in red HTML font with
    // "!" appended.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

      editText.setError(message);

    } else {

      editText.setError(Html.fromHtml("<font color='red'>" + message + "!" + "</font>"));
    }

    // Each failure overwrites this, so when several fields fail, focus goes to the last one
    // checked.
    errorView = editText;
  }

  /**
   * Checks name, email, msisdn and message in that order; each visible field is either stored in
   * VFChat with its normal background or marked with an error and a wrong-input background.
   * Spinner indexes, transcript and customer type are copied whenever shown, even if a field
   * failed. For example, an empty name and a bad email leave error true, focus on the email field,
   * and no chat started.
   */
  private void validateUserInput() {
    error = false;

    if (visibilityConfig.getName()) {

      String value = nameEditText.getText().toString().trim();
      // The trimmed value is only tested; a name of spaces counts as missing and gets the
      // missing-field message.
      if (!value.equals("")) {

        // The length limit is checked before format, so an over-long name reports the character
        // limit, not an invalid name.
        if (value.length() <= VFChatConstants.MAX_CHAR_VALIDATION) {

          if (chatValidation.validatePreChatName(value, false)) {
            // The untrimmed text is stored, even though the checks ran on the trimmed value.
            vfChat.setName(nameEditText.getText().toString());
            nameEditText.setBackgroundResource(R.drawable.prechatlayout_editbox);
          } else {
            error = true;
            setErrorEditText(nameEditText, messagesConfig.getInvalidPreChatName());
            nameEditText.setBackgroundResource(R.drawable.input_wrong);
          }

        } else {
          error = true;
          setErrorEditText(nameEditText, messagesConfig.getChatCharacterLimit());
          nameEditText.setBackgroundResource(R.drawable.input_wrong);
        }

      } else {

        error = true;
        setErrorEditText(nameEditText, messagesConfig.getMissingPreChatFiled());
        nameEditText.setBackgroundResource(R.drawable.input_wrong);
      }

      hideKeyboard(nameEditText);
    }

    if (visibilityConfig.getEmail()) {

      String value = emailEditText.getText().toString().trim();
      if (!value.equals("")) {
        if (value.length() <= VFChatConstants.MAX_CHAR_VALIDATION) {

          if (chatValidation.validatePreChatEmail(value, false)) {
            vfChat.setEmail(emailEditText.getText().toString());
            emailEditText.setBackgroundResource(R.drawable.prechatlayout_editbox);
          } else {
            error = true;
            setErrorEditText(emailEditText, messagesConfig.getInvalidPreChatEmail());
            emailEditText.setBackgroundResource(R.drawable.input_wrong);
          }

        } else {
          error = true;
          setErrorEditText(emailEditText, messagesConfig.getChatCharacterLimit());
          emailEditText.setBackgroundResource(R.drawable.input_wrong);
        }

      } else {
        error = true;
        setErrorEditText(emailEditText, messagesConfig.getMissingPreChatFiled());
        emailEditText.setBackgroundResource(R.drawable.input_wrong);
      }

      hideKeyboard(emailEditText);
    }

    // Gated on the field's actual visibility, which toggleVisibility set from getMobileNumber;
    // unlike name and email, no length limit is checked here.
    if (msisdnEditText.getVisibility() == VISIBLE) {

      String value = msisdnEditText.getText().toString().trim();
      if (!value.equals("")) {

        if (chatValidation.validatePreChatMsisdn(value)) {
          vfChat.setMsisdn(msisdnEditText.getText().toString());
          msisdnEditText.setBackgroundResource(R.drawable.prechatlayout_editbox);
        } else {
          error = true;
          setErrorEditText(msisdnEditText, messagesConfig.getInvalidPreChatMsisdn());
          msisdnEditText.setBackgroundResource(R.drawable.input_wrong);
        }

      } else {
        error = true;
        setErrorEditText(msisdnEditText, messagesConfig.getMissingPreChatFiled());
        msisdnEditText.setBackgroundResource(R.drawable.input_wrong);
      }

      hideKeyboard(msisdnEditText);
    }

    if (visibilityConfig.getMessage()) {

      String value = messageEditText.getText().toString().trim();
      // The message is optional: an empty value passes, and a non-empty one must pass
      // validatePreChatMessage; the stored text first goes through handleMessageRestrications.
      if (value.equals("") || chatValidation.validatePreChatMessage(value)) {
        vfChat.setMessage(chatValidation.handleMessageRestrications(messageEditText.getText().toString()));
        messageEditText.setBackgroundResource(R.drawable.prechatlayout_yourmsg);
      } else {
        error = true;
        setErrorEditText(messageEditText, messagesConfig.getInvalidPreChatMessage());
        messageEditText.setBackgroundResource(R.drawable.prechatlayout_yourmsg_wrong);
        nameEditText.performClick();
      }

      hideKeyboard(messageEditText);
    }

    if (visibilityConfig.getSelectedService()) {
      vfChat.setSelectedServiceIndex(serviceSpinnerIndex);
    }

    if (visibilityConfig.getSelectedReason()) {
      vfChat.setSelectedReasonIndex(reasonSpinnerIndex);
    }

    if (visibilityConfig.getSendTranscript()) {
      vfChat.setSendChatTrascript(sendTransCheckBox.isChecked());
    }

    if (visibilityConfig.getVodafoneCustomer()) {

      // True only when the business button is the checked one; a consumer pick or no pick at all
      // gives false.
      if (radioGroup.getCheckedRadioButtonId() != vodafoneCustomerRadioButtonBusiness.getId()) {
        vfChat.setCustomerType(false);
      } else {
        vfChat.setCustomerType(true);
      }
    }

    if (!error) {
      vfChat.startChat();
    }
  }

  /**
   * Runs after each visible field is checked, so the keyboard is closed whatever the result.
   */
  private void hideKeyboard(TextView editText) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  private void preFillFields() {
    // Fills the form from stored pre-chat data; it must run after initSpinner because the spinner
    // setters read the lists.
    PreChat preChat = vfChat.getPreChat();

    // fill name and email fields
    nameEditText.setText(preChat.getFirstName());
    emailEditText.setText(preChat.getEmail());
    msisdnEditText.setText(preChat.getMsisdn());

    // fill send transcript checkbox
    sendTransCheckBox.setChecked(preChat.isSendChatTrascript());

    // fill vodafone customer radioButtons
    vodafoneCustomerRadioButtonBusiness.setChecked(preChat.isVodafoneCustomer());
    // The two buttons get opposite values from one flag, so exactly one starts checked.
    vodafoneCustomerRadioButtonConsumer.setChecked(!preChat.isVodafoneCustomer());

    // fill message
    messageEditText.setText(preChat.getMessage());

    // fill services spinner and reasons spinner
    if ("".equals(preChat.getSelectedService())) {
      if (servicesList != null && servicesList.size() >= 1) {
        setServiceSpinnerIndex(0);
      }
    } else {
      setServiceSpinnerIndex(vfChat.getSelectedServiceIndex());

    }

    // Same rule as services: an empty reason picks the first item if there is one, otherwise the
    // stored reason index is reused.
    if ("".equals(preChat.getSelectedReason())) {

      if (reasonsList != null && reasonsList.size() >= 1) {
        setReasonsSpinnerIndex(0);
      }

    } else {
      setReasonsSpinnerIndex(vfChat.getSelectedReasonIndex());
    }

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) { // release focus
    messageEditText.clearFocus();
    nameEditText.clearFocus();
    msisdnEditText.clearFocus();
    emailEditText.clearFocus();
    return false;
  }

  /**
   * Receives the services list on each click of the services spinner; set this after construction
   * for the picker to open.
   */
  public void setOnServicesSpinnerListener(ItemsSpinnerListener servicesSpinnerListener) {
    this.servicesSpinnerListener = servicesSpinnerListener;
  }

  public void setOnReasonSpinnerListener(ItemsSpinnerListener reasonsSpinnerListener) {
    this.reasonsSpinnerListener = reasonsSpinnerListener;
  }

  /**
   * Sets service spinner with the value that is at the position service spinner index.
   * 
   * @param index position in the services list
   */
  public void setServiceSpinnerIndex(int index) {
    // The index must be within servicesList, or List.get throws IndexOutOfBoundsException before
    // the stored index changes.
    serviceSpinner.setText(servicesList.get(index));
    serviceSpinnerIndex = index;
  }

  /**
   * Sets reasons spinner with the value that is at the position reason spinner index.
   * 
   * @param index position in the reasons list
   */
  public void setReasonsSpinnerIndex(int index) {
    // Same bounds rule for reasonsList; the text is set before the stored index, so a bad index
    // leaves both unchanged.
    reasonsSpinner.setText(reasonsList.get(index));
    reasonSpinnerIndex = index;
  }

}
