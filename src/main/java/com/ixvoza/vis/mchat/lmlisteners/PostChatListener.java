package com.ixvoza.vis.mchat.lmlisteners;

import com.ixvoza.vis.mchat.VFChatError;

/**
 * Interface implemented by the application developers using this SDK, in order to post survey feedback
 * and also to prepare the delegate that will be trigger from the SDK
 *
 */
public interface PostChatListener {
    /**
     * callback triggered after api request; it delivers both the response and the error
     * @param response api response
     * @param e contain the error info (code and message if error happened)
     */
    void onPostChatFinished(String response,VFChatError e);
}
