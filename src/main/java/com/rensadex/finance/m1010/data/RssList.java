/*
 * A plain feed record whose public fields are set directly. It is Serializable so it can travel in
 * an Intent or Bundle, but orderType is transient and reads back as 0 after serialization.
 */
package com.rensadex.finance.m1010.data;

import java.io.Serializable;

/**
 * One feed of the feed list: its organisation and feed ids, name, logo URL and read count.
 * orderType is 1 while the feed is subscribed here.
 */
public class RssList implements Serializable {
    public String oid;
    public String pid;
    public String name;
    public String logo;
    public String read;
    public transient int orderType;
}
