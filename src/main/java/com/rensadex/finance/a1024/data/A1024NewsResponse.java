/*
 * Gson model of the flash-news reply: a list of items, each with an id, a publish time kept as a
 * string, and a title, all read only through getters.
 */
package com.rensadex.finance.a1024.data;

import java.util.List;

/**
 * The flash-news server's reply (Gson): its items, newest first.
 */
public class A1024NewsResponse {
    /**
     * Stays null when the reply has no list field.
     */
    private List<A1024News> list;

    public List<A1024News> getList() {
        return list;
    }

    public static class A1024News {
        private String id;
        /** Unix seconds. */
        private String unixtimePublish;
        private String title;

        public String getId() {
            return id;
        }

        public String getUnixtimePublish() {
            return unixtimePublish;
        }

        public String getTitle() {
            return title;
        }
    }
}
