/*
 * Numeric error codes; 850 tags agent-availability errors sent to listeners.
 */
package com.ixvoza.vis.mchat;

class ErrorConstants {

    static final int GENESYS = 800;
    static final int AGENT_AVALABILITY = 850;
    static final int UNKNOWN = 700;
}
