/*
 * Pairs a title and url with the single NewsItem held in items.
 */
package com.rensadex.finance.a1005.data;

public class NewsSection {
    public NewsItem items;
    public String title;
    public String url;
}
