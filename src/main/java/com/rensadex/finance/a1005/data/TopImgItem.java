/*
 * Holds one banner entry whose title, href, src and target are filled by ImgNewsLoadListener from
 * the JSON fields of the same names; it exposes public fields alongside getters and setters for
 * them.
 */
package com.rensadex.finance.a1005.data;

public class TopImgItem {
    public String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
    public String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String target;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public String toString() {
        // Prints title, src, href, target in that order rather than declaration order; a null
        // field prints as the text null inside the quotes.
        return "TopImgItem{" +
                "title='" + title + '\'' +
                ", src='" + src + '\'' +
                ", href='" + href + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
