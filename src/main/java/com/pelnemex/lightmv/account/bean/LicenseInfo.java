/*
 * Holds a user's license state parsed from a server JSON reply. parse2Bean reads the top-level
 * object and binds its "license_info" member onto these fields by name through fastjson. It then
 * copies "uid" from the "user_info" member into the result. Blank input, a missing or empty
 * license member, or any parsing failure all give null instead of an exception.
 */
package com.pelnemex.lightmv.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Field names match the JSON keys exactly, because fastjson fills them by name through these
 * setters; renaming a field or its setter silently drops that value.
 */
public class LicenseInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Not read from license_info in practice: parse2Bean overwrites it from user_info, and it
     * stays 0 when user_info is absent.
     */
    private int uid;
    private String passport_license_type;
    private String max_online_num;

    private String product_license_type;
    private String expire_date;
    /**
     * Unlike its neighbours this is an int, so a license_info value fastjson cannot convert to int
     * makes the whole parse fail and return null.
     */
    private int activated_date;
    private String is_activated;

    private String is_login;
    private String will_expire;
    private String remain_days;
    private String no_trial;
    private String login_times;

    public LicenseInfo() {
    }


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPassport_license_type() {
        return passport_license_type;
    }

    public void setPassport_license_type(String passport_license_type) {
        this.passport_license_type = passport_license_type;
    }

    public String getMax_online_num() {
        return max_online_num;
    }

    public void setMax_online_num(String max_online_num) {
        this.max_online_num = max_online_num;
    }

    public String getProduct_license_type() {
        return product_license_type;
    }

    public void setProduct_license_type(String product_license_type) {
        this.product_license_type = product_license_type;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public int getActivated_date() {
        return activated_date;
    }

    public void setActivated_date(int activated_date) {
        this.activated_date = activated_date;
    }

    public String getIs_activated() {
        return is_activated;
    }

    public void setIs_activated(String is_activated) {
        this.is_activated = is_activated;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getWill_expire() {
        return will_expire;
    }

    public void setWill_expire(String will_expire) {
        this.will_expire = will_expire;
    }

    public String getRemain_days() {
        return remain_days;
    }

    public void setRemain_days(String remain_days) {
        this.remain_days = remain_days;
    }

    public String getNo_trial() {
        return no_trial;
    }

    public void setNo_trial(String no_trial) {
        this.no_trial = no_trial;
    }

    public String getLogin_times() {
        return login_times;
    }

    public void setLogin_times(String login_times) {
        this.login_times = login_times;
    }

    /**
     * Example: {"user_info":{"uid":7},"license_info":{"expire_date":"x"}} yields expire_date "x"
     * and uid 7, while the same reply without "license_info" yields null even though user_info is
     * present.
     */
    public static LicenseInfo parse2Bean(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(json);

            JSONObject jsonUserObject = jsonObject.getJSONObject("user_info");

            // getString gives the nested object back as JSON text, which is then bound to this
            // class in a second parse.
            String licenseJson = jsonObject.getString("license_info");
            if(!TextUtils.isEmpty(licenseJson)){
                LicenseInfo licenseInfo = JSON.parseObject(licenseJson, LicenseInfo.class);
                // uid is applied after binding, so it replaces any uid that license_info itself
                // carried.
                if(jsonUserObject != null){
                    licenseInfo.setUid(jsonUserObject.getIntValue("uid"));
                }
                return licenseInfo;
            }
        } catch (Exception e) {
            // The failure is only printed; callers see the same null as for missing data and
            // cannot tell the two apart.
            e.printStackTrace();
        }
        

        return null;
    }
}
