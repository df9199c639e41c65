/*
 * Message texts and int codes for VFChatException. Most messages pair by name with a code carrying
 * the _CODE suffix. Messages containing {var} are templates whose placeholder the caller replaces,
 * as ConfigService does with the current config name. GSON_PARSING is a match pattern, not a
 * message.
 */
package com.ixvoza.vis.mchat;

/**
 * Error Constants.
 */
class ExceptionConstants {

    static final String MULTI_INITIALIZATION = "Multiple initialization for VFChat. Please initialize the VFChat once.";
    static final String MISSING_CONTEXT = "Initializing chat without setting context. Please set the context before initializing.";
    static final String MISSING_CONTEXT_AGENT = "Checking agent availability before setting context. Please set the context first.";
    static final String MISSING_LANGUAGE = "Initializing chat without setting language. Please set the language before initializing.";
    static final String MISSING_TIMEOUT = "Initializing chat without setting timeout. Please set the timeout with a postive value before initializing.";
    /**
     * Template: {var} stands for the name of the setting that was not set.
     */
    static final String MISSING_SETTING_CONFIG = "Initializing chat without setting {var}. Please set it before initializing.";

    static final String INVALID_AGENT_CHECK = "Checking agent availability before initializing VFChat.";
    static final String MISSING_LANGUAGE_CONFIG = "{var} not found according to the selected language. Please add missing files";
    static final String NULL_CONFIG_ITEM = "Adding null item in {var} list. Please remove null items.";
    /**
     * Contains {var} twice. String.replace substitutes every occurrence, so the config name fills
     * both places.
     */
    static final String PARSING_CONFIG = "Parsing {var} exception. Please set expected {var} JSON.";
    static final String MISSING_CONFIG_FILE = "Missing {var} file. Please add the file.";
    /**
     * Never shown to users. ConfigService checks whether an exception message contains this
     * package name to tell a parse failure from a missing file.
     */
    static final String GSON_PARSING = "com.google.gson";
    /**
     * The doubled backslash in the source gives a single backslash in the string, so the text
     * reads [a-zA-Z\s-:].
     */
    static final String INVALID_CHAT_TOPIC = "Invalid chat topic in ChatTopicConfig. Permitted ASCII Characters are [a-zA-Z\\s-:]";
    static final String CHAT_TOPIC_OUTOF_BOUNDS = "SelectedChatTopic index is out of bounds.";
    static final String INVALID_SETTED_PRECHAT_VALUE = "PreChat field validation error. Please set {var} according required regex and max count.";
    static final String INVALID_VODAFONE_CUSTOMER_VALUE = "setting vodafonecustomer attribute to false althought mobilenumber is visible";
    static final String MISSING_DEFAULT_TOPIC = "No mapping match, and 'default_topic' isn't defined in the config file";
    static final String MISSING_POSTCHAT_SURVEY_VALUE = "Initializing chat without setting postChatSurvey. Please set the postChatSurvey before initializing";
    static final String MISSING_POSTCHAT_LANGUAGE_VALUE = "Initializing chat without setting postChatLanguage. Please set the postChatLanguage before initializing.";
    static final String SELECTED_SERVICE_OUTOF_BOUNDS = "SelectedService index is out of bounds.";
    static final String SELECTED_REASON_OUTOF_BOUNDS = "SelectedReason index is out of bounds.";

    /**
     * Codes start at 900 but are not declared in numeric order, because 913 comes before 912 and
     * 916 follows it; look a code up by value.
     */
    static final int MULTI_INITIALIZATION_CODE = 900;
    static final int MISSING_CONTEXT_AGENT_CODE = 901;
    static final int MISSING_LANGUAGE_CODE = 902;
    static final int MISSING_TIMEOUT_CODE = 903;
    static final int NULL_CONFIG_ITEM_CODE = 904;
    static final int PARSING_CONFIG_CODE = 905;
    static final int MISSING_CONFIG_FILE_CODE = 906;
    static final int MISSING_SETTING_CONFIG_CODE = 907;
    static final int MISSING_LANGUAGE_CONFIG_CODE = 908;
    static final int INVALID_URL_CODE = 909;
    static final int INVALID_AGENT_CHECK_CODE = 910;
    static final int INVALID_CHAT_TOPIC_CODE = 911;
    static final int CHAT_TOPIC_OUTOF_BOUNDS_CODE = 913;
    static final int INVALID_SETTED_PRECHAT_VALUE_CODE = 912;
    static final int INVALID_VODAFONE_CUSTOMER_VALUE_CODE = 916;
    static final int MISSING_DEFAULT_TOPIC_CODE = 917;
    /**
     * These two pair with the post-chat messages by prefix and have no _CODE suffix; language is
     * 914 and survey is 915.
     */
    static final int MISSING_POSTCHAT_LANGUAGE = 914;
    static final int MISSING_POSTCHAT_SURVEY = 915;
    static final int SELECTED_SERVICE_OUTOF_BOUNDS_CODE = 918;
    static final int SELECTED_REASON_OUTOF_BOUNDS_CODE = 919;
    /**
     * Missing context on initialization uses 930, separate from 901 for the agent-availability
     * check.
     */
    static final int MISSING_CONTEXT_CODE = 930;
}
