/*
 * Holds one important calendar indicator read from JSON (publish time, country, title, previous,
 * forecast and actual values) plus a selection flag, and converts its publish time to epoch
 * seconds. Unlike the sibling classes, the publish time already carries a full year, so no year is
 * added when parsing. The price getters substitute placeholder text for empty values for display.
 */
package com.rensadex.finance.calendar;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 财经日历重要指标明细
 * 
 */
public class IndicatorDetail {

	// 发布时间
	@SerializedName("PUBLISH_TIME")
	private String publishTime;

	// 国家
	@SerializedName("COUNTRY_CN")
	private String country;

	// 标题
	@SerializedName("TITLE")
	private String title;

	// 重要性
	@SerializedName("IDX_RELEVANCE")
	private String relevance;

	// 前值
	@SerializedName("PREVIOUS_PRICE")
	private String previousPrice;

	// 预测值
	@SerializedName("SURVEY_PRICE")
	private String surveyPrice;

	// 最新值
	@SerializedName("ACTUAL_PRICE")
	private String actualPrice;

	// 状态
	@SerializedName("STATUS")
	private String status;

	// 事件ID
	@SerializedName("ID")
	private String eventId;

	// 结果
	@SerializedName("Res")
	private String result;

	private String memo;

	private String note;

	private String remark;

	private String summary;

	// 是否选中
	private boolean selected;

	/**
	 * Not transient; it is rebuilt on each getPublishTimestamp call rather than shared.
	 */
	private SimpleDateFormat dateFormat;

	private int year = Calendar.getInstance().get(Calendar.YEAR);

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRelevance() {
		return relevance;
	}

	public void setRelevance(String relevance) {
		this.relevance = relevance;
	}

	public String getPreviousPrice() {
		// An empty string shows as "--". The field must be non-null here, since equals is called
		// on it directly.
		return previousPrice.equals("") ? "--" : previousPrice;
	}

	public void setPreviousPrice(String previousPrice) {
		this.previousPrice = previousPrice;
	}

	public String getSurveyPrice() {
		return surveyPrice.equals("") ? "--" : surveyPrice;
	}

	public void setSurveyPrice(String surveyPrice) {
		this.surveyPrice = surveyPrice;
	}

	public String getActualPrice() {
		// An empty actual value means the figure is not yet released, so it shows "待公布" instead of
		// "--".
		return actualPrice.equals("") ? "待公布" : actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getNote() {
		return memo;
	}

	public void setNote(String memo) {
		this.memo = memo;
	}

	public String getRemark() {
		return note;
	}

	public void setRemark(String note) {
		this.note = note;
	}

	public String getMemo() {
		return remark;
	}

	public void setMemo(String remark) {
		this.remark = remark;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Returns seconds since the epoch, or 0 when publishTime is null, empty or fails to parse. The
	 * division by 1000 truncates the milliseconds.
	 */
	public long getPublishTimestamp() {
		long result = 0;
		if (publishTime != null && !"".equals(publishTime)) {
			// A space after position 0 selects the "yyyy-MM-dd HH:mm:ss" pattern. Any other
			// non-empty value, including one that starts with a space, is parsed as a date only,
			// giving midnight UTC+8.
			if (publishTime.indexOf(" ") > 0) {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					result = dateFormat.parse(publishTime).getTime() / 1000;
				} catch (ParseException e) {
					// On failure the stack trace is printed and result keeps its initial 0.
					e.printStackTrace();
				}
			}
			else {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					result = dateFormat.parse(publishTime).getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
