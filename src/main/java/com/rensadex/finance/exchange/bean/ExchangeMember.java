/*
 * One member row of an exchange's detail screen: ExchangeDetail.parseData builds one for each
 * entry of the reply's member array, copying mid, flag, name, website and phone as strings. Unlike
 * ExchangeItem it does not implement Serializable, so it cannot be put in an Intent extra as it
 * is.
 */
package com.rensadex.finance.exchange.bean;

public class ExchangeMember {
    private String mid;
    private String flag;
    private String name;
    private String website;
    private String phone;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
