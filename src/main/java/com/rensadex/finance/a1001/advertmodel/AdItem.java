/*
 * Plain holder for one parsed advert entry. AdLoader copies every field except jsonKey into shared
 * preferences, each under its prefix plus key.
 */
package com.rensadex.finance.a1001.advertmodel;

public class AdItem {

    /**
     * Used as the suffix of every preference name AdLoader writes for this entry, so entries of
     * one reply that share a key overwrite each other.
     */
    private String key;
    private String time;
    private String jsonKey;
    private String title;
    private String url;
    private String type;
    private String imageUrl;
    private String identify;
    /**
     * Stored under "v" plus the key. LogoA compares it with the version of its last saved image to
     * decide whether to download the image again.
     */
    private String startAdV;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getStartAdV() {
        return startAdV;
    }

    public void setStartAdV(String startAdV) {
        this.startAdV = startAdV;
    }

    public String getJsonKey() {
        return jsonKey;
    }

    public void setJsonKey(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints the fields in snake_case under the label HT_AD2 but leaves out time.
        return "HT_AD2{" +
                "jsonkey='" + jsonKey + '\'' +
                ", key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", image_url='" + imageUrl + '\'' +
                ", identify='" + identify + '\'' +
                ", start_ad_v='" + startAdV + '\'' +
                '}';
    }
}
