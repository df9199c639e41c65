/*
 * Checks the setup of the VFChat singleton in two phases and filters pre-chat message text.
 * validateLMDevCodeInput checks the required settings and that each config is set, caching three
 * Integer config lists in fields as it goes. validateConfigValues then parses the configured URLs
 * and checks developer-preset pre-chat values against the visibility config, writing the chosen
 * service and reason keys and the filtered message back. Each check throws VFChatException with a
 * code and a message made by replacing "{var}" in a template with a config or field name. The
 * first failing check stops the run, so the call order decides which error is reported.
 */
package com.ixvoza.vis.mchat;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @hide
 */
class VFChatValidation {

    enum PreChatField{
        Email,
        MobileNumber,
        Name,
        SelectedService,
        SendTranscript,
        VodafoneCustomer,
        Message,
        SelectedReason
    }

    /**
     * Placeholder token that the ExceptionConstants message templates contain and that gets
     * replaced with a config or field name.
     */
    private String variable = "{var}";
    private VFChat vfChat;
    private MasterConfig masterConfig;
    private PreChat preChat;
    /**
     * The first three lists are filled by validateConfigs and stay null until it runs.
     */
    private ArrayList<Integer> profanityConfigs, messageConfigs, localizationConfigs, chatTopicsConfigs;
    private PreChatVisibilityConfig chatVisibilityConfig;

    /**
     * The three references are read once here, so this instance does not see a later replacement
     * of these objects inside VFChat.
     */
    public VFChatValidation(){

        vfChat = VFChat.getVFChat();
        preChat = vfChat.getPreChat();
        masterConfig = vfChat.getMasterConfig();
    }

    void validateLMDevCodeInput() throws VFChatException {

        validateTimeOut();
        validateContext();
        validateLanguage();
        validateConfigs();
        validatePostChatLanaguage();
        validatePostChatSurvey();
    }

    /**
     * Zero and negative timeouts are both rejected.
     */
    private void validateTimeOut() throws VFChatException {

        if(vfChat.getTimeout() <= 0){

            throw new VFChatException( ExceptionConstants.MISSING_TIMEOUT_CODE,
                    ExceptionConstants.MISSING_TIMEOUT);
        }
    }

    private void validateContext() throws VFChatException {

        if(vfChat.getContext() == null){

            throw new VFChatException( ExceptionConstants.MISSING_CONTEXT_CODE,
                    ExceptionConstants.MISSING_CONTEXT);
        }
    }

    private void validatePostChatLanaguage() throws VFChatException {

        if(vfChat.getPostChatLanguage() == null){

            throw new VFChatException( ExceptionConstants.MISSING_POSTCHAT_LANGUAGE,
                    ExceptionConstants.MISSING_POSTCHAT_LANGUAGE_VALUE);
        }
    }

    private void validatePostChatSurvey() throws VFChatException {

        if(vfChat.getPostChatSurvey() == null){

            throw new VFChatException( ExceptionConstants.MISSING_POSTCHAT_SURVEY,
                    ExceptionConstants.MISSING_POSTCHAT_SURVEY_VALUE);
        }
    }

    private void validateLanguage() throws VFChatException {

        if(vfChat.getLanguage() == null){

            throw new VFChatException( ExceptionConstants.MISSING_LANGUAGE_CODE,
                    ExceptionConstants.MISSING_LANGUAGE);
        }
    }

    /**
     * An empty list returns false. The list itself must not be null, which is why callers test for
     * null first.
     */
    private boolean hasNullItem(ArrayList<Integer> items){

        for(int i=0;i<items.size();i++){

            if(items.get(i) == null){

                return true;
            }
        }

        return false;
    }

    /**
     * The lists must be fetched before the per-list checks, because those checks read the fields
     * rather than VFChat.
     */
    private void validateConfigs() throws VFChatException {

        profanityConfigs = vfChat.getProfanityConfigs();
        messageConfigs = vfChat.getMessagesConfigs();
        localizationConfigs = vfChat.getLocalizationConfigs();

        vaildateURLConfig();
        validatePreChatVisibilityConfig();
        validateProfanityConfigs();
        validateMessageConfigs();
        validateLocalizationConfigs();
        validateReasonsConfigs();
        validateServicesConfigs();
        validateTopicsRoutingConfigs();
    }

    private void vaildateURLConfig() throws VFChatException {

        if(!vfChat.isUrlConfigSetted()){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.UrlConfig.toString());

            throw new VFChatException( ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }
    }

    private void validatePreChatVisibilityConfig() throws VFChatException {

        if(!vfChat.isPreChatVisibiltiyConfigSetted()){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.PreChatVisibilityConfig.toString());

            throw new VFChatException( ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }
    }

