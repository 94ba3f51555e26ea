/*
 * Groups empty static nested types, one per kind of reply; none of them declares any field, so
 * they carry no data of their own.
 */
package com.rensadex.finance.m2001.data;

/**
 * The types of the game server's leader board, user, comment and play record replies, as TempMap
 * holds them.
 */
public class M2001Bean {

	public static class M2001Top10 {
	}

	public static class UserInfo {
	}

	public static class UserLevel {
	}

	public static class M2001PublicComment {
	}

	public static class M2001PersonalComment {
	}

	public static class PersonalPlayRecord {
	}
}
