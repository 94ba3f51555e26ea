/*
 * Plain holder for one advert configuration record, with a show/URL pair for android, another for
 * androidpad, and two date strings kept as text.
 */
package com.rensadex.finance.a1001.advertmodel;

public class AdInfo {
    private String version;
    private String androidShow;
    private String androidUrl;
    /**
     * Counterparts of androidShow and androidUrl; nothing here links the two pairs or chooses
     * between them.
     */
    private String androidpadShow;
    private String androidpadUrl;
    /**
     * Both dates are kept as unparsed strings, so any format check falls to the caller.
     */
    private String describeModifyDate;//修改时间
    private String describeExpireDate;//过期时间

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAndroidShow() {
        return androidShow;
    }

    public void setAndroidShow(String androidShow) {
        this.androidShow = androidShow;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getAndroidpadShow() {
        return androidpadShow;
    }

    public void setAndroidpadShow(String androidpadShow) {
        this.androidpadShow = androidpadShow;
    }

    public String getAndroidpadUrl() {
        return androidpadUrl;
    }

    public void setAndroidpadUrl(String androidpadUrl) {
        this.androidpadUrl = androidpadUrl;
    }

    public String getDescribeModifyDate() {
        return describeModifyDate;
    }

    public void setDescribeModifyDate(String describeModifyDate) {
        this.describeModifyDate = describeModifyDate;
    }

    public String getDescribeExpireDate() {
        return describeExpireDate;
    }

    public void setDescribeExpireDate(String describeExpireDate) {
        this.describeExpireDate = describeExpireDate;
    }

    @Override
    public String toString() {
        // Labels the output HT_AD and prints the fields under snake_case names, so log text does
        // not match these field names.
        return "HT_AD [version=" + version + ", android_show=" + androidShow + ", android_url=" + androidUrl
                + ", androidpad_show=" + androidpadShow + ", androidpad_url=" + androidpadUrl
                + ", describe_modify_date=" + describeModifyDate + ", describe_expire_date=" + describeExpireDate
                + "]";
    }
}
