/* Stand-in for the game's Unity bridge (host program): the pay agent's base; see README. */
package com.chillyroomsdk.sdkbridge.pay;

import com.chillyroomsdk.sdkbridge.BaseAgent;

public abstract class BasePayAgent extends BaseAgent {

    protected String currentOrder;
    protected String currentProductId;

    public abstract boolean isPayable(String payLoad);

    public abstract void onUnPayable(String payLoad);

    public abstract void doPay(String gameData, String gameOrderId, String productId, String cpOrderId, String productName);
}
