/*
 * Value/key items for customer business, parsed by Gson from config JSON.
 */
package com.ixvoza.vis.mchat;

class CustomerBusinessConfig {

    private ValueKeyPair[] items;

    ValueKeyPair[] getCustomerBusiness() {
        return items;
    }
}
