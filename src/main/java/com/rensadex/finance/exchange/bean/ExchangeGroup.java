/*
 * Serializable holder that pairs one section title with the ExchangeItem entries listed under it;
 * ExchangeA's parser builds one per letter key, and ExchangeHandler reads each title back for the
 * index bar.
 */
package com.rensadex.finance.exchange.bean;

import java.io.Serializable;
import java.util.List;

public class ExchangeGroup implements Serializable {
    private String title;
    private List<ExchangeItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ExchangeItem> getItems() {
        return items;
    }

    public void setItems(List<ExchangeItem> items) {
        this.items = items;
    }
}
