/*
 * Holds one economic indicator release read from JSON: identifiers, period, country in two forms,
 * previous, forecast, actual and revised values, unit and relevance, plus a local flag. The
 * previous, forecast and actual getters return "--" for null or empty values, so display code
 * never receives null from them. getPublishTimestamp turns the publish time, which has no year,
 * into epoch seconds in UTC+8 by putting in front the year captured when the object was created.
 * nextPublishTime is kept as raw text and is not parsed.
 */
package com.rensadex.finance.calendar;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 财经日历 - 经济指标数据内容
 * 
 */
public class IndicatorInfo {

	/**
	 * 记录ID
	 */
	@SerializedName("ID")
	private String recordId;

	/**
	 * 状态
	 */
	@SerializedName("STATUS")
	private String status;

	/**
	 * 父ID
	 */
	@SerializedName(" IDX_PID")
	private String parentId;

	/**
	 * 周期
	 */
	@SerializedName("IDX_PERIOD")
	private String period;

	/**
	 * 经济指标ID
	 */
	@SerializedName("IDX_ID")
	private String indicatorId;

	/**
	 * 公布时间
	 */
	@SerializedName("PUBLISH_TIME")
	private String publishTime;

	/**
	 * 下次公布时间
	 */
	@SerializedName("next_publish_time")
	private String nextPublishTime;

	@SerializedName("UNKNOWN")
	private String unknownField;

	/**
	 * 国家
	 */
	@SerializedName("COUNTRY")
	private String country;

	/**
	 * 国家中文名称
	 */
	@SerializedName("COUNTRY_CN")
	private String countryCn;

	/**
	 * 数据描述
	 */
	@SerializedName("IDX_DESC_CN")
	private String description;

	/**
	 * 前值
	 */
	@SerializedName("PREVIOUS_PRICE")
	private String previousPrice;

	/**
	 * 预测值
	 */
	@SerializedName("SURVEY_PRICE")
	private String surveyPrice;

	/**
	 * 最新值
	 */
	@SerializedName("ACTUAL_PRICE")
	private String actualPrice;

	/**
	 * 超越结果
	 */
	@SerializedName("GT_RES")
	private String greaterResult;

	/**
	 * 逊于
	 */
	@SerializedName("LT_RES")
	private String lessResult;

	/**
	 * 修正值
	 */
	@SerializedName("REVISED_PRICE")
	private String revisedPrice;

	/**
	 * 单位
	 */
	@SerializedName("UNIT")
	private String unit;

	/**
	 * 单位比率
	 */
	@SerializedName("UNIT_RATE")
	private String unitRate;

	/**
	 * 相关度
	 */
	@SerializedName("IDX_RELEVANCE")
	private String relevance;

	/**
	 * Has no SerializedName, so Gson uses the field name. It defaults to false when absent and is
	 * changed through setFlagged.
	 */
	private boolean flagged;

	/**
	 * Fixed at construction, so every timestamp this object produces uses this year, whatever
	 * month the publish time names.
	 */
	private int year = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * transient excludes it from Gson; it is replaced on every getPublishTimestamp call.
	 */
	private transient SimpleDateFormat dateFormat;

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getIndicatorId() {
		return indicatorId;
	}

	public void setIndicatorId(String indicatorId) {
		this.indicatorId = indicatorId;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getUnknownField() {
		return unknownField;
	}

	public void setUnknownField(String unknownField) {
		this.unknownField = unknownField;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryCn() {
		return countryCn;
	}

	public void setCountryCn(String countryCn) {
		this.countryCn = countryCn;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Null-safe: both null and "" become "--", so an absent PREVIOUS_PRICE key displays as "--".
	 */
	public String getPreviousPrice() {
		return previousPrice != null && !previousPrice.equals("") ? previousPrice
				: "--";
	}

	public void setPreviousPrice(String previousPrice) {
		this.previousPrice = previousPrice;
	}

	public String getSurveyPrice() {
		return surveyPrice != null && !surveyPrice.equals("") ? surveyPrice
				: "--";
	}

	public void setSurveyPrice(String surveyPrice) {
		this.surveyPrice = surveyPrice;
	}

	/**
	 * Unlike IndicatorDetail, an unreleased actual value shows "--" here, not "待公布".
	 */
	public String getActualPrice() {
		return actualPrice != null && !actualPrice.equals("") ? actualPrice
				: "--";
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public String getGreaterResult() {
		return greaterResult;
	}

	public void setGreaterResult(String greaterResult) {
		this.greaterResult = greaterResult;
	}

	public String getLessResult() {
		return lessResult;
	}

	public void setLessResult(String lessResult) {
		this.lessResult = lessResult;
	}

	/**
	 * revisedPrice is returned raw, so it may be null or empty.
	 */
	public String getRevisedPrice() {
		return revisedPrice;
	}

	public void setRevisedPrice(String revisedPrice) {
		this.revisedPrice = revisedPrice;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnitRate() {
		return unitRate;
	}

	public void setUnitRate(String unitRate) {
		this.unitRate = unitRate;
	}

	public String getRelevance() {
		return relevance;
	}

	public void setRelevance(String relevance) {
		this.relevance = relevance;
	}

	/**
	 * Returns 0 when publishTime is null, empty or unparsable. Otherwise it returns seconds since
	 * the epoch, with the milliseconds truncated by the division.
	 */
	public long getPublishTimestamp() {
		long result = 0;
		if (publishTime != null && !"".equals(publishTime)) {
			// 日期不含年份，解析时补上当前年份
			if (publishTime.indexOf(" ") > 0) {
				// In this branch the time is present: "MM-dd HH:mm" text gets the year and a space
				// in front to match "yyyy MM-dd HH:mm". GMT+8 keeps the result the same in any
				// device zone.
				dateFormat = new SimpleDateFormat("yyyy MM-dd HH:mm");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					result = dateFormat.parse(year + " " + publishTime)
							.getTime() / 1000;
				} catch (ParseException e) {
					// The exception is only printed, and result stays 0, so the caller cannot tell
					// a bad string from a missing one.
					e.printStackTrace();
				}
			}
			else {
				// Text with a date only, shaped "MM-dd", yields midnight UTC+8 of that day in the
				// stored year.
				dateFormat = new SimpleDateFormat("yyyy MM-dd");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					result = dateFormat.parse(year + " " + publishTime)
							.getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public String getNextPublishTime() {
		return nextPublishTime;
	}

	public void setNextPublishTime(String nextPublishTime) {
		this.nextPublishTime = nextPublishTime;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
