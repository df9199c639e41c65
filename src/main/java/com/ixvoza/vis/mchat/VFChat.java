package com.ixvoza.vis.mchat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ixvoza.vis.mchat.lmlisteners.AgentAvailabilityListener;
import com.ixvoza.vis.mchat.lmlisteners.ChatHeadStatusListener;
import com.ixvoza.vis.mchat.lmlisteners.ChatSessionListener;
import com.ixvoza.vis.mchat.lmlisteners.PostChatListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This is the implementation of VFChat. Can access by {@link VFChat#getVFChat()}.
 * 
 */
public final class VFChat
{
	
	/**
	 * This enum is used for setting the UI orientation
	 * @see VFChat#setUIOrientation(Orientation)
	 */
	public enum Orientation
	{
		/**
		 * The default UI orientation.
		 */
		LTR,
		
		/**
		 * The right-to-left UI orientation.
		 */
		RTL;
	}
	
	private final String vfChatTag = "vfChat";
	
	private static VFChat vfChat;
	
	private boolean chatDisconnected;
	
	private boolean enableLocalExternalLog;
	
	private boolean enableConnectionLog;
	
	private int onRefreshFailRetryDelay;
	
	private int onRefreshFailRetryTimes;
	
	private boolean enablePostChatSurvey;
	
	private boolean chatInitialized;
	
	private boolean rtl;
	
	private VFChatValidation chatValidation;
	
	private PreChat preChat;
	
	private VFChatListener chatListener;
	
	private Context context;
	
	private MasterConfig masterConfig;
	
	private String language;
	
	private String postChatURL;
	
	private String postChatSurvey;
	
	private String postChatLanguage;
	
	private int urlConfig;
	
	private int preChatVisibiltiyConfig;
	
	private ArrayList<Integer> profanityConfigs;
	
	private ArrayList<Integer> messageConfigs;
	
	private ArrayList<Integer> localizationConfigs;
	
	private int topicsRoutingConfigs;
	
	private ArrayList<Integer> CustomerBusinessConfigs;
	
	private ArrayList<Integer> customerReasonConfigs;
	
	private ArrayList<Integer> customerServiceConfigs;
	
	private boolean visibiltiyConfigSetted;
	
	private boolean urlConfigSetted;
	
	private boolean topicsRoutingConfigSetted;
	
	private boolean servicesConfigSetted;
	
	private boolean reasonsConfigSetted;
	
	private boolean skipPreChat;
	
	private String firstAgentName;
	
	private List<Runnable> onStartRunnableList;
	
	private List<Runnable> onPauseRunnableList;
	
	private boolean loggedIn;
	
	private boolean chatHeadStarted;
	
	private int timeout;
	
	private int selectedServiceIndex;
	
	private int selectedReasonIndex;
	
	private LinkOpenedListener linkOpenedListener;
	
	private NotificationListener notificationListener;
	
	private ChatHeadStatusListener chatHeadListener;
	
	private String clientMessage;
	
	private boolean isStartedTyping;
	
	private Intent genesysIntent;
	
	private HashSet<PostChatListener> postChatListeners;
	
	private HashSet<ChatSessionListener> chatSessionListeners;
	
	private HashSet<AgentAvailabilityListener> agentAvailabilityListeners;
	
	private Intent chatHeadIntent;
	
	/**
	 * Only getVFChat creates the instance; the defaults here apply again after destroyChat clears
	 * the singleton and a new one is built.
	 */
	private VFChat()
	{
		postChatListeners = new HashSet<>();
		chatSessionListeners = new HashSet<>();
		agentAvailabilityListeners = new HashSet<>();
		enableLocalExternalLog = false;
		enableConnectionLog = false;
		// Starts at the floors that setOnRefreshFailRetryDelay and setOnRefreshFailRetryTimes
		// enforce, 500 ms and 1 try.
		onRefreshFailRetryDelay = 500;
		onRefreshFailRetryTimes = 1;
		enablePostChatSurvey = false;
		rtl = false;
		firstAgentName = "";
		onStartRunnableList = new ArrayList<Runnable>();
		onPauseRunnableList = new ArrayList<Runnable>();
		// -1 stands for no timeout set; setTimeout stores any value as given, with no check.
		timeout = -1;
		preChat = new PreChat();
		masterConfig = new MasterConfig();
		// -1 marks no selection; decideChatTopic indexes the config arrays with these directly, so
		// the caller must set both before starting a chat.
		selectedServiceIndex = -1;
		selectedReasonIndex = -1;
	}
	
	/**
	 * This method is used for initializing the chat. It loads and validates the necessary configurations.
	 * 
	 * @exception VFChatException
	 */
	public void initChat() throws VFChatException
	{
		// A second call is refused even after a failed first attempt, because chatInitialized is
		// set only on success.
		if (chatInitialized)
			throw new VFChatException(ExceptionConstants.MULTI_INITIALIZATION_CODE, ExceptionConstants.MULTI_INITIALIZATION);
		
		chatValidation = new VFChatValidation();
		
		chatValidation.validateLMDevCodeInput();
		
		// Validation must run before the config load; a VFChatException from either step leaves
		// chatInitialized false.
		startConfigService();
		
		chatInitialized = true;
	}
	
	private void startConfigService() throws VFChatException
	{
		ConfigService configService = new ConfigService();
		configService.startService();
		chatValidation.validateConfigValues();
	}
	
	/**
	 * Picks the topic whose three options match customer type, service and reason, then appends
	 * the language, e.g. "billing" with language "en" gives "billing_en".
	 */
	private String decideChatTopic() throws VFChatException
	{
		TopicRoutingConfig topicRoutingConfig = masterConfig.getTopicRoutingConfig();
		TopicRoutingEntry[] configs = topicRoutingConfig.getTopicRoutingEntries();
		// Index 0 of the customer business list is the Vodafone customer entry and index 1 the
		// other one, so that list needs at least two entries.
		String businessType = masterConfig.getCustomerBusinessConfig().getCustomerBusiness()[preChat.isVodafoneCustomer() ? 0 : 1].getKey();
		String selectedService = masterConfig.getCustomerServiceConfig().getCustomerServices()[selectedServiceIndex].getKey();
		String selectedReason = masterConfig.getCustomerReasonConfig().getCustomerReasons()[selectedReasonIndex].getKey();
		String chatTopic = "";
		String topicDesc = "";
		
		// No break, so when several entries match, the last one wins.
		for (TopicRoutingEntry config : configs)
		{
			Selection selection = config.getSelection();
			if (selection.getOption1().equals(businessType) && selection.getOption2().equals(selectedService) && selection.getOption3().equals(selectedReason))
			{
				chatTopic = config.getSelectedTopic();
				topicDesc = config.getSelectedTopicDescription();
			}
		}
		
		// The == tests check identity with the "" literals assigned above, so they only detect "no
		// match was assigned", not a config value that is an empty string.
		if (chatTopic == "")
		{
			String defaultTopic = topicRoutingConfig.getDefaultTopic();
			// With no default the chat is not started on an empty topic.
			if (defaultTopic == null || defaultTopic.equals(""))
				throw new VFChatException(ExceptionConstants.MISSING_DEFAULT_TOPIC_CODE, ExceptionConstants.MISSING_DEFAULT_TOPIC);
			else
				chatTopic = defaultTopic;
		}
		
		// When only the default topic applied, the description is taken from any entry that routes
		// to that same topic, again the last one found.
		if (topicDesc == "")
		{
			for (TopicRoutingEntry config : configs)
			{
				if (config.getSelectedTopic().equals(chatTopic))
					topicDesc = config.getSelectedTopicDescription();
			}
		}
		
		// If no language was set, the suffix becomes "_null".
		chatTopic += "_" + getLanguage();
		preChat.setTopicDescription(topicDesc);
		
		return chatTopic;
	}
	
	void startChat()
	{
		try
		{
			preChat.setTopic(decideChatTopic());
		}
		catch (VFChatException e)
		{
			notifyListenersOnSessionError(new VFChatError(e.getCode(), e.getMessage()));
			return;
		}
		
		// Kept in a field so the same intent object is what gets started.
		genesysIntent = new Intent(context, GenesysService.class);
		genesysIntent.putExtra(VFChatConstants.GENESYS_SERVICE, true);
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				context.startService(genesysIntent);
				// With skipPreChat the chat head service was already started by viewChatHead, so
				// it is not started again here.
				if (!skipPreChat)
				{
					Intent intent = new Intent(context, ChatHeadService.class);
					context.startService(intent);
				}
			}
		};
		// The runnable runs at once on the calling thread; it is not posted or deferred.
		runnable.run();
		
	}
	
	void sendMessage(String sentMessage)
	{
		// The message is held in a field and read back by the runnable, so a later call overwrites
		// it.
		clientMessage = sentMessage;
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(context, GenesysService.class);
				intent.putExtra(VFChatConstants.GENESYS_SERVICE_SEND_MESSAGE, clientMessage);
				context.startService(intent);
				
			}
		};
		runnable.run();
		
	}
	
	void typingStatus(boolean start)
	{
		isStartedTyping = start;
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(context, GenesysService.class);
				intent.putExtra(VFChatConstants.GENESYS_SERVICE_TYPING_STATUS, isStartedTyping);
				context.startService(intent);
			}
		};
		runnable.run();
		
	}
	
	void disconnectChat()
	{
		// Set before the service call so that later session errors caused by this disconnect are
		// not reported to listeners.
		chatDisconnected = true;
		Intent intent = new Intent(context, GenesysService.class);
		intent.putExtra(VFChatConstants.GENESYS_SERVICE_DISCONNECT, true);
		context.startService(intent);
	}
	
	/**
	 * stopChatHead fails if the chat head was never started, since chatHeadIntent is then null;
	 * the exception is swallowed so the singleton is still cleared.
	 */
	void destroyChat()
	{
		try
		{
			stopChatHead();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Clearing the singleton drops all listeners and settings; the next getVFChat builds a
		// fresh instance.
		vfChat = null;
		Log.d(vfChatTag, "chat destroyed");
	}
	
	/**
	 * This method is used for viewing the chat head.
	 */
	public void viewChatHead()
	{
		// Before init or once the chat head is running, this call only maximizes the existing chat
		// head.
		if (!chatInitialized || chatHeadStarted)
		{
			maximizeChatHead();
			return;
		}
		
		chatHeadIntent = new Intent(context, ChatHeadService.class);
		chatHeadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		chatHeadIntent.addCategory(Intent.CATEGORY_HOME);
		// The extra tells the chat head service whether the pre-chat form is skipped.
		chatHeadIntent.putExtra(VFChatConstants.CHAT_HEAD, skipPreChat);
		context.startService(chatHeadIntent);
		
		// Skipping pre-chat starts the chat at once, so the service and reason indexes must
		// already be valid here.
		if (skipPreChat)
			startChat();
		
		chatHeadStarted = true;
	}
	
	/**
	 * This method is used for maximizing the chat head, if the chat preparation is finished.
	 */
	void maximizeChatHead()
	{
		Intent intent = new Intent(context, ChatHeadService.class);
		intent.putExtra(VFChatConstants.CHAT_HEAD_MAXIMIZE, true);
		context.startService(intent);
	}
	
	/**
	 * This method is used for minimizing the chat head, if the chat preparation is finished.
	 */
	void minimizeChatHead()
	{
		Intent intent = new Intent(context, ChatHeadService.class);
		intent.putExtra(VFChatConstants.CHAT_HEAD_MINIMIZE, true);
		context.startService(intent);
	}
	
	private void stopChatHead()
	{
		context.stopService(chatHeadIntent);
	}
	
	/**
	 * This method start a service for checking agent availability, which is then calls back the listeners with the result.
	 * 
	 * @param availabilityListener the callback listener to the agent availability service.
	 * @exception VFChatException
	 */
	public void checkAgentAvailability(AgentAvailabilityListener availabilityListener) throws VFChatException
	{
		// The context check comes first because every later step needs the context to start
		// services.
		if (context == null)
			throw new VFChatException(ExceptionConstants.MISSING_CONTEXT_AGENT_CODE, ExceptionConstants.MISSING_CONTEXT_AGENT);
		
		// The URL config is present only after the config load, so its absence means initChat has
		// not run.
		if (masterConfig.getUrlConfig() == null)
			throw new VFChatException(ExceptionConstants.INVALID_AGENT_CHECK_CODE, ExceptionConstants.INVALID_AGENT_CHECK);
		
		Intent intent = new Intent(context, AgentAvailabilityService.class);
		context.startService(intent);
		// Listeners are kept in a set, so the same listener is added once and stays registered for
		// later checks.
		agentAvailabilityListeners.add(availabilityListener);
	}
	
	void notifyAgentAvailabilityListeners(final AgentAvailability availability, final VFChatError error)
	{
		for (final AgentAvailabilityListener listener : agentAvailabilityListeners)
		{
			if (listener != null)
				listener.onAgentAvailabilityServiceFinished(availability, error);
		}
	}
	
	/**
	 * This method is used for setting the {@link ChatSessionListener} callback listeners. After that the listeners will be called when events associated with the chat session occurred.
	 * 
	 * @param sessionListener the callback listener to the chat session service.
	 * 
	 */
	public void setChatSessionListener(ChatSessionListener sessionListener)
	{
		chatSessionListeners.add(sessionListener);
	}
	
	/**
	 * Callbacks run on the main looper; reason 0 means expired, 1 error, 2 closed, and any other
	 * value background termination.
	 */
	void notifySessionListener(final int reason, final VFChatError error)
	{
		try
		{
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new Runnable()
			{
				
				@Override
				public void run()
				{
					for (ChatSessionListener listener : chatSessionListeners)
					{
						if (listener != null)
						{
							switch (reason)
							{
							case 0:
								listener.onChatSessionExpired();
								break;
							case 1:
								listener.onChatSessionError(error);
								break;
							case 2:
								listener.onChatSessionClosed();
								break;
							default:
								// background termination notifies one listener and does not disconnect
								listener.onChatSessionBackgroundTerminated();
								// Returning here leaves the loop, so only the first listener hears
								// of background termination and disconnectChat is not called.
								return;
							}
						}
					}
					// Runs once after all listeners are notified, and also runs when the set is
					// empty.
					disconnectChat();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	void notifyListenersOnSessionExpired()
	{
		
		notifySessionListener(0, null);
	}
	
	void notifyListenersOnSessionError(VFChatError error)
	{
		// Errors after a local disconnect are dropped so that closing the chat does not also
		// report an error.
		if (!chatDisconnected)
			notifySessionListener(1, error);
	}
	
	void notifyListenersOnSessionClosed()
	{
		notifySessionListener(2, null);
	}
	
	void notifyListenersOnSessionBackground()
	{
		notifySessionListener(3, null);
	}
	
	/**
	 * This method is used for setting the {@link PostChatListener} callback listener. After that the listener will be called when post chat service is finished.
	 * 
	 * @param postChatListener the callback listener to the post chat service.
	 */
	public void setPostChatListener(PostChatListener postChatListener)
	{
		postChatListeners.add(postChatListener);
	}
	
	void notifyPostChatListeners(String result, VFChatError error)
	{
		// Unlike the other notify methods, null listeners are not skipped here.
		for (PostChatListener listener : postChatListeners)
		{
			listener.onPostChatFinished(result, error);
		}
	}
	
	/**
	 * This is the implementation of {@link VFChat} class. This class must be used for accessing to the VFChat features.
	 * 
	 * @return {@link VFChat} the implementation of {@link VFChat}
	 */
	public static VFChat getVFChat()
	{
		// Lazy creation is not synchronized, so the first call is expected on a single thread.
		if (vfChat == null)
		{
			vfChat = new VFChat();
		}
		
		return vfChat;
	}
	
	MasterConfig getMasterConfig()
	{
		return masterConfig;
	}
	
	PreChat getPreChat()
	{
		return preChat;
	}
	
	boolean isSkipPreChat()
	{
		return skipPreChat;
	}
	
	void setSkipPreChat(boolean skipPreChat)
	{
		this.skipPreChat = skipPreChat;
	}
	
	VFChatListener getChatListener()
	{
		return chatListener;
	}
	
	void setChatListener(VFChatListener chatListener)
	{
		this.chatListener = chatListener;
	}
	
	Context getContext()
	{
		return context;
	}
	
	/**
	 * This method is used for setting the context. The context is necessary for using different android services and getting the system's resources.
	 * <p>
	 * This method must call before {@link VFChat#initChat() initiating the {@link VFChat}}.
	 * 
	 * @param context the activity's context.
	 */
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	/**
	 * This method is used for getting the application's language that was set.
	 * 
	 * @return {@link String} the language used.
	 */
	public String getLanguage()
	{
		return language;
	}
	
	/**
	 * This method is used for setting the application's language. You can always change the language when the app is working through
	 * {@link VFChat#setLanguage(String) setLanguage} method; the configurations are reloaded if the chat is already initialized.
	 * 
	 * @param language the language of the application
	 * @throws VFChatException
	 */
	public void setLanguage(String language) throws VFChatException
	{
		this.language = language;
		// Changing the language after init reloads and revalidates the config, which can throw.
		if (chatInitialized)
			startConfigService();
	}
	
	/**
	 * This method is used for getting the post chat URL.
	 * 
	 * @return {@link String} post chat URL
	 */
	public String getPostChatURL()
	{
		return postChatURL;
	}
	
	int getTimeout()
	{
		return timeout;
	}
	
	/**
	 * This method is used for setting the timeout of getting agent chat message. You can determine the timeout in seconds.
	 * 
	 * @param seconds the timeout in seconds
	 */
	public void setTimeout(int seconds)
	{
		this.timeout = seconds;
	}
	
	/**
	 * This method is used for setting whether the customer is a Vodafone customer or not.
	 * 
	 * @param vodafoneCustomer true if the customer is a vodafone customer.
	 */
	public void setCustomerType(boolean vodafoneCustomer)
	{
		preChat.setCustomerType(vodafoneCustomer);
	}
	
	/**
	 * This method is used for setting the customer's firstname.
	 * 
	 * @param firstName the customers's first name.
	 */
	public void setName(String firstName)
	{
		preChat.setFirstName(firstName);
	}
	
	/**
	 * This method is used for setting the customer's phone number.
	 * 
	 * @param msisdn the customers's phone number.
	 */
	public void setMsisdn(String msisdn)
	{
		preChat.setMsisdn(msisdn);
	}
	
	/**
	 * This method is used for setting the customer's email.
	 * 
	 * @param email the customers's email.
	 */
	public void setEmail(String email)
	{
		preChat.setEmail(email);
	}
	
	/**
	 * This method is used for setting whether the chat transcript is wanted by the customer or not.
	 * 
	 * @param sendChatTrascript true if the customer wants to get the chat transcript.
	 */
	public void setSendChatTrascript(boolean sendChatTrascript)
	{
		preChat.setSendChatTrascript(sendChatTrascript);
	}
	
	int getSelectedServiceIndex()
	{
		return selectedServiceIndex;
	}
	
	int getSelectedReasonIndex()
	{
		return selectedReasonIndex;
	}
	
	/**
	 * This method is used for setting the customer's selected reason index.
	 * 
	 * Make sure you set by the index of the array that you want.
	 * 
	 * @param index the index of the config list. The default start from zero.
	 */
	public void setSelectedReasonIndex(int index)
	{
		selectedReasonIndex = index;
	}
	
	/**
	 * This method is used for setting the customer's selected service index.
	 * 
	 * Make sure you set by the index of the array that you want.
	 * 
	 * @param index the index of the config list. The default start from zero.
	 */
	public void setSelectedServiceIndex(int index)
	{
		selectedServiceIndex = index;
	}
	
	/**
	 * This method is used for setting the customer's message.
	 * 
	 * @param message the customers's message.
	 */
	public void setMessage(String message)
	{
		preChat.setMessage(message);
	}
	
	String getPostChatSurvey()
	{
		return postChatSurvey;
	}
	
	/**
	 * This method is used for setting the post chat survey type.
	 * 
	 * @param survey the survey's name.
	 */
	public void setPostChatSurvey(String survey)
	{
		postChatSurvey = survey;
	}
	
	/**
	 * This method is used for provide the select URL's index.
	 * 
	 * @return {@link Integer}
	 */
	int getUrlConfigs()
	{
		return urlConfig;
	}
	
	int getPreChatVisibiltiyConfig()
	{
		return preChatVisibiltiyConfig;
	}
	
	ArrayList<Integer> getProfanityConfigs()
	{
		return profanityConfigs;
	}
	
	ArrayList<Integer> getMessagesConfigs()
	{
		return messageConfigs;
	}
	
	ArrayList<Integer> getLocalizationConfigs()
	{
		return localizationConfigs;
	}
	
	int getTopicsRoutingConfigs()
	{
		return topicsRoutingConfigs;
	}
	
	ArrayList<Integer> getCustomerBusinessConfigs()
	{
		return CustomerBusinessConfigs;
	}
	
	ArrayList<Integer> getCustomerReasonConfigs()
	{
		return customerReasonConfigs;
	}
	
	ArrayList<Integer> getCustomerServiceConfigs()
	{
		return customerServiceConfigs;
	}
	
	String getPostChatLanguage()
	{
		return postChatLanguage;
	}
	
	/**
	 * This method is used for setting the post chat's language. A null language is ignored.
	 * 
	 * @param language the chat's post chat language.
	 */
	public void setPostChatLanguage(String language)
	{
		if (language != null)
			this.postChatLanguage = language;
	}
	
	/**
	 * This method is used for setting the 0index of the URL configuration
	 * 
	 * @param index
	 */
	public void setUrlConfig(int index)
	{
		this.urlConfig = index;
		this.urlConfigSetted = true;
	}
	
	/**
	 * This method is used for setting the 0index of the PreChaT visibility configuration
	 * 
	 * @param index
	 */
	public void setPreChatVisibiltiyConfig(int index)
	{
		this.preChatVisibiltiyConfig = index;
		this.visibiltiyConfigSetted = true;
	}
	
	/**
	 * This method is used for setting the 0index of the messaged configurations
	 * 
	 * @param indecies list
	 */
	public void setMessagesConfigs(ArrayList<Integer> indecies)
	{
		this.messageConfigs = indecies;
	}
	
	/**
	 * This method is used for setting the 0index of PreChaT Profanity Check configurations
	 * 
	 * @param indecies
	 */
	public void setProfanityConfigs(ArrayList<Integer> indecies)
	{
		this.profanityConfigs = indecies;
	}
	
	/**
	 * This method is used for setting the 0index of localization configuration
	 * 
	 * @param indecies list
	 */
	public void setLocalizationConfigs(ArrayList<Integer> indecies)
	{
		this.localizationConfigs = indecies;
	}
	
	/**
	 * This method is used for setting the 0index of topic routing configurations
	 * 
	 * @param index
	 */
	public void setTopicRoutingConfigs(int index)
	{
		this.topicsRoutingConfigs = index;
		this.topicsRoutingConfigSetted = true;
	}
	
	/**
	 * This method is used for setting the 0index of Customer reason configurations
	 * 
	 * @param indecies list of integers
	 */
	public void setReasonConfigs(ArrayList<Integer> indecies)
	{
		this.customerReasonConfigs = indecies;
		this.reasonsConfigSetted = true;
	}
	
	/**
	 * This method is used for setting the 0index of Customer Type configurations
	 * 
	 * @param indecies
	 */
	public void setCustomerTypeConfigs(ArrayList<Integer> indecies)
	{
		this.CustomerBusinessConfigs = indecies;
	}
	
	/**
	 * This method is used for setting the 0index of Service configurations
	 * 
	 * @param indecies list of integers
	 */
	public void setServiceConfigs(ArrayList<Integer> indecies)
	{
		this.customerServiceConfigs = indecies;
		this.servicesConfigSetted = true;
	}
	
	boolean isPreChatVisibiltiyConfigSetted()
	{
		return visibiltiyConfigSetted;
	}
	
	boolean isServicesConfigSetted()
	{
		return servicesConfigSetted;
	}
	
	boolean isTopicsRoutingConfigSetted()
	{
		return topicsRoutingConfigSetted;
	}
	
	boolean isReasonsConfigSetted()
	{
		return reasonsConfigSetted;
	}
	
	boolean isUrlConfigSetted()
	{
		return urlConfigSetted;
	}
	
	/**
	 * This is the callback used when a link in the chat is opened.
	 * 
	 * @param linkOpenedListener the callback called when a link is opened
	 */
	void setOnLinkOpenedListener(LinkOpenedListener linkOpenedListener)
	{
		this.linkOpenedListener = linkOpenedListener;
	}
	
	/**
	 * This is the callback listener for notification sound. This listener calls when new messages arrived.
	 * 
	 * @param notificationListener the callback listener to the notification listener
	 */
	void setOnNotificationListener(NotificationListener notificationListener)
	{
		this.notificationListener = notificationListener;
	}
	
	void hidePopUp()
	{
		// Throws if no link listener was set.
		linkOpenedListener.onLinkOpened();
	}
	
	void incrementNotification()
	{
		// Throws if no notification listener was set.
		notificationListener.onNewNotification();
	}
	
	/**
	 * This is the callback listener for the chat head status. This listener calls when the chat head maximized or minimized.
	 * 
	 * @param listener the callback to {@link ChatHeadStatusListener}
	 */
	public void setChatHeadStatusListener(ChatHeadStatusListener listener)
	{
		chatHeadListener = listener;
	}
	
	protected void chatMaximized()
	{
		if (chatHeadListener != null)
			chatHeadListener.onChatHeadMaximized();
	}
	
	protected void chatMinimized()
	{
		if (chatHeadListener != null)
			chatHeadListener.onChatHeadMinimized();
	}
	
	/**
	 * This method is used for enabling post chat survey for rating webchat agent after disconnect.
	 * 
	 * @param enable
	 */
	public void setEnablePostChatSurvey(boolean enable)
	{
		enablePostChatSurvey = enable;
	}
	
	/**
	 * This method is used for checking whether the post chat survey is enabled.
	 * 
	 * @return {@link Boolean}
	 */
	public boolean isEnablePostChatSurvey()
	{
		return enablePostChatSurvey;
	}
	
	void setFirstAgentName(String name)
	{
		firstAgentName = name;
	}
	
	public String getFirstAgentName()
	{
		return firstAgentName;
	}
	
	public String getTopic()
	{
		return preChat.getTopic();
	}
	
	public boolean isLoggedIn()
	{
		return loggedIn;
	}
	
	/**
	 * This method is used for setting whether the customer is logged in.
	 * 
	 * @param loggedIn
	 */
	public void setVodafoneCustomer(boolean loggedIn)
	{
		// This sets the logged-in flag, not the customer type used for topic routing;
		// setCustomerType sets that.
		this.loggedIn = loggedIn;
	}
	
	void addOnStartRunnable(Runnable runnable)
	{
		onStartRunnableList.add(runnable);
	}
	
	void removeOnStartRunnable(Runnable runnable)
	{
		onStartRunnableList.remove(runnable);
	}
	
	void addOnPauseRunnable(Runnable runnable)
	{
		onPauseRunnableList.add(runnable);
	}
	
	void removeOnPauseRunnable(Runnable runnable)
	{
		onPauseRunnableList.remove(runnable);
	}
	
	public void onStart()
	{
		// Runnables run in the order they were added; removing one from inside a runnable during
		// this loop throws ConcurrentModificationException.
		for (Runnable runnable : onStartRunnableList)
		{
			if (runnable != null)
				runnable.run();
		}
	}
	
	public void onPause()
	{
		for (Runnable runnable : onPauseRunnableList)
		{
			if (runnable != null)
				runnable.run();
		}
	}
	
	/**
	 * This method is used for checking if the UI orientation is in RTL mode or not.
	 * 
	 * @return {@link Boolean}
	 */
	public boolean isRTLLayout()
	{
		return rtl;
	}
	
	/**
	 * This method is used for setting the UI orientation.
	 * 
	 * @param orientation {@link VFChat.Orientation}
	 * @see Orientation
	 */
	public void setUIOrientation(Orientation orientation)
	{
		this.rtl = (orientation == VFChat.Orientation.RTL) ? true : false;
	}
	
	/**
	 * This method is used for setting the external log is enable or not.
	 * 
	 * @param enable
	 */
	void setEnableLocalExternalLog(boolean enable)
	{
		this.enableLocalExternalLog = enable;
	}
	
	/**
	 * This method is used for determining whether the external log should be enable or not.
	 * 
	 * @return {@link Boolean}
	 */
	boolean isEnableLocalExternalLog()
	{
		return enableLocalExternalLog;
	}
	
	/**
	 * This method is used for setting the connection log is enable or not.
	 * 
	 * @param enable
	 */
	void setEnableConnectionLog(boolean enable)
	{
		this.enableConnectionLog = enable;
	}
	
	/**
	 * This method is used for determining whether the connection log should be enable or not.
	 * 
	 * @return {@link Boolean}
	 */
	boolean isEnableConnectionLog()
	{
		return enableConnectionLog;
	}
	
	/**
	 * This method is used for setting the refresh connection delay in milliseconds
	 * 
	 * @param milli
	 */
	public void setOnRefreshFailRetryDelay(int milli)
	{
		// Delays below 500 ms are raised to 500.
		milli = milli < 500 ? 500 : milli;
		this.onRefreshFailRetryDelay = milli;
	}
	
	/**
	 * This method is used for the number of times of repeating the connection refreshment
	 * 
	 * @param repeat
	 */
	public void setOnRefreshFailRetryTimes(int repeat)
	{
		// At least one try is always kept.
		repeat = repeat < 1 ? 1 : repeat;
		this.onRefreshFailRetryTimes = repeat;
	}
	
	int getOnRefreshFailRetryDelay()
	{
		return onRefreshFailRetryDelay;
	}
	
	int getOnRefreshFailRetryTimes()
	{
		return onRefreshFailRetryTimes;
	}
}
