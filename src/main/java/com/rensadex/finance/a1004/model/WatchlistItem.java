/*
 * A plain holder that EditCustomDragA fills and SelectedStore.add reads: market and code form the
 * stored entry and position picks its place. name is only written here, since it has no getter.
 */
package com.rensadex.finance.a1004.model;

/**
 * One entry of a watch list: exchange (market), code, name and place in the list.
 */
public class WatchlistItem {
    private String name;
    private String code;
    private String market;
    private int position;

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
