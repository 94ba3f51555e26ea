/*
 * Mutable holder for one gold price record, with every value, including price and change, kept as
 * a string behind a get and set pair. Nothing here parses or validates values, so callers must
 * convert price or change themselves.
 */
package com.rensadex.finance.a1003.model;

public class GoldPrice {
    private String priceId;
    private String brandId;
    private String product;
    private String price;
    private String degree;
    private String updateTime;
    private String createTime;
    /**
     * Stored exactly as given, with no sign or unit imposed here.
     */
    private String change;

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    @Override
    public String toString() {
        // Labels differ from field names: the class shows as GPrice, priceId as id, and brandId,
        // updateTime and createTime as lowercase keys.
        return "GPrice [id=" + priceId + ", brandid=" + brandId + ", product="
                + product + ", price=" + price + ", degree=" + degree
                + ", updatetime=" + updateTime + ", createtime=" + createTime
                + ", change=" + change + "]";
    }
}
