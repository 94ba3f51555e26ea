/*
 * A read-only holder of two vote counts and a date string; the getters expose the underscored
 * fields under camel-case names.
 */
package com.rensadex.finance.m2002.data;

/**
 * Today's USDX votes as statistic_show counts them (cf. M2002Constant.VOTE_UP / VOTE_DOWN).
 */
public class USDToday {
	int vote_up;
	int vote_down;
	String date_today;

	public int getVoteUp() {
		return vote_up;
	}

	public int getVoteDown() {
		return vote_down;
	}

	public String getDateToday() {
		return date_today;
	}
}
