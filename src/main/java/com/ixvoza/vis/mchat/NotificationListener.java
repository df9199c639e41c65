package com.ixvoza.vis.mchat;

/**
 * Interface that notifies the new Notification events
 */
interface NotificationListener {

    /**
     * This methods detect the new Notification coming from the Agent.
     * onNewNotification is called every time new Notification event received.
     * @return void
     */
    void onNewNotification();
}
