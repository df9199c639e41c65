package com.ixvoza.vis.mchat;

import java.util.Set;

/**
 * The ProfanityConfig class holds the list of prohibited word that is to be filtered
 */
class ProfanityConfig {

    /**
     * This <code>profanityWords</code> variable contain a list of words to be filtered in the questions
     */
    private String[] profanityWords;

    /**
     * Getter of list of restricted words
     * @return <code>String[]</code>
     */
    String[] getProfanityWords() {
        // Returns the array itself, so changes made by the caller affect this configuration.
        return profanityWords;
    }

    /**
     * Getter of list of restricted words which returned as <code>Set<String></code>
     * @return <code>Set<String></code>
     */
    Set<String> getProfanityWordSet(){

        // The singleton keeps the words from its first call. Later calls ignore profanityWords,
        // even if they come from a different ProfanityConfig.
        ProfanityConfigOptimized optimizedConfig = ProfanityConfigOptimized.getInstance(profanityWords);

        // The returned set holds lowercase words, so anything checked against it should be
        // lowercased first.
        return optimizedConfig.getWordSet();
    }

}
