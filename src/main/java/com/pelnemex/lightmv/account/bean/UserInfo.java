/*
 * Carries login tokens and the nested user record from a server reply, and keeps the raw reply
 * text next to the parsed fields. parse2Bean binds the JSON by field name and stores the input
 * string in original_data. getShowName then derives a display name from the nested user.
 */
package com.pelnemex.lightmv.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String api_token;
    private String identity_token;
    /**
     * Bound from the JSON key "userInfo", so this field name must match that key.
     */
    private User userInfo;
    private String original_data;

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getIdentity_token() {
        return identity_token;
    }

    public void setIdentity_token(String identity_token) {
        this.identity_token = identity_token;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public String getOriginal_data() {
        return original_data;
    }

    public void setOriginal_data(String original_data) {
        this.original_data = original_data;
    }

    /**
     * Returns null for blank input or a parse failure. original_data is set after binding, so it
     * always holds the exact input string rather than any "original_data" key inside the JSON.
     */
    public static UserInfo parse2Bean(String json){
        try {
            if(TextUtils.isEmpty(json)){
                return null;
            }
            UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
            userInfo.setOriginal_data(json);
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first non-empty value among email, telephone and nickname, in that order. For
     * example, an empty email and a telephone of "123" gives "123". The result is "" and never
     * null when the user record is missing or all three values are blank.
     */
    public String getShowName(){
        String showName = "";
        if(userInfo == null){
            return showName;
        }
        showName = userInfo.getEmail();
        if(!TextUtils.isEmpty(showName)){
            return showName;
        }
        showName = userInfo.getTelephone();
        if(!TextUtils.isEmpty(showName)){
            return showName;
        }
        showName = userInfo.getNickname();
        if(!TextUtils.isEmpty(showName)){
            return showName;
        }
        return "";
    }

}
