/*
 * Holds one kline response: a string status code and message, the kline's metadata, and its bars
 * as KGameData objects.
 */
package com.rensadex.finance.m2001.data;

import java.util.List;

public class M2001Data {
	private String code;
	private String msg;
	private M2001Kline kline;
	/**
	 * This list stays null until setKlineList is called, because no empty list is created by
	 * default.
	 */
	private List<KGameData> klineList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public M2001Kline getKline() {
		return kline;
	}

	public void setKline(M2001Kline kline) {
		this.kline = kline;
	}

	public List<KGameData> getKlineList() {
		return klineList;
	}

	public void setKlineList(List<KGameData> klineList) {
		this.klineList = klineList;
	}

	@Override
	public String toString() {
		// The kline and every list element are rendered through their own toString, so a long list
		// gives long output.
		return "M2001Data [code=" + code + ", msg=" + msg + ", kline=" + kline + ", klineList=" + klineList + "]";
	}

}
