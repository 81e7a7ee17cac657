// Plain stand-in of the ad network SDK: the listener of redeemed rewards. Not the real SDK.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {
    void onRedeem(RedeemRewardData redeemRewardData);
}
