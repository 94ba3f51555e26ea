/*
 * Holds a comment's content and time, both as strings, read through getters only.
 */
package com.rensadex.finance.m2002.data;

/**
 * One USDX comment as comment_show lists it.
 */
public class USDComment {
	String content;
	String time;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
