/*
 * Starts an in-app support chat from the current screen through the VFChat library, which is kept
 * as one shared instance. startMChat first checks the overlay permission on Android 6.0 and later.
 * Without it, it opens the settings screen and stops. With it, or on older versions, it configures
 * VFChat. Configuration loads raw resource configs and listeners, fills name, email and number
 * from the stored user, picks text direction from the app locale, and then initializes the chat
 * and shows the chat head. The listeners open a post-chat survey link and track session close.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixvoza.vis.mchat.AgentAvailability;
import com.ixvoza.vis.mchat.VFChat;
import com.ixvoza.vis.mchat.VFChatError;
import com.ixvoza.vis.mchat.VFChatException;
import com.ixvoza.vis.mchat.lmlisteners.AgentAvailabilityListener;
import com.ixvoza.vis.mchat.lmlisteners.ChatHeadStatusListener;
import com.ixvoza.vis.mchat.lmlisteners.ChatSessionListener;
import com.ixvoza.vis.mchat.lmlisteners.PostChatListener;

import java.util.ArrayList;

import utilities.LocaleUtility;
import utilities.OmnitureUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.data.DataStore;

public class ChatController {
    static ChatController sSelf;
    Activity mActivity = null;
    VFChat vfChat;
    private String language = LocaleUtility.ENGLISH;
    private boolean rtl;
    /**
     * Request code sent with the overlay-permission settings screen, so the Activity can recognise
     * that result in onActivityResult.
     */
    private final int WINDOWS_ALERT_OVERLAY_CODE = 1234;


    PostChatListener postChatListener = new PostChatListener() {

        @Override
        public void onPostChatFinished(String result, VFChatError error) {

            // The error argument is ignored. A non-null result is parsed as a URI and opened with
            // ACTION_VIEW, and any exception, such as no app to handle the link, is swallowed.
            if (result != null) {
                Intent postChatSurveyBrowser;
                try {
                    postChatSurveyBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                    mActivity.startActivity(postChatSurveyBrowser);

                } catch (Exception e) {

                }
            }
        }
    };

    ChatHeadStatusListener chatHeadStatusListener = new ChatHeadStatusListener() {
        @Override
        public void onChatHeadMaximized() {


        }

        @Override
        public void onChatHeadMinimized() {
        }
    };

    ChatSessionListener chatSessionListener = new ChatSessionListener() {
        @Override
        public void onChatSessionBackgroundTerminated() {
        }

        @Override
        public void onChatSessionClosed() {

            new OmnitureUtil().setOmnitureEndJourney("Chat Section", "Chat Screen", "Chat Journey", "Chat closed");


        }

        @Override
        public void onChatSessionError(VFChatError vfChatError) {

        }

        @Override
        public void onChatSessionExpired() {


         }
    };

    AgentAvailabilityListener agentAvailabilityListener = new AgentAvailabilityListener() {
        @Override
        public void onAgentAvailabilityServiceFinished(AgentAvailability agentAvailability, VFChatError vfChatError) {


        }
    };


    /**
     * Each call hands the controller the caller's Activity, so chat works with the screen it is
     * started from. The null check is not synchronized, so it assumes calls on the main thread.
     */
    public static ChatController getInstance(Activity activity) {

        if (sSelf == null)
            sSelf = new ChatController(activity);
        sSelf.mActivity = activity;
        return sSelf;
    }

    private ChatController(Activity activity) {

        mActivity = activity;
    }

    public void startMChat() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // When permission is missing, chat is not configured in this call, so startMChat has
            // to run again after the user grants it.
            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + mActivity.getPackageName()));
                mActivity.startActivityForResult(intent, WINDOWS_ALERT_OVERLAY_CODE);
            } else {

                initializeMChatConfigVariables();
            }
        } else {

            initializeMChatConfigVariables();
        }


    }


    /**
     * vfChat is assigned only here, so ChatOnPause depends on startMChat having reached this
     * method first.
     */
    private void initializeMChatConfigVariables() {

        language = LocaleUtility.getApplicationLocale(mActivity);

        vfChat = VFChat.getVFChat();

        // The library gets the Activity's base context, not the Activity itself.
        vfChat.setContext(mActivity.getBaseContext());

        // 2808000 ms divided by 60000 gives 46.8 minutes per session.
        vfChat.setTimeout(ChatConstant.CHAT_TIME_OUT);

        vfChat.setPostChatLanguage("en-US");

        vfChat.setPostChatSurvey("GreeceSurvey-enUS");

        vfChat.setUrlConfig(R.raw.url_config);

        vfChat.setPreChatVisibiltiyConfig(R.raw.prechat_visibility_config);

        // Each config list below adds the English resource before the Arabic one.
        ArrayList<Integer> localizationConfigs = new ArrayList<>();
        localizationConfigs.add(R.raw.localization_config_en);
        localizationConfigs.add(R.raw.localization_config_ar);
        vfChat.setLocalizationConfigs(localizationConfigs);

        ArrayList<Integer> profanityList = new ArrayList<>();
        profanityList.add(R.raw.profanity_config_en);
        profanityList.add(R.raw.profanity_config_ar);
        vfChat.setProfanityConfigs(profanityList);

        ArrayList<Integer> messagesList = new ArrayList<>();
        messagesList.add(R.raw.messages_config_en);
        messagesList.add(R.raw.messages_config_ar);
        vfChat.setMessagesConfigs(messagesList);

        ArrayList<Integer> serviceList = new ArrayList<>();
        serviceList.add(R.raw.service_config_en);
        serviceList.add(R.raw.service_config_ar);
        vfChat.setServiceConfigs(serviceList);


        ArrayList<Integer> customerList = new ArrayList<>();
        customerList.add(R.raw.customer_config_en);
        customerList.add(R.raw.customer_config_ar);
        vfChat.setCustomerTypeConfigs(customerList);

        ArrayList<Integer> reasonList = new ArrayList<>();
        reasonList.add(R.raw.reason_config_en);
        reasonList.add(R.raw.reason_config_ar);
        vfChat.setReasonConfigs(reasonList);


        vfChat.setTopicRoutingConfigs(R.raw.mapping_config);


        vfChat.setPostChatListener(postChatListener);

        vfChat.setChatSessionListener(chatSessionListener);

        vfChat.setChatHeadStatusListener(chatHeadStatusListener);


            // Without stored user data or a user model, name, email and number are left unset for
            // the chat.
            if (DataStore.getInstance(mActivity).getExistingUserLocalData() != null
                    && DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel() != null) {

                String niceNameWithGender = "";
                // A null or empty nice name falls back to the generic in_user string.
                if (DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getNiceName() != null &&
                        !DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getNiceName().equals("")) {

                    niceNameWithGender += DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getNiceName() ;

                } else {
                    niceNameWithGender += mActivity.getResources().getString(R.string.in_user);

                }

                String email = "";
                // String concatenation turns a null email or MISDN into the text "null" instead of
                // failing.
                email += DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getEmail();

                String number = "";
                number = "" + DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getMISDN();

                niceNameWithGender = "" + niceNameWithGender;
                email = "" + email;
                number = "" + number;

                vfChat.setName(niceNameWithGender);
                vfChat.setEmail(email);
                vfChat.setMsisdn(number);

            }



        vfChat.setSelectedReasonIndex(1);

        vfChat.setSelectedServiceIndex(1);

        // Toggle between customer types
        vfChat.setCustomerType(false); //  true or false

        // Enable/Disable Post Chat Survey
        vfChat.setEnablePostChatSurvey(false); // true or false

        // Any locale value other than LocaleUtility.ENGLISH sets rtl, so the chat window is laid
        // out right to left.
        if (language.equals(LocaleUtility.ENGLISH))
            rtl = false;
        else
            rtl = true;

        // Set orientation of Chat Window
        vfChat.setUIOrientation(rtl ? VFChat.Orientation.RTL : VFChat.Orientation.LTR);


        new BaseActivity().setOmnitureAction("Chat Screen", "Chat Section", "Chat Action");


        // If setLanguage or initChat throws, the availability check and retry settings are
        // skipped. viewChatHead below still runs.
        try {

            vfChat.setLanguage(language);


            vfChat.initChat();


            vfChat.checkAgentAvailability(agentAvailabilityListener);


            // With 10 retries of 4000 ms each, a failed refresh waits up to 40 seconds in total
            // before retries run out.
            vfChat.setOnRefreshFailRetryTimes(ChatConstant.CHAT_NUMBER_TRIALS_TO_CONNECT);
            vfChat.setOnRefreshFailRetryDelay(ChatConstant.CHAT_TIME_OF_TRIAL_TO_CONNECT);


        } catch (VFChatException e) {
            e.printStackTrace();
        }


        vfChat.viewChatHead();


        new OmnitureUtil().setOmnitureStartJourney("Chat Section", "Chat Screen", "Chat Journey");


    }

    public void ChatOnPause() {
        // Passes the host screen's pause on to the chat library; vfChat must already be set.
        vfChat.onPause();
    }
}
