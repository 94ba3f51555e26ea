/*
 * Simple XML mapping for an item element whose brand children, listed inline without a wrapper
 * element, become GoldShopItem entries.
 */
package com.rensadex.finance.a1003.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "item")
public class GoldShop {
    @ElementList(inline = true)
    List<GoldShopItem> brands;

    public List<GoldShopItem> getBrands() {
        return brands;
    }

    @Override
    public String toString() {
        return "GoldShop{" +
                "brandList=" + brands +
                '}';
    }


}
