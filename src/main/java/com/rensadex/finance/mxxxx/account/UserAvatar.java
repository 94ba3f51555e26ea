/*
 * Holds avatar image details as six string fields with plain getters and setters and no checks,
 * plus a toString for readable output.
 */
package com.rensadex.finance.mxxxx.account;

public class UserAvatar {
    private String state;
    private String url;
    private String title;
    private String original;
    private String avatarType;
    private String size;
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getOriginal() {
        return original;
    }
    public void setOriginal(String original) {
        this.original = original;
    }
    public String getAvatarType() {
        return avatarType;
    }
    /**
     * The parameter is named type but the value goes into avatarType, and toString prints it under
     * the label type.
     */
    public void setAvatarType(String type) {
        this.avatarType = type;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    /**
     * Each value is wrapped in single quotes, so an unset field prints as 'null'; for example, an
     * unset url gives url='null'.
     */
    @Override
    public String toString() {
        return "UserAvatar{" +
                "state='" + state + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", original='" + original + '\'' +
                ", type='" + avatarType + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
