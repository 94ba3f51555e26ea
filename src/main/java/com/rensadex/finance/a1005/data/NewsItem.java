/*
 * Plain holder for one news entry: column, id, time, title, link and image address.
 */
package com.rensadex.finance.a1005.data;

public class NewsItem {
    public String column;
    public String id;
    public String time;
    public String title;
    public String url;
    public String imageUrl;
}
