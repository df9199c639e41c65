/*
 * Loads the chat's JSON configuration from raw resources into the shared master config, one type
 * after another. startService takes the context, master config and language from the chat
 * singleton. For each type it records which config is in progress, parses the resource with Gson
 * and stores the result with the matching setter. UrlConfig, PreChatVisibilityConfig and
 * TopicRoutingConfig each come from a single resource. The others come from a per-language list,
 * from which getConfigIndex picks an entry. Every failure surfaces as a VFChatException whose
 * message names the config being loaded.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class ConfigService {

    private String language;
    private VFChat vfChat;
    private MasterConfig masterConfig;
    private Config currentConfig;
    /**
     * Placeholder in the ExceptionConstants templates; it is replaced with currentConfig's name.
     */
    private final String variable = "{var}";

    /**
     * Returns the first entry whose full resource name ends with the language. For language "en",
     * a name ending in messages_en matches at index i. An empty list, or a list with no match,
     * throws the missing-language error.
     */
    private int getConfigIndex(ArrayList<Integer> configList) throws VFChatException {
        Context context = vfChat.getContext();
        for (int i = 0; i < configList.size(); i++) {
            String resourceName = context.getResources().getResourceName(configList.get(i));
            if (resourceName != null && language.equals(resourceName.substring(resourceName.length() - language.length()))) {
                return i;
            }
        }
        throw new VFChatException(ExceptionConstants.MISSING_LANGUAGE_CONFIG_CODE, ExceptionConstants.MISSING_LANGUAGE_CONFIG.replace(variable, currentConfig.toString()));
    }

    /**
     * Reads the raw resource line by line and joins the lines without line breaks before Gson
     * parses the text into resultType.
     */
    public <T> T readConfig(int resourceId, Class<T> resultType) throws VFChatException {
        try {
            Resources resources = VFChat.getVFChat().getContext().getResources();
            InputStream inputStream = resources.openRawResource(resourceId);
            BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputStream));
            String json = "";
            String line;
            while ((line = buffreader.readLine()) != null) {
                json += line;
            }
            Gson gson = new Gson();
            return gson.fromJson(json, resultType);

        } catch (Exception e) {
            // An exception message that contains the Gson package name is reported as a parse
            // error; any other exception is reported as a missing file.
            if (e.getMessage().contains(ExceptionConstants.GSON_PARSING)) {
                throw new VFChatException(ExceptionConstants.PARSING_CONFIG_CODE, ExceptionConstants.PARSING_CONFIG.replace(variable, currentConfig.toString()));
            } else {
                throw new VFChatException(ExceptionConstants.MISSING_CONFIG_FILE_CODE, ExceptionConstants.MISSING_CONFIG_FILE.replace(variable, currentConfig.toString()));
            }
        }

    }

    /**
     * Order matters: currentConfig is set before each read so that an error names the right file.
     * The first failure throws and stops the remaining reads, and configs stored by earlier
     * setters stay in the master config.
     */
    void startService() throws VFChatException {
        vfChat = VFChat.getVFChat();
        this.masterConfig = vfChat.getMasterConfig();
        this.language = vfChat.getLanguage();
        this.currentConfig = Config.UrlConfig;
        masterConfig.setUrlConfig(readConfig(vfChat.getUrlConfigs(), UrlConfig.class));
        this.currentConfig = Config.PreChatVisibilityConfig;
        masterConfig.setPreChatVisibilityConfig(readConfig(vfChat.getPreChatVisibiltiyConfig(), PreChatVisibilityConfig.class));

        this.currentConfig = Config.ChatTopicsConfig;

        this.currentConfig = Config.LocalizationConfig;
        // The list is scanned for the language match first, and the resource id at that index is
        // then read.
        masterConfig.setLocalizationConfig(readConfig(vfChat.getLocalizationConfigs().get(getConfigIndex(vfChat.getLocalizationConfigs())), LocalizationConfig.class));

        this.currentConfig = Config.ProfanityConfig;
        masterConfig.setProfanityConfig(readConfig(vfChat.getProfanityConfigs().get(getConfigIndex(vfChat.getProfanityConfigs())), ProfanityConfig.class));

        this.currentConfig = Config.MessagesConfig;
        masterConfig.setMessagesConfig(readConfig(vfChat.getMessagesConfigs().get(getConfigIndex(vfChat.getMessagesConfigs())), MessagesConfig.class));

        this.currentConfig = Config.TopicRoutingConfig;
        // Topic routing is read from a single resource, with no language selection.
        masterConfig.setTopicRoutingConfig(readConfig(vfChat.getTopicsRoutingConfigs(), TopicRoutingConfig.class));

        this.currentConfig = Config.CustomerBussinessConfig;
        masterConfig.setCustomerBusinessConfig(readConfig(vfChat.getCustomerBusinessConfigs().get(getConfigIndex(vfChat.getCustomerBusinessConfigs())), CustomerBusinessConfig.class));

        this.currentConfig = Config.CustomerReasonConfig;
        masterConfig.setCustomerReasonConfig(readConfig(vfChat.getCustomerReasonConfigs().get(getConfigIndex(vfChat.getCustomerReasonConfigs())), CustomerReasonConfig.class));

        this.currentConfig = Config.CustomerServiceConfig;
        masterConfig.setCustomerServiceConfig(readConfig(vfChat.getCustomerServiceConfigs().get(getConfigIndex(vfChat.getCustomerServiceConfigs())), CustomerServiceConfig.class));

    }
}