    private void validateChatTopicConfigs() throws VFChatException {

        if(chatTopicsConfigs == null){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.ChatTopicsConfig.toString());

            throw new VFChatException(ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }

        else if(hasNullItem(chatTopicsConfigs)){

            String error = ExceptionConstants.NULL_CONFIG_ITEM.replace(variable, Config.ChatTopicsConfig.toString());

            throw new VFChatException(ExceptionConstants.NULL_CONFIG_ITEM_CODE, error);
        }
    }

    /**
     * A null list is reported as a missing config and a list holding a null element as a null
     * item. An empty list passes. The message and localization checks below follow the same rule.
     */
    private void validateProfanityConfigs() throws VFChatException {

        if(profanityConfigs == null){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.ProfanityConfig.toString());

            throw new VFChatException(ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }

        else if(hasNullItem(profanityConfigs)){

            String error = ExceptionConstants.NULL_CONFIG_ITEM.replace(variable, Config.ProfanityConfig.toString());

            throw new VFChatException(ExceptionConstants.NULL_CONFIG_ITEM_CODE, error);
        }
    }

    private void validateMessageConfigs() throws VFChatException {

        if(messageConfigs == null){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.MessagesConfig.toString());

            throw new VFChatException(ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }
        else if(hasNullItem(messageConfigs)){

            String error = ExceptionConstants.NULL_CONFIG_ITEM.replace(variable, Config.MessagesConfig.toString());

            throw new VFChatException(ExceptionConstants.NULL_CONFIG_ITEM_CODE, error);
        }
    }

    private void validateLocalizationConfigs() throws VFChatException {

        if(localizationConfigs == null){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.LocalizationConfig.toString());

            throw new VFChatException(ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }

        else if(hasNullItem(localizationConfigs)){

            String error = ExceptionConstants.NULL_CONFIG_ITEM.replace(variable, Config.LocalizationConfig.toString());

            throw new VFChatException(ExceptionConstants.NULL_CONFIG_ITEM_CODE, error);
        }
    }

    private void validateReasonsConfigs() throws VFChatException {

        if(!vfChat.isReasonsConfigSetted()){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.CustomerReasonConfig.toString());

            throw new VFChatException(ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }
    }

    private void validateServicesConfigs() throws VFChatException {

        if(!vfChat.isServicesConfigSetted()){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.CustomerServiceConfig.toString());

            throw new VFChatException(ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }
    }

    private void validateTopicsRoutingConfigs() throws VFChatException {

        if(!vfChat.isTopicsRoutingConfigSetted()){

            String error = ExceptionConstants.MISSING_SETTING_CONFIG.replace(variable, Config.TopicRoutingConfig.toString());

            throw new VFChatException(ExceptionConstants.MISSING_SETTING_CONFIG_CODE, error);
        }
    }

    /**
     * Expects the configs to be present, which validateLMDevCodeInput checks through VFChat's
     * flags. The URL check runs first, so a bad URL is reported before any pre-chat problem.
     */
    public void validateConfigValues() throws VFChatException {

        validateUrlConfigValues();
        validateDevSetPreChat();
    }

    /**
     * Each URL is parsed only to test its syntax, and the first bad one aborts with the parser's
     * message. For example, "host/chat" has no scheme and fails.
     */
    private void validateUrlConfigValues() throws VFChatException {

        try {
            new URL(masterConfig.getUrlConfig().getUiApiUrl());
        } catch (MalformedURLException e) {
            throw  new VFChatException( ExceptionConstants.INVALID_URL_CODE, e.getMessage());
        }

        try {
            new URL(masterConfig.getUrlConfig().getPostChatUrl());
        } catch (MalformedURLException e) {
            throw  new VFChatException( ExceptionConstants.INVALID_URL_CODE, e.getMessage());
        }

        try {
            new URL(masterConfig.getUrlConfig().getGenesysBaseUrl());
        } catch (MalformedURLException e) {
            throw  new VFChatException( ExceptionConstants.INVALID_URL_CODE, e.getMessage());
        }

        try {
            new URL(masterConfig.getUrlConfig().getPostChatWebBaseUrl());
        } catch (MalformedURLException e) {
            throw  new VFChatException( ExceptionConstants.INVALID_URL_CODE, e.getMessage());
        }
    }

    /**
     * Allows letters, whitespace, colons and hyphens, at least one character. "Billing: Mobile"
     * passes; "Plan 2" fails because digits are not allowed, and so does an empty string.
     */
    boolean validatePreChatTopic(String topic){

        String regex = "[\\p{L}\\s:-]+";

        return topic.matches(regex);
    }

