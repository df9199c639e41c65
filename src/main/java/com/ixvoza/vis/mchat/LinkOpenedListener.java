/*
 * Callback with one method, onLinkOpened, taking no arguments.
 */
package com.ixvoza.vis.mchat;

  interface LinkOpenedListener {

    void onLinkOpened();
  }
