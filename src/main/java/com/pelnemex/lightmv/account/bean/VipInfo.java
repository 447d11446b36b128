/*
 * Holds VIP status and expiry taken from the "vip" member of a server JSON reply. parse2Bean
 * returns null when the input is blank, the member is missing or empty, or parsing throws.
 */
package com.pelnemex.lightmv.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class VipInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when the vip object has no such key.
     */
    private long vip_expired_at;
    /**
     * Defaults to false, so a vip object without this key reads as not VIP.
     */
    private boolean is_vip = false;
    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public long getVip_expired_at() {
        return vip_expired_at;
    }

    public void setVip_expired_at(long vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public static VipInfo parse2Bean(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // The member is fetched as JSON text and parsed a second time into this class, the
            // same two-step approach used for the license reply.
            String vipJson = jsonObject.getString("vip");
            if(!TextUtils.isEmpty(vipJson)){
                return JSON.parseObject(vipJson, VipInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
