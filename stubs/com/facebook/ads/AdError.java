/*
 * Stand-in for the Facebook Audience Network ad SDK, not rebuilt: why an ad
 * failed, never reported here.
 */
package com.facebook.ads;

public class AdError {

    private String errorMessage;

    /**
     * Always null here, as nothing sets errorMessage; in the SDK it carries the failure's message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
