/*
 * A generic holder with package-private fields and getters only; T is both the element type of
 * comments and the type of usd.
 */
package com.rensadex.finance.m2002.data;

import java.util.List;

/**
 * The game_usd servers' reply: code and msg, with the comment list or today's vote count.
 */
public class TempMap<T> {
	int code;
	String msg;
	List<T> comments;
	T usd;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<T> getComments() {
		return comments;
	}

	public T getUsd() {
		return usd;
	}
}
