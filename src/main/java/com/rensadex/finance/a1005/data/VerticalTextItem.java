/*
 * Holds one rotating text line (id, title, regtime, url) that VerticalTextLoadListener fills from
 * JSON fields of the same names; a url of "#" makes VerticalTextClickListener ignore taps.
 */
package com.rensadex.finance.a1005.data;

public class VerticalTextItem {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String regtime;

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints id, title, regtime, url in that order; a null field prints as the text null.
        return "VerticalTextItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", regtime='" + regtime + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
