// Plain stand-in of the ad network SDK: a redeemed reward, of which the adapter reads nothing. Not the real SDK.
package com.nativex.monetization.communication;

public class RedeemRewardData {
}