    /**
     * chatVisibilityConfig must be loaded before the per-field checks, since each of them reads
     * it. checkPreChatSkipping only sets a flag and never throws.
     */
    private void validateDevSetPreChat() throws VFChatException {

        chatVisibilityConfig = masterConfig.getPreChatVisibilityConfig();

        checkPreChatSkipping();
        validateDevSetName();
        validateDevSetEmail();
        validateDevSetMsisdn();
        validateDevSetMessage();
        validateDevSetService();
        validateDevSetReason();
    }

    /**
     * A preset name must be valid only when the name field is not visible. Passing true also caps
     * its length at MAX_CHAR_VALIDATION.
     */
    private void validateDevSetName() throws VFChatException {

        if(!chatVisibilityConfig.getName() && !validatePreChatName(preChat.getFirstName(), true)){

            String error = ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE.replace(variable, PreChatField.Name.toString());

            throw new VFChatException(ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE_CODE, error);
        }
    }

    /**
     * As with the name, the check applies only when the field is hidden. Passing true here
     * switches off the length cap, because for email that flag means unlimited.
     */
    private void validateDevSetEmail() throws VFChatException {

        if(!chatVisibilityConfig.getEmail() && !validatePreChatEmail(preChat.getEmail(), true)){

            String error = ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE.replace(variable, PreChatField.Email.toString());

            throw new VFChatException(ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE_CODE, error);
        }
    }

    /**
     * validatePreChatMessage accepts everything, so in practice this step only stores the message
     * on vfChat after profanity and number masking.
     */
    private void validateDevSetMessage() throws VFChatException {

        if(!chatVisibilityConfig.getMessage()){

            if(!validatePreChatMessage(preChat.getMessage())){

                String error = ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE.replace(variable, PreChatField.Message.toString());

                throw new VFChatException(ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE_CODE, error);
            }
            else{

                vfChat.setMessage(handleMessageRestrications(preChat.getMessage().toString()));
            }
        }
    }

    /**
     * An index of -1 means nothing was chosen, which is an error only when the service field is
     * hidden. A chosen index must be below the array length; with 2 services, index 2 throws out
     * of bounds. A valid index stores that entry's key, not its value, on preChat.
     */
    private void validateDevSetService() throws VFChatException {

        ValueKeyPair[] services = masterConfig.getCustomerServiceConfig().getCustomerServices();
        int selectedService = vfChat.getSelectedServiceIndex();

        if(selectedService == -1 && !chatVisibilityConfig.getSelectedService()){

            String error = ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE
                    .replace(variable, PreChatField.SelectedService.toString());

            throw new VFChatException(ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE_CODE, error);
        }
        else if(selectedService != -1 && masterConfig.getCustomerServiceConfig() != null
                && masterConfig.getCustomerServiceConfig().getCustomerServices() != null){

            if (services == null || selectedService >= services.length) {

                throw new VFChatException(ExceptionConstants.SELECTED_SERVICE_OUTOF_BOUNDS_CODE, ExceptionConstants.SELECTED_SERVICE_OUTOF_BOUNDS);
            }
            preChat.setSelectedService(services[selectedService].getKey());
        }
    }

    /**
     * Follows the same rules as the service check, applied to the reason index and the reason
     * list.
     */
    private void validateDevSetReason() throws VFChatException {

        ValueKeyPair[] reasons = masterConfig.getCustomerReasonConfig().getCustomerReasons();
        int selectedReason = vfChat.getSelectedReasonIndex();

        if(selectedReason == -1 && !chatVisibilityConfig.getSelectedReason()){

            String error = ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE
                    .replace(variable, PreChatField.SelectedReason.toString());

            throw new VFChatException(ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE_CODE, error);
        }
        else if(selectedReason != -1 && masterConfig.getCustomerReasonConfig() != null
                && masterConfig.getCustomerReasonConfig().getCustomerReasons() != null){

            if (reasons == null || selectedReason >= reasons.length) {

                throw new VFChatException(ExceptionConstants.SELECTED_REASON_OUTOF_BOUNDS_CODE, ExceptionConstants.SELECTED_REASON_OUTOF_BOUNDS);
            }
            preChat.setSelectedReason(reasons[selectedReason].getKey());
        }
    }

    /**
     * A null or empty number is rejected explicitly before the regex runs, and only when the
     * mobile field is hidden.
     */
    private void validateDevSetMsisdn() throws VFChatException {

        if(!chatVisibilityConfig.getMobileNumber() &&
                (preChat.getMsisdn() == null || preChat.getMsisdn().isEmpty() || !validatePreChatMsisdn(preChat.getMsisdn()))){

            String error = ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE.replace(variable, PreChatField.MobileNumber.toString());

            throw new VFChatException(ExceptionConstants.INVALID_SETTED_PRECHAT_VALUE_CODE, error);
        }
    }

