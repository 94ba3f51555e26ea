/*
 * A mutable bean that NewsStore.add copies into newskeeped field by field: news_id to NewsID,
 * news_title to NewsTitle, news_time to NewsTime, news_image to FirstColImage, news_column to
 * COLUMN, plus oid and pid.
 */
package com.rensadex.finance.m1010.data;

/**
 * One article of the news detail, as kept in table newskeeped (the favourites).
 */
public class NewsModel {
    private String oid;
    private String pid;
    /**
     * The value that NewsStore.delete and isKept match rows by.
     */
    private String news_id;
    private String news_title;
    private String news_time;
    private String news_image;
    private String news_column;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getNews_column() {
        return news_column;
    }

    public void setNews_column(String news_column) {
        this.news_column = news_column;
    }
}
