/*
 * Holds a message string and an exception string, each exposed by a getter.
 */
package com.ixvoza.vis.mchat;

class Genesys {

    private String message;
    private String exception;

    String getMessage() {
        return message;
    }

    String getException() {
        return exception;
    }
}
