package com.ixvoza.vis.mchat;

/**
 * The Selection class to holds all available reasons to start the query
 * @see TopicRoutingEntry
 */

class Selection {

    /**
     * This <code>op1_key</code> variable indicates the topic that is part of end-user request parameter to active chat session
     */
    private String op1_key;

    /**
     * This <code>op2_key</code> variable indicates the topic that is part of end-user request parameter to active chat session
     */
    private String op2_key;

    /**
     * This <code>op3_key</code> variable indicates the topic that is part of end-user request parameter to active chat session
     */
    private String op3_key;

    /**
     * Getter of <code>op1_key</code> variable indicates the topic key that determine queue that serve customer request
     * @return <code>String</code>
     */
    public String getOption1() {
        // There is no default, so this is null until it is set.
        return op1_key;
    }

    /**
     * Setter the topic key that determine queue that serve customer request
     * @param op1_key type <code>String</code>
     * @return <code>void</code>
     */
    public void setOption1(String op1_key) {
        // Stores the value as given and accepts null.
        this.op1_key = op1_key;
    }

    /**
     * Getter of <code>op2_key</code> variable indicates the topic that is part of end-user request parameter to active chat session
     * @return <code>String</code>
     */
    public String getOption2() {
        // There is no default, so this is null until it is set.
        return op2_key;
    }

    /**
     * Setter of <code>op2_key</code> variable indicates the topic that is part of end-user request parameter to active chat session
     * @param op2_key type <code>String</code>
     * @return <code>void</code>
     */
    public void setOption2(String op2_key) {
        // Stores the value as given and accepts null.
        this.op2_key = op2_key;
    }

    /**
     * Getter of <code>op3_key</code> variable indicates the topic that is part of end-user request parameter to active chat session
     * @return <code>String</code>
     */
    public String getOption3() {
        // There is no default, so this is null until it is set.
        return op3_key;
    }

    /**
     * Setter of <code>op3_key</code> variable indicates the topic that is part of end-user request parameter to active chat session
     * @param op3_key type <code>String</code>
     * @return <code>void</code>
     */
    public void setOption3(String op3_key) {
        // Stores the value as given and accepts null.
        this.op3_key = op3_key;
    }
}
