package com.pelnemex.lightmv.account;

import com.pelnemex.lightmv.account.bean.VipInfo;

/**
 * VIP status of the signed-in user, read from the one VIP store (VipInfoManager) so that every
 * VIP check in the app gives the same answer. Nobody is VIP while logged out.
 */
public class AccountManager2 {
    private static AccountManager2 instance;

    public static synchronized AccountManager2 getInstance() {
        if (instance == null) {
            instance = new AccountManager2();
        }
        return instance;
    }

    public boolean isVip() {
        VipInfo info = VipInfoManager.getInstance().getVipInfo();
        // Logged-out users are never VIP, even when VIP data from an earlier login is still
        // stored.
        return AccountManager.getInstance().isLoggedIn() && info != null && info.isIs_vip();
    }

    /**
     * When the VIP membership ends, in seconds since 1970; 0 when unknown.
     */
    public long getExpireTime() {
        VipInfo info = VipInfoManager.getInstance().getVipInfo();
        // Gives the stored expiry even when the user is logged out or not VIP.
        return info == null ? 0 : info.getVip_expired_at();
    }

    public void setVipInfo(String data) {
        VipInfoManager.getInstance().saveVipInfo(data);
    }
}
