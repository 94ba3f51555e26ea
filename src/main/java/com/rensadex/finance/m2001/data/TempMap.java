/*
 * Holds one decoded response from the game endpoints: an integer code and message, plus slots for
 * leaderboard entries, user info, user level, public and personal comments, and play records. Any
 * slot that is not set stays null, so a caller must check the slot it expects before using it. The
 * snake_case field names line up with JSON keys of the same spelling, and the camelCase ones only
 * match keys written in camelCase.
 */
package com.rensadex.finance.m2001.data;

import java.util.List;

import com.rensadex.finance.m2001.data.M2001Bean.M2001PersonalComment;
import com.rensadex.finance.m2001.data.M2001Bean.M2001PublicComment;
import com.rensadex.finance.m2001.data.M2001Bean.M2001Top10;
import com.rensadex.finance.m2001.data.M2001Bean.PersonalPlayRecord;
import com.rensadex.finance.m2001.data.M2001Bean.UserInfo;
import com.rensadex.finance.m2001.data.M2001Bean.UserLevel;

public class TempMap {
	/**
	 * The code here is an int, while M2001Data keeps its code as a String, so the two response
	 * types read status differently. The package-private code and msg are reached outside the
	 * package only through their accessors.
	 */
	int code;
	String msg;
	/**
	 * The list fields are public as well as having accessors, so code may read or replace them
	 * directly.
	 */
	public List<M2001Top10> leader_board;
	public UserInfo user_info;
	public UserLevel user_level;
	public List<M2001PublicComment> publicComments;
	public List<M2001PersonalComment> personalComments;
	public List<PersonalPlayRecord> play_record;
	/**
	 * These single comments are independent of the comment lists above, and either kind may be
	 * null while the other is set.
	 */
	public M2001PublicComment publicComment;
	public M2001PersonalComment personalComment;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Each list getter returns the stored list itself, so a caller's changes to it also change
	 * this object.
	 */
	public List<M2001Top10> getLeader_board() {
		return leader_board;
	}

	public void setLeader_board(List<M2001Top10> leader_board) {
		this.leader_board = leader_board;
	}

	public UserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfo user_info) {
		this.user_info = user_info;
	}

	public UserLevel getUser_level() {
		return user_level;
	}

	public void setUser_level(UserLevel user_level) {
		this.user_level = user_level;
	}

	public List<M2001PublicComment> getPublicComments() {
		return publicComments;
	}

	public void setPublicComments(List<M2001PublicComment> publicComments) {
		this.publicComments = publicComments;
	}

	public List<M2001PersonalComment> getPersonalComments() {
		return personalComments;
	}

	public void setPersonalComments(List<M2001PersonalComment> personalComments) {
		this.personalComments = personalComments;
	}

	public List<PersonalPlayRecord> getPlay_record() {
		return play_record;
	}

	public void setPlay_record(List<PersonalPlayRecord> play_record) {
		this.play_record = play_record;
	}

	public M2001PublicComment getPublicComment() {
		return publicComment;
	}

	public void setPublicComment(M2001PublicComment publicComment) {
		this.publicComment = publicComment;
	}

	public M2001PersonalComment getPersonalComment() {
		return personalComment;
	}
	
	public void setPersonalComment(M2001PersonalComment personalComment) {
		this.personalComment = personalComment;
	}

}
