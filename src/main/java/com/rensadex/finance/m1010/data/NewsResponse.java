/*
 * The Gson target for a news reply. The outer fields map by name, and getList returns the stored
 * list itself, not a copy. Each News maps the server's short keys to its fields through
 * @SerializedName. Transient fields are never read from the reply; they are filled locally, as
 * NewsStore does for the column.
 */
package com.rensadex.finance.m1010.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of news from the news server: code "0" on success, the server's unix time and the items.
 */
public class NewsResponse {
    public String code;
    public String msg;
    public String timestamp;
    /**
     * When the reply has no news key, the list stays empty rather than null, which the isEmpty
     * check in M1005LiveS relies on.
     */
    public List<News> news = new ArrayList<News>();

    public List<News> getList() {
        return news;
    }

    /**
     * One item; text fields are "" when the server leaves them out.
     */
    public static class News {
        /**
         * The "" defaults survive only when a key is missing; an explicit JSON null sets the field
         * to null.
         */
        @SerializedName("nid")
        private String newsId = "";
        @SerializedName("title")
        private String newsTitle = "";
        @SerializedName("publish")
        private String newsTime = "";
        @SerializedName("picture")
        private String firstColImage = "";
        @SerializedName("oid")
        private String oid = "";
        /**
         * Transient, so Gson skips it; NewsStore.getKeptNews fills it from the COLUMN column.
         */
        private transient String newsColumn = "";
        /**
         * Transient, so it stays 0 unless a caller sets it.
         */
        private transient int readState;

        public String getNewsID() {
            return newsId;
        }

        public void setNewsID(String newsId) {
            this.newsId = newsId;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public void setNewsTime(String newsTime) {
            this.newsTime = newsTime;
        }

        public String getFirstColImage() {
            return firstColImage;
        }

        public void setFirstColImage(String firstColImage) {
            this.firstColImage = firstColImage;
        }

        public String getNewsColumn() {
            return newsColumn;
        }

        public void setNewsColumn(String newsColumn) {
            this.newsColumn = newsColumn;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public int getReadState() {
            return readState;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }
    }
}
