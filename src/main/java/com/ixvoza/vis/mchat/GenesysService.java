/*
 * Runs a Genesys chat session as an Android started service: each start intent carries one command
 * extra, and the matching request goes out through Retrofit with asynchronous callbacks. A session
 * begins with a session-ID request whose id is spliced into the chat-start path; the chat-start
 * response, kept in genesysStart, then supplies the URLs that refresh, typing and disconnect
 * requests use. After start, a Timer polls refresh every 2000 ms and a one-shot Timer expires the
 * session, and each sent message restarts that timeout. The first agent row in a transcript
 * triggers the post-chat survey lookup, whose URL or error reaches listeners when the service is
 * destroyed after disconnect.
 */
package com.ixvoza.vis.mchat;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class GenesysService extends Service {

    /**
     * Joins protocol and authority when a configured URL is split into a Retrofit endpoint and a
     * resource path.
     */
    private final String protocolSeperator = "://";
    private final String tag = "chat";

    /**
     * Built in onCreate; stays null when the Genesys URL is missing or fails to parse.
     */
    private RestAdapter genesysAdapter;
    /**
     * Separate adapter for the survey server, with a JSON converter but no cookies, error handler
     * or logger.
     */
    private RestAdapter postChatAdapter;
    private GenesysRequests genesysRequests;
    private GenesysRequests postChatRequests;
    private VFChatListener chatListener;
    private MasterConfig config;

    /**
     * Name of the first agent seen in a transcript; it fills {agent-name} in the survey path.
     */
    private String agentName;
    /**
     * Set once, when that agent is found; it ends further searches and enables the
     * agent-disconnected message.
     */
    private boolean agentNameChecked;

    private PreChat preChat;
    /**
     * Chat-start response; refresh, typing and disconnect read their URLs from it, so it has to be
     * stored before they run.
     */
    private GenesysStart genesysStart;
    private String message;
    /**
     * Both timers are replaced rather than reused, because a cancelled Timer can't schedule again.
     */
    private Timer refreshRequestTimer;
    private Timer sessionTimeoutTimer;
    private VFChat vfChat;
    /**
     * Id from the session-ID response, inserted into the chat-start path.
     */
    private String sessionID;

    /**
     * Path of the configured Genesys URL with /Chat appended, still with its leading slash.
     */
    private String sessionIDResource;
    private String genesysBaseURL;
    private String postChatBaseURL;
    private String postChatResourceURL;
    /**
     * Topic from the pre-chat form, kept for the survey's {chat-topic-id}.
     */
    private String selectedTopic;
    /**
     * Survey outcome, read only when destroyService notifies the post-chat listeners.
     */
    private String postChatURL;
    private VFChatError postChatError;

    /**
     * True after an agent disconnect has been shown; later refresh successes then stop the timers
     * instead of polling again. A successful chat start clears it.
     */
    private boolean closeSession = false;

    /**
     * Started-only service: binding returns no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Start empty rather than null, because agentName is substituted into a path and
        // postChatURL is passed to listeners.
        agentName = "";
        postChatURL = "";
        // The VFChat singleton supplies the pre-chat form, the config and the listeners this
        // service reads throughout.
        vfChat = VFChat.getVFChat();
        preChat = vfChat.getPreChat();
        config = vfChat.getMasterConfig();

        // Set 'GENESYS' and 'POST CHAT' URL -- split to RestAdapter as BASE and RESOURCE URL parts
        setGenesysAdapter();
        setPostChatAdapter();
    }

    /**
     * Any exception, such as a malformed URL, is swallowed and leaves sessionIDResource and
     * genesysRequests null, so startSessionIDRequest then sends nothing.
     */
    private void setGenesysAdapter() {
        try {
            if(config.getUrlConfig() != null && config.getUrlConfig().getGenesysBaseUrl() != null) {
                // Retrieve base-URL and resource-URL from complete URL
                URL url = new URL(config.getUrlConfig().getGenesysBaseUrl());
                // For protocol https, authority host:8443 and path /gen/chat, the endpoint is the
                // protocol, "://" and the authority, and the resource becomes /gen/chat/Chat;
                // getFile also keeps any query string.
                genesysBaseURL = url.getProtocol() + protocolSeperator + url.getAuthority();
                sessionIDResource = url.getFile() + "/Chat";

                // Genesys - ClientAdapter
                OkHttpClient okHttpClient = new OkHttpClient();
                // Cookies the server sets are stored and sent back on later calls made through
                // this client, which all Genesys requests share.
                CookieManager cookieManager = new CookieManager();
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                okHttpClient.setCookieHandler(cookieManager);
                OkClient client = new OkClient(okHttpClient);

                // Genesys - LogAdapter
                RestAdapter.Log logger = new RestAdapter.Log() {
                    @Override
                    public void log(String s) {
                        // Each Retrofit log line goes to logcat and, when enabled, to the external
                        // local log; the log level set below decides whether Retrofit logs at all.
                        if(vfChat.isEnableLocalExternalLog()) {
                            ExternalLocalLogger.getInstance().writeMsg(s);
                        }

                        android.util.Log.d("Retrofit", s);
                    }
                };

                // Genesys - RestAdapterBuilder
                RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setErrorHandler(new VFChatErrorHandler())
                    .setConverter(new VFChatJsonConverter(new Gson()))
                    .setClient(client)
                    .setEndpoint(genesysBaseURL)
                    .setLog(logger);

                // Genesys - RestAdapter
                genesysAdapter = builder.build();
                genesysAdapter.setLogLevel(vfChat.isEnableConnectionLog() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);

                // Genesys - Resource initialization
                genesysRequests = genesysAdapter.create(GenesysRequests.class);
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Same split as the Genesys adapter; an exception leaves postChatRequests null, which
     * startPostChatRequest checks before sending.
     */
    private void setPostChatAdapter() {
        try {
            if(config.getUrlConfig() != null && config.getUrlConfig().getPostChatUrl() != null) {
                // Retrieve base-URL and resource-URL from complete URL
                URL url = new URL(config.getUrlConfig().getPostChatUrl());
                postChatBaseURL = url.getProtocol() + protocolSeperator + url.getAuthority();
                // The leading slash is dropped because the endpoint template adds one;
                // startPostChatRequest replaces {language}, {chat-topic-id}, {agent-name} and
                // {survey} in this string.
                postChatResourceURL = url.getFile().replaceFirst("/", "");

                // PostChat - RestAdapterBuilder
                RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setConverter(new VFChatJsonConverter(new Gson()))
                    .setEndpoint(postChatBaseURL);

                // PostChat - RestAdapter
                postChatAdapter = builder.build();

                // PostChat - Resource initialization
                postChatRequests = postChatAdapter.create(GenesysRequests.class);
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Only the first matching extra is handled, in this order, and an intent with none of them
     * does nothing. START_NOT_STICKY means the system does not recreate the service after killing
     * it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Bundle extras = intent.getExtras();

        if(extras.containsKey(VFChatConstants.GENESYS_SERVICE)) {
            startSessionIDRequest();
        }
        else if(extras.containsKey(VFChatConstants.GENESYS_SERVICE_SEND_MESSAGE)) {
            startRefreshRequest(extras.getString(VFChatConstants.GENESYS_SERVICE_SEND_MESSAGE));
            // Stopping before starting matters: startSessionTimeoutTimer overwrites the field, so
            // the old timer would otherwise still fire and expire the session.
            stopSessionTimeoutTimer();
            startSessionTimeoutTimer();
        }
        else if(extras.containsKey(VFChatConstants.GENESYS_SERVICE_TYPING_STATUS)) {
            // false means the user stopped typing, true that they started.
            if(!extras.getBoolean(VFChatConstants.GENESYS_SERVICE_TYPING_STATUS)) {
                startTypingStopRequest();
            }
            else {
                startTypingStartRequest();
            }
        }
        else if(extras.containsKey(VFChatConstants.GENESYS_SERVICE_DISCONNECT)) {
            startChatDisconnectRequest();
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * First step of a session; it sends nothing when no Genesys URL was configured. Like the other
     * requests here, it sets the shared fail count to the configured retry limit first; success
     * resets it, failure raises it, and a retry happens only when checkVFChatEOFException accepts
     * the error.
     */
    private void startSessionIDRequest() {
        if(sessionIDResource != null) {
            Log.d(tag, "launchSessionIDRequest");

            // Reset fail-count
            VFChatErrorHandler.setFailCount(VFChat.getVFChat().getOnRefreshFailRetryTimes());

            // The endpoint template already starts with a slash, so the first one is removed:
            // /gen/chat/Chat is sent as gen/chat/Chat. On success the id is stored and the
            // chat-start request follows.
            genesysRequests.sessionIDRequest(
                sessionIDResource.replaceFirst("/", ""),
                true,
                new Callback<GenesysSession>() {
                    @Override
                    public void success(GenesysSession genesysSession, Response response) {
                        VFChatErrorHandler.resetFailCount();

                        sessionID = genesysSession.getId();
                        startChatStartRequest();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        VFChatErrorHandler.incFailCount();

                        if(VFChatErrorHandler.checkVFChatEOFException(error)) {
                            // The whole request is sent again; any other failure leaves no session
                            // and reports nothing.
                            startSessionIDRequest();
                        }
                    }
            });
        }
    }

    private void startChatStartRequest() {
        // Reset fail-count
        VFChatErrorHandler.setFailCount(VFChat.getVFChat().getOnRefreshFailRetryTimes());

        // Start request
        int index = sessionIDResource.indexOf("/Chat");
        // The first /Chat in the resource is used; without one, no chat-start request is sent.
        if(index != -1) {
            Log.d(tag, "launchChatStartRequest");

            // ++index keeps the slash before Chat: in /gen/chat/Chat the match is at 9, the prefix
            // up to 10 is /gen/chat/, and the path becomes /gen/chat/<sessionID>/ixn/chat, sent as
            // gen/chat/<sessionID>/ixn/chat.
            StringBuilder sb = new StringBuilder(sessionIDResource.substring(0, ++index));
            sb.append(sessionID).append("/ixn/chat");
            selectedTopic = preChat.getTopic();

            // A missing MSISDN is recorded as empty on the VFChat singleton, while the form still
            // sends the pre-chat value.
            if(preChat.getMsisdn() == null) {
                vfChat.setMsisdn("");
            }

            // The transcript field carries Yes or No, not an address.
            String transcript = preChat.isSendChatTrascript() ? "Yes" : "No";

            genesysRequests.chatStartRequest(
                    sb.toString().replaceFirst("/", ""), // URL
                    true, // _verbose
                    preChat.getTopic(), // subject
                    preChat.getFirstName(), // firstName
                    preChat.getLastName(), // lastName
                    preChat.getEmail(), // emailAddress
                    vfChat.isLoggedIn(), // loggedIn
                    transcript, // transcriptEmailAddress
                    preChat.getMessage(), // message
                    preChat.getTopic(), // topic
                    preChat.getMsisdn(), // msisdn
                    preChat.getFirstName(), // userDisplayName
                    preChat.getMsisdn(), // phoneNumber
                    preChat.getTopicDescription(), // topicDescription
                    new Callback<GenesysStart> () {
                        // genesysStart is stored before the timers start, since the first refresh
                        // poll runs at once and reads its URL from it.
                        @Override
                        public void success(GenesysStart genesysStart, Response response) {
                            // Reset fail-count
                            VFChatErrorHandler.resetFailCount();

                            // store local GenesysStart
                            GenesysService.this.genesysStart = genesysStart;

                            if(vfChat.getChatListener() != null) {
                                vfChat.getChatListener().onSessionStart(GenesysService.this.genesysStart.getClientTimeZoneOffset());
                            }

                            // The session timeout and 2000 ms polling begin only once the chat has
                            // started.
                            GenesysService.this.startSessionTimeoutTimer();
                            GenesysService.this.startRefreshRequestTimer();

                            // Chat session is open
                            closeSession = false;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            VFChatErrorHandler.incFailCount();

                            if(VFChatErrorHandler.checkVFChatEOFException(error)) {
                                startChatStartRequest();
                            }
                        }
                    });
        }
    }

    /**
     * Called by the refresh timer with an empty message and by onStartCommand with the user's
     * text; synchronized so the timer thread and that caller enter one at a time. Nothing is sent
     * while no refresh URL exists or while ChatHeadService.chatHeadBackground is set.
     */
    private synchronized void startRefreshRequest(String message) {

        if(genesysStart.getChatRefreshURL() == null || ChatHeadService.chatHeadBackground){
        } else {
            Log.d(tag, "launchRefreshRequest");
            this.message = message;

            genesysRequests.refreshRequest(
                genesysStart.getChatRefreshURL().replaceFirst("/", ""), // URL
                message, // message
                true, // _verbose
                new Callback<GenesysRefresh>() {

                    @Override
                    public void success(GenesysRefresh genesysRefresh, Response response) {
                        // Fetched on each response, so a listener registered after start is picked
                        // up.
                        chatListener = vfChat.getChatListener();
                        ArrayList<ArrayList<String>> transcriptToShow = genesysRefresh.getTranscriptToShow();
                        // A null transcript becomes an empty list so the agent search and the
                        // appended disconnect row have a list to work on.
                        if(transcriptToShow == null) {
                            transcriptToShow = new ArrayList<>();
                        }

                        // Runs before the listener check, so the first agent is recorded and the
                        // survey requested even with no listener.
                        setNameofFirstAgent(transcriptToShow);

                        if(chatListener != null) {
                            // With the session already closed, polling stops without being
                            // rescheduled.
                            if(closeSession) {
                                destroyTimers();
                            }
                            else {
                                // An agent disconnect is announced only after an agent has
                                // appeared; before that, a DISCONNECTED state is handled like any
                                // other and polling continues.
                                if(genesysRefresh.getChatIxnState().equals("DISCONNECTED") && agentNameChecked) {
                                    // The added row follows the five-field layout: type
                                    // Message.Text, an empty index 1 where agent rows hold the
                                    // name, the configured text, an empty field, and sender
                                    // EXTERNAL, so it is never taken for an agent row.
                                    ArrayList<String> agentDisconnectMessageContainer = new ArrayList<>();
                                    agentDisconnectMessageContainer.add("Message.Text");
                                    agentDisconnectMessageContainer.add("");
                                    agentDisconnectMessageContainer.add(vfChat.getMasterConfig().getMessagesConfig().getChatAgentDisconnected());
                                    agentDisconnectMessageContainer.add("");
                                    agentDisconnectMessageContainer.add("EXTERNAL");
                                    transcriptToShow.add(agentDisconnectMessageContainer);

                                    closeSession = true;
                                    destroyTimers();
                                }
                                else {
                                    // Reset fail-count
                                    VFChatErrorHandler.resetFailCount();

                                    // Resets the fail count and restarts polling from now.
                                    onRequestSuccess();
                                }
                            }

                            // MESSAGE
                            chatListener.onMessagesReceived(
                                    transcriptToShow,
                                    genesysRefresh.getChatIxnState());

                            // The listener has already received the transcript, including any
                            // added row. This logging reads the raw transcript again, which may be
                            // null, and the catch keeps that from ending the callback.
                            try {
                                Log.d(tag, genesysRefresh.getChatIxnState());

                                for (int i = 0; i < genesysRefresh.getTranscriptToShow().size(); i++) {
                                    for (int j = 0; j < genesysRefresh.getTranscriptToShow().get(i).size(); j++) {
                                        Log.d(tag, genesysRefresh.getTranscriptToShow().get(i).get(j));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Example with a retry limit of 3: a count of 3 or more stops both timers for
                    // good, while a count of 2 is raised to 3 and polling resumes after the retry
                    // delay.
                    @Override
                    public void failure(RetrofitError error) {
                        // Check fail-count
                        if(VFChatErrorHandler.getFailCount() >= VFChat.getVFChat().getOnRefreshFailRetryTimes()) {
                            destroyTimers();
                        }
                        else {
                            VFChatErrorHandler.incFailCount();

                            onRequestFail();
                        }
                    }
                });
        }
    }

    /**
     * Tells the server the user started typing; skipped when the chat-start response gave no
     * start-typing URL.
     */
    private void startTypingStartRequest() {
        // Reset fail-count
        VFChatErrorHandler.setFailCount(VFChat.getVFChat().getOnRefreshFailRetryTimes());

        // Start request
        if(genesysStart.getChatStartTypingURL() != null) {
            Log.d(tag, "launchTypingStartRequest");

            genesysRequests.typingStartRequest(
                genesysStart.getChatStartTypingURL().replaceFirst("/", ""), // URL
                true, // _verbose
                new Callback<GenesysTypingStart>() {

                    @Override
                    public void success(GenesysTypingStart genesysTypingStart, Response response) {
                        // Reset fail-count
                        VFChatErrorHandler.resetFailCount();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        VFChatErrorHandler.incFailCount();

                        if(VFChatErrorHandler.checkVFChatEOFException(error)) {
                            startTypingStartRequest();
                        }
                    }
                });
        }
    }

    /**
     * Tells the server the user stopped typing; skipped when the chat-start response gave no
     * stop-typing URL.
     */
    private void startTypingStopRequest() {
        // Reset fail-count
        VFChatErrorHandler.setFailCount(VFChat.getVFChat().getOnRefreshFailRetryTimes());

        // Start request
        if(genesysStart.getChatStopTypingURL() != null) {
            Log.d(tag, "launchTypingStopRequest");

            genesysRequests.typingStopRequest(
                genesysStart.getChatStopTypingURL().replaceFirst("/", ""), // URL
                true, // _verbose
                new Callback<GenesysTypingStop>() {

                    @Override
                    public void success(GenesysTypingStop genesysTypingStop, Response response) {
                        // Reset fail-count
                        VFChatErrorHandler.resetFailCount();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        VFChatErrorHandler.incFailCount();

                        if(VFChatErrorHandler.checkVFChatEOFException(error)) {
                            startTypingStopRequest();
                        }
                    }
                });
        }
    }

    private void startChatDisconnectRequest(){
        // Timers stop first so no refresh poll or session expiry runs during teardown.
        destroyTimers();

        try {
            // Success, and failures that checkVFChatEOFException does not accept, end in
            // destroyService; accepted failures resend the disconnect.
            if (genesysStart.getChatDisconnetURL() != null) {
                Log.d(tag, "launchChatDisconnectRequest");

                genesysRequests.disconnectRequest(
                    genesysStart.getChatDisconnetURL().replaceFirst("/", ""), // URL
                    true, // _verbose
                    new Callback<GenesysDisconnect>() {
                        @Override
                        public void success(GenesysDisconnect genesysDisconnect, Response response) {
                            // Reset fail-count
                            VFChatErrorHandler.resetFailCount();

                            destroyService();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            VFChatErrorHandler.incFailCount();

                            if(!VFChatErrorHandler.checkVFChatEOFException(error)) {
                                destroyService();
                            }
                            else {
                                startChatDisconnectRequest();
                            }
                        }
                    });
            }
        }
        catch (Exception e){
            // Any exception also destroys the service, including the NullPointerException when
            // genesysStart is still null because no chat start succeeded.
            destroyService();
        }
    }

    /**
     * First called from setNameofFirstAgent when the first agent appears; it fills in the survey
     * path and asks the post-chat server for the survey URL.
     */
    private void startPostChatRequest() {
        if(vfChat.isEnablePostChatSurvey()) {
            Log.d(tag, "launchPostChatRequest");

            String resourceURL;
            // If any of these values is missing, the request is skipped without a message.
            if(vfChat != null && vfChat.getLanguage() != null && postChatRequests != null && postChatResourceURL != null && selectedTopic != null) {
                // Example: sales_mobile becomes sales and then sale; the first four characters
                // fill {chat-topic-id}.
                String topic = selectedTopic.replace("_mobile", "").substring(0, 4);
                resourceURL = postChatResourceURL
                    .replace("{language}", vfChat.getPostChatLanguage())
                    .replace("{chat-topic-id}", topic)
                    .replace("{agent-name}", agentName)
                    .replace("{survey}", vfChat.getPostChatSurvey());

                postChatRequests.postChatRequest(resourceURL, new Callback<PostChat>() {
                    // Errors other than those checkVFChatEOFException accepts become postChatError
                    // and are not retried; accepted ones rerun the whole lookup.
                    @Override
                    public void failure(RetrofitError error) {
                        // Check if is VFChatEOFException
                        if(!VFChatErrorHandler.checkVFChatEOFException(error)) {
                            // Error is NOT a VFChatEOFException
                            String message = VFChatErrorHandler.hanldeErrorWithoutExceptions(error);
                            postChatError = new VFChatError(ErrorConstants.GENESYS, message);
                        }
                        else {
                            // Error is a VFChatEOFException
                            startPostChatRequest();
                        }
                    }

                    @Override
                    public void success(PostChat postChat, Response response) {
                        // Create complete URL (base + resource)
                        try {
                            // Only the path and query of the returned URL are kept and appended to
                            // the configured web base, so a returned path /s/42 yields the web
                            // base followed by /s/42.
                            URL url = new URL(postChat.getURL());
                            postChatURL = vfChat.getMasterConfig().getUrlConfig().getPostChatWebBaseUrl() + url.getFile();
                            android.util.Log.d(tag, postChatURL);
                        }
                        catch (MalformedURLException me) {
                            // An unparsable URL leaves postChatURL unchanged and records an
                            // UNKNOWN error.
                            postChatError = new VFChatError(ErrorConstants.UNKNOWN, "");
                        }
                    }
                });
            }
        }
        else {
            Log.d(tag, "launchPostChatRequest -- skipped");
            postChatURL = "";
        }
    }

    /**
     * Polls at once, then every 2000 ms.
     */
    private void startRefreshRequestTimer() {
        startRefreshRequestTimer(0, 2000);
    }

    /**
     * The field is overwritten, so an earlier Timer that was not cancelled keeps polling too.
     */
    private void startRefreshRequestTimer(int delay, int period) {
        refreshRequestTimer = new Timer();
        refreshRequestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startRefreshRequest("");
            }
        }, delay, period);
    }

    private void stopRefreshRequestTimer() {
        if(refreshRequestTimer != null) {
            refreshRequestTimer.cancel();
        }
    }

    /**
     * One-shot: unless cancelled first, after vfChat.getTimeout() milliseconds it stops both
     * timers and tells listeners the session expired.
     */
    private void startSessionTimeoutTimer() {
        sessionTimeoutTimer = new Timer();
        sessionTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                destroyTimers();
                vfChat.notifyListenersOnSessionExpired();
            }
        }, vfChat.getTimeout());
    }

    private void stopSessionTimeoutTimer() {
        if(sessionTimeoutTimer != null) {
            sessionTimeoutTimer.cancel();
        }
    }

    private void destroyTimers() {
        stopRefreshRequestTimer();
        stopSessionTimeoutTimer();
    }

    /**
     * Last step of a session: the survey URL (empty if none arrived) and any survey error go to
     * listeners before the chat is torn down and the service stops itself.
     */
    private void destroyService() {
        vfChat.notifyPostChatListeners(postChatURL, postChatError);
        vfChat.destroyChat();

        stopSelf();
    }

    /**
     * Searches only until an agent is found; later transcripts are not scanned.
     */
    private void setNameofFirstAgent(ArrayList<ArrayList<String>> transcript) {
        if(!agentNameChecked && transcript.size() > 0) {
            for(int i = 0; i < transcript.size(); i++) {
                // Only rows of exactly five fields whose fifth is AGENT count; the second field
                // gives the name, which is stored on VFChat before the survey lookup starts.
                if(transcript.get(i).size() == 5 && transcript.get(i).get(4).equals("AGENT")) {
                    agentName = transcript.get(i).get(1);
                    vfChat.setFirstAgentName(agentName);

                    agentNameChecked = true;

                    startPostChatRequest();
                    break;
                }
            }
        }
    }

    /**
     * Replaces polling with a timer whose delay and period are both the configured retry delay,
     * then shows the localized connecting text; a failure reading that text is ignored.
     */
    private void onRequestFail() {
        if (refreshRequestTimer != null) {
            refreshRequestTimer.cancel();
        }

        int retryDelay = VFChat.getVFChat().getOnRefreshFailRetryDelay();
        startRefreshRequestTimer(retryDelay, retryDelay);

        if (chatListener != null) {
            try {
                String connecting = VFChat.getVFChat().getMasterConfig().getLocalizationConfig().getConnecting();
                chatListener.onRefreshFail(connecting);
            }
            catch (Exception ignored) {
            }
        }
    }

    /**
     * Restarts normal polling from now, so the next refresh fires immediately and then every 2000
     * ms.
     */
    private void onRequestSuccess() {
        if (refreshRequestTimer != null) {
            refreshRequestTimer.cancel();
        }

        startRefreshRequestTimer();

        if (chatListener != null) {
            chatListener.onRefreshSuccess();
        }
    }
}
