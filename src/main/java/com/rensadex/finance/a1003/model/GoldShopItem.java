/*
 * Simple XML mapping of a brand element that reads its id and name children into fields exposed
 * only through getters.
 */
package com.rensadex.finance.a1003.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "brand")
public class GoldShopItem {
    /**
     * Simple XML elements are required by default, so a brand missing id or name fails to
     * deserialize.
     */
    @Element(name = "id")
    String brandId;
    @Element(name = "name")
    String brandName;

    public String getBrandName() {
        return brandName;
    }

    public String getBrandId() {
        return brandId;
    }

    @Override
    public String toString() {
        return "GoldShopItem{" +
                "id='" + brandId + '\'' +
                ", name='" + brandName + '\'' +
                '}';
    }
}
