/*
 * Value/key items for customer services, parsed by Gson from config JSON.
 */
package com.ixvoza.vis.mchat;

class CustomerServiceConfig {

    private ValueKeyPair[] items;

    ValueKeyPair[] getCustomerServices() {
        return items;
    }
}
