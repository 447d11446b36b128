/*
 * Serializable holder for a person's email, telephone, nickname and avatar, with a plain getter
 * and setter for each.
 */
package com.pelnemex.lightmv.account.bean;

import java.io.Serializable;

/**
 * The signed-in person inside UserInfo, read from the "user_info" object of the account data.
 */
public class User implements Serializable {
    /**
     * Kept fixed so that serialized copies stay readable after fields are added; changing it makes
     * older copies fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All four fields start null and stay null when their keys are missing from the JSON.
     */
    private String email;
    private String telephone;
    private String nickname;
    private String avatar;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
