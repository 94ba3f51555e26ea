package com.rensadex.finance.a1005.data;

import java.util.List;

/**
 * Titled group of NewsItem items; items stays null until something assigns it.
 */
public class NewsGroup {

    public String title;
    public String type;
    public String url;

    public List<NewsItem> items;

}