    /**
     * Sets skip only when all seven visibility flags are false. A null config, or any visible
     * field, leaves the existing flag untouched; this method never sets it back to false.
     */
    private void checkPreChatSkipping(){

        PreChatVisibilityConfig config = masterConfig.getPreChatVisibilityConfig();

        if(config != null){

            boolean emailRestrication = !config.getEmail();
            boolean nameRestrication = !config.getName();
            boolean serviceRestrication = !config.getSelectedService();
            boolean transcriptRestrication = !config.getSendTranscript();
            boolean customerRestrication = !config.getVodafoneCustomer();
            boolean messageRestrication = !config.getMessage();
            boolean reasonRestrication = !config.getSelectedReason();

            if(emailRestrication && nameRestrication && serviceRestrication
                    && transcriptRestrication && customerRestrication
                    && messageRestrication && reasonRestrication){

                vfChat.setSkipPreChat(true);
            }
        }
    }

    /**
     * Allows digits, letters, whitespace and hyphens. "Anne-Marie 2" passes, while an apostrophe
     * or an empty string fails.
     */
    boolean validatePreChatName(String name, boolean limited) {

        boolean withinLimit = limited ? name.length() <= VFChatConstants.MAX_CHAR_VALIDATION : true;

        String regex = "[0-9\\p{L}\\s-]+";

        return name.matches(regex) && withinLimit;
    }

    /**
     * Allows one optional leading '+' followed by digits, whitespace and hyphens. "+44 7700-900"
     * passes; "+" alone or "(0)" fails.
     */
    boolean validatePreChatMsisdn(String msisdn) {

        String regex = "(^[+]{1})?[\\d\\s\\-]+";

        return msisdn.matches(regex);
    }

    /**
     * The regex also rejects a '+' just before '@', and the domain must end with at least two
     * alphanumerics after a dot. Any "..", even one the regex would accept, is rejected. With
     * unlimited false, the length is capped at MAX_CHAR_VALIDATION.
     */
    boolean validatePreChatEmail(String email, boolean unlimited) {

        String emailPattern = "^[a-zA-Z0-9-_\\.+]*[a-zA-Z0-9-_\\.]\\@([a-zA-Z0-9]+(-+[a-zA-Z0-9]+)*\\.)+[a-zA-Z0-9]+[a-zA-Z0-9]$";

        return email.matches(emailPattern) && !email.contains("..") && (unlimited ? true : email.length() <= VFChatConstants.MAX_CHAR_VALIDATION);
    }

    boolean validatePreChatMessage(String message) {

        return true;
    }

    /**
     * Profanity is masked first, while the words still contain their digits, and digit runs are
     * masked after that.
     */
    String handleMessageRestrications(String message){

        return replaceNumbersWithHashes(replaceProfinityWithAsterisks(message));
    }

    /**
     * Splits the text into tokens, which are maximal runs of letters and digits; underscore and
     * every other non-word character act as delimiters. Each token is lowercased and looked up in
     * the set, and a hit is overwritten with the same number of asterisks. The length stays the
     * same, so indices found on the original message remain valid in replacedMessage. For example,
     * "Hi, XYZ!" with "xyz" in the set becomes "Hi, ***!". A null message returns "".
     */
    private String replaceProfinityWithAsterisks(String message){

        if(message != null){

            Set<String> profanityWordSet = masterConfig.getProfanityConfig().getProfanityWordSet();

            String unwantedChars = "[\\W_]";
            String wantedChars = "[^\\W_]";

            String firstLetter = wantedChars;
            String delimiter = unwantedChars;

            Matcher firstLetterMatcher  = Pattern.compile(firstLetter).matcher(message);
            Matcher delimiterMatcher    = Pattern.compile(delimiter).matcher(message);

            StringBuilder replacedMessage = new StringBuilder(message);

            int start = 0;
            int end = 0;

            boolean exit = false;

            if(firstLetterMatcher.find()){

                start = firstLetterMatcher.start();
            }
            else{

                exit = true;
            }


            while(!exit){

                int limit = message.length();

                // region() resets the matcher, so each search starts fresh at the current token's
                // start. If no delimiter is found, the token runs to the end of the text.
                if(delimiterMatcher.region(start, limit).find()){

                    end = delimiterMatcher.start();
                }
                else{
                    end = message.length();
                }

                String subString = replacedMessage.substring(start, end);

                if(profanityWordSet.contains(subString.toLowerCase())){

                    String asterics = constructAsterisks(subString.length());

                    replacedMessage.replace(start, end, asterics);
                }

                // The next token starts at the first word character at or after this token's end,
                // and the loop stops when none is left.
                if(firstLetterMatcher.region(end, limit).find()){

                    start = firstLetterMatcher.start();
                }
                else{

                    exit = true;
                }
            }

            return replacedMessage.toString();
        }

        return "";
    }

