/*
 * Value/key items for customer reasons, parsed by Gson from config JSON.
 */
package com.ixvoza.vis.mchat;

class CustomerReasonConfig {

    private ValueKeyPair[] items;

    ValueKeyPair[] getCustomerReasons() {
        return items;
    }
}
