// Stand-in for HMS Ads Reward: what a watched reward ad grants.
package com.huawei.hms.ads.reward;

/**
 * Empty here; the HMS class gives the reward's name and amount.
 */
public class Reward {
}
