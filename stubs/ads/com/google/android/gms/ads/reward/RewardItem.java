// Stand-in for the ad SDK's reward of a watched video (no ad network here).
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType and getAmount.
 */
public class RewardItem {
}
