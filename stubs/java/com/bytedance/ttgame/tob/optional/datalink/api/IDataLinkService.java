// Stand-in for ByteDance GBCommonSDK's data-link (attribution report) service interface.
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {

    boolean onGameActive();

    boolean onAccountRegister(String accountId);

    boolean onAccountLogin(String accountId, int type);

    boolean onPay(String accountId, String roleId, String orderId, int amount, String transactionId, String productName, String productDesc);
}
