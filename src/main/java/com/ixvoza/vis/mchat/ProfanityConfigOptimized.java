package com.ixvoza.vis.mchat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The ProfanityConfigOptimized class to add all restricted word to set which is better in making search
 * @see ProfanityConfig
 */
class ProfanityConfigOptimized {

    /**
     * This <code>wordSet</code> variable contain a <code>Set</code> of words to be filtered
     */
    private static Set<String> wordSet = null;

    /**
     * This <code>instance</code> variable contain a <code>Singleton</code> object
     */
    private static ProfanityConfigOptimized instance = null;

    /**
     * Constructor
     */
    private ProfanityConfigOptimized() {
    }

    /**
     * Standard Singleton pattern, warranties beeing created only once
     * @param words type <code>String[]</code>
     * @return <code>ProfanityConfigOptimized</code>
     */
    static ProfanityConfigOptimized getInstance(String[] words) {
        // The set is built before the instance is assigned, so a failure in addWords leaves the
        // instance null and the next call tries again. This check is not synchronized.
        if (instance == null) {
            addWords(words);
            instance = new ProfanityConfigOptimized();
        }
        return instance;
    }

    /**
     * Adds a list of words to the internal set
     * @param words type <code>String[]</code>
     * @return <code>void</code>
     */
    static void addWords(String[] words) {
        // Throws NullPointerException if words or any element is null. An empty array gives an
        // empty set.
        String[] lowerWords = new String[words.length];
        for (int i = 0; i < words.length; i++)
            lowerWords[i] = words[i].toLowerCase();

        // Replaces the shared set entirely. Duplicates, including ones that differ only in case,
        // are merged into one entry.
        wordSet = new HashSet<String>(Arrays.asList((lowerWords)));
    }

    /**
     * Getter of the set of restricted words which allow for better search
     * @return <code>Set<String></code>
     */
    Set<String> getWordSet(){
        // Returns the shared static set, not a copy, so changes by callers affect every user.
        return wordSet;
    }

}
