/*
 * A read-only pair of strings, a key and a value, with no setters.
 */
package com.ixvoza.vis.mchat;

/**
 * @hide
 */
class ValueKeyPair{

    private String value, key;

    String getValue(){

        return value;
    }

    String getKey(){

        return key;
    }
}
