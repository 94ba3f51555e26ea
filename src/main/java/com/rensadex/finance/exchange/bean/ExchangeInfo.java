/*
 * Mutable record of one exchange's detail fields, each kept as the string read from the detail
 * reply's data object. ExchangeDetail.parseData builds a new instance for each reply, and
 * DetailHandler copies its fields into the header views.
 */
package com.rensadex.finance.exchange.bean;

public class ExchangeInfo {
    /**
     * Filled from the reply's edi key.
     */
    private String id;
    /**
     * Image address that DetailHandler passes to Glide for the header banner.
     */
    private String banner;
    private String name;
    private String website;
    private String address;
    private String phone;
    private String weixin;
    private String produce;
    /**
     * DetailHandler shows the hot badge only when this equals "1"; any other value hides it.
     */
    private String flag;
    private String extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getProduce() {
        return produce;
    }

    public void setProduce(String produce) {
        this.produce = produce;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
