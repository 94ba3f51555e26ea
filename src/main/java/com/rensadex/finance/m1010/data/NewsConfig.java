/*
 * An immutable pair read from newsconfig's _news_type and _name columns; the type identifies the
 * channel in NewsStore's updates and in the pager's page ids.
 */
package com.rensadex.finance.m1010.data;

/**
 * One row of table newsconfig: a news channel (its column type and name).
 */
public class NewsConfig {
    private final String news_type;
    private final String news_name;

    public NewsConfig(String news_type, String news_name) {
        this.news_type = news_type;
        this.news_name = news_name;
    }

    public String getNews_type() {
        return news_type;
    }

    public String getNews_name() {
        return news_name;
    }
}
