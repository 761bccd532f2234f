/*
 * Stand-in for the Facebook Audience Network ad SDK, not rebuilt: an ad.
 */
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods such as destroy and getPlacementId.
 */
public interface Ad {
}