    private String constructAsterisks(int length){

        StringBuilder aterics = new StringBuilder();

        for(int i=0;i<length;i++){

            aterics.append('*');
        }

        return aterics.toString();
    }

    /**
     * Replaces every match from left to right, optionally ignoring case. A null text returns null.
     * A null or empty pattern, or a pattern longer than the text, returns the text unchanged.
     * After a replacement the scan continues past the inserted text, so it is never matched again.
     * Example: ("ab", "X", "abcab", false) gives "Xcab" at i=0, skips "ca" at i=1, and gives "XcX"
     * at i=2.
     */
    public String replaceAll(String originalText, String replacement,
                             String text, boolean caseIgnore) {
        if (text != null) {
            if (originalText == null || originalText.length() == 0) {
                return text;
            }
            if (originalText.length() > text.length()) {
                return text;
            }
            int i = 0;

            while (i < text.length()) {

                String temp = text.substring(i);

                // Once fewer characters remain than the pattern has, no further match is possible.
                if (temp.length() >= originalText.length()) {
                    String extText = text.substring(i,
                            (originalText.length() + i));
                    if (!caseIgnore) {
                        if (extText.equals(originalText)) {
                            text = text.substring(0, i) + replacement
                                    + text.substring(originalText.length() + i);
                            i = i + replacement.length();
                        } else {
                            i = i + 1;
                        }
                    }
                    else {
                        if (extText.equalsIgnoreCase(originalText)) {
                            text = text.substring(0, i) + replacement
                                    + text.substring(originalText.length() + i);
                            i = i + replacement.length();
                        } else {
                            i = i + 1;
                        }
                    }
                }
                else {
                    break;
                }
            }
            return text;
        }
        else {
            return null;
        }
    }

    private String replaceNumbersWithHashes(String line) {

        int i = 0;
        char[] textArray = line.toCharArray();
        String text = "";
        ArrayList<String> newForms = new ArrayList<>();
        int parenthesisIndex = -1;
        int startIndex = 0;
        int digitCount = 0;
        boolean bankAcc = false;
        for (i = 0; i < line.length(); i++) {
            char element = textArray[i];
            newForms.add(text+element);
            if (Character.isDigit(element)) {
                if(digitCount==0) {
                    startIndex = newForms.size() - 1; // used to replace subsequent digits with '#'
                    if (i-2>=0 && line.substring(i-2,i).equals("(@")) {
                        bankAcc = false;
                        parenthesisIndex = newForms.size() - 3; // used to locate the parenthesis to be removed later
                    }else{
                        bankAcc = true;
                    }
                }
                digitCount++;
            }
            // a digit sequence ends at a non-separator character or at the last character
            if ((element != ' ' && element != '-' && element != '_' && !Character.isDigit(element))
                    || i + 1 == line.length()) {
                // Masks a long run unless it began right after "(@" and ends right before "@)".
                // When both hold, the else-branch drops the markers instead.
                if (digitCount >= 4 && (bankAcc || !line.startsWith("@)", i))) {
                    for (int k = startIndex; k < newForms.size(); k++) {
                        if (Character.isDigit(newForms.get(k).charAt(0))) {
                            newForms.set(k, "#");
                        }
                    }
                } else if (!bankAcc && digitCount > 0 && (parenthesisIndex != -1) && line.startsWith("@)", i)) {
                    // removes the parenthesis
                    newForms.remove(parenthesisIndex);
                    // After '(' is removed, '@' shifts into the same index. The last entry removed
                    // is the '@' just added at i.
                    newForms.remove(parenthesisIndex);
                    newForms.remove(newForms.size() - 1);
                    // Skips the ')', which is never added to the list.
                    i++;
                }
            }
            // The reset comes after the end-of-run check, so that check still sees the run's digit
            // count.
            if (element != ' ' && element != '-' && element != '_' && !Character.isDigit(element)) {
                digitCount = 0;
            }
        }
        String modifiedText = "";
        for (i = 0; i < newForms.size(); i++) {
            modifiedText = modifiedText + newForms.get(i);
        }
        return modifiedText;
    }
}
