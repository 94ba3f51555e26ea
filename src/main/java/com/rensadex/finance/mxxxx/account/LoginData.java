/*
 * Carries a login result: a code and a message string plus two User objects. Each is set and read
 * through plain accessors with no checks, so any field may stay null.
 */
package com.rensadex.finance.mxxxx.account;

public class LoginData {

    private String code;
    private String msg;
    private User user;
    private User user2;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser2() {
        return user2;
    }

    public void setUser2(User user2) {
        this.user2 = user2;
    }

    /**
     * Unset fields appear as the text null, and the two users are rendered through User.toString.
     */
    @Override
    public String toString() {
        return "LoginData [code=" + code + ", msg=" + msg + ", user=" + user
                + ", user2=" + user2 + "]";
    }


}
