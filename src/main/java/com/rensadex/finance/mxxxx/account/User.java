/*
 * Holds one account's profile and credentials as string fields, each set and read through a plain
 * getter and setter with no validation or conversion, so values such as times and ids stay exactly
 * as received. token and token2 are independent fields, and getNickname reads the same name field
 * that setName writes.
 */
package com.rensadex.finance.mxxxx.account;

public class User {
    private String type;
    private String mail;
    private String mobile;

    private String avatarOriginal;
    private String avatarSmall;
    private String password;
    private String line;
    private String name;
    /**
     * This field is separate from token below; writing one never changes the other.
     */
    private String token2;
    private String token;
    private String updateTime;
    private String createdTime;
    private String key;
    private String adviserId;
    private String id;
    /**
     * remark has accessors but is left out of toString.
     */
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }


    public String getAdviserId() {
        return adviserId;
    }

    public void setAdviserId(String adviserId) {
        this.adviserId = adviserId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public String getAvatarOriginal() {
        return avatarOriginal;
    }

    public void setAvatarOriginal(String avatarOriginal) {
        this.avatarOriginal = avatarOriginal;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * getToken2 and setToken2 read and write the token2 field directly.
     */
    public String getToken2() {
        return token2;
    }

    public void setToken2(String token) {
        this.token2 = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Some fields are read through getters and some directly (adviserId, updateTime, createdTime,
     * key). The getters here only return the field, so the output is the same either way, but a
     * subclass that overrides a getter would change only the entries read through getters. Labels
     * use snake_case rather than the field names, so an adviserId of "7" prints as adviser_id=7.
     */
    @Override
    public String toString() {
        return "User [id=" + getId() + ", type=" + getType() + ", mail=" + getMail()
                + ", mobile=" + getMobile() + ", password=" + getPassword() + ", name="
                + getName() + ", adviser_id=" + adviserId + ", line=" + getLine()
                + ", avatar_small=" + getAvatarSmall() + ", avatar_original="
                + getAvatarOriginal() + ", token=" + getToken() + ", update_time="
                + updateTime + ", created_time=" + createdTime + ", key=" + key
                + ", token2=" + getToken2() + "]";
    }

    /** The nickname is the user's name (setName). */
    public String getNickname() {
        // There is no separate nickname field, so setName is the only way to change this result,
        // and a null name yields null.
        return getName();
    }
}
