/*
 * Holds one kline's metadata as unparsed strings: id, exchange and instrument codes with their
 * names, creation time, kline type and decimal.
 */
package com.rensadex.finance.m2001.data;

public class M2001Kline {
	private String id;
	private String excode;
	private String code;
	/**
	 * These camelCase names differ from the snake_case keys in KlineJsonKeys, such as excode_name.
	 * A mapper that matches field names exactly, as Gson does by default, would leave them null
	 * unless a naming rule is set.
	 */
	private String excodeName;
	private String codeName;
	private String createdTime;
	private String klineType;
	/**
	 * Kept as text like every other field, so any numeric use must parse it and handle null or
	 * non-numeric input.
	 */
	private String decimal;

	public String getDecimal() {
		return decimal;
	}

	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExcode() {
		return excode;
	}

	public void setExcode(String excode) {
		this.excode = excode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExcodeName() {
		return excodeName;
	}

	public void setExcodeName(String excodeName) {
		this.excodeName = excodeName;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getKlineType() {
		return klineType;
	}

	public void setKlineType(String klineType) {
		this.klineType = klineType;
	}

	@Override
	public String toString() {
		// Labels the fields with their snake_case JSON spellings rather than the Java field names.
		return "M2001Kline [id=" + id + ", excode=" + excode + ", code=" + code + ", excode_name=" + excodeName
				+ ", code_name=" + codeName + ", created_time=" + createdTime + ", kline_type=" + klineType
				+ ", decimal=" + decimal + "]";
	}

}
