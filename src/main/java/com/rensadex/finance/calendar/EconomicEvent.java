/*
 * Holds one calendar event read from JSON keys such as "COUNTRY" and "EVENT_TIME", plus a local
 * reminder flag. It turns the event time, which carries no year, into epoch seconds in UTC+8.
 */
package com.rensadex.finance.calendar;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 经济事件日历
 *
 */
public class EconomicEvent {
	/**
	 * 国家
	 */
	@SerializedName("COUNTRY")
	private String country;

	/**
	 * 地区
	 */
	@SerializedName("AREA")
	private String area;

	/**
	 * 事件描述
	 */
	@SerializedName("EVENT_DESC")
	private String eventDesc;

	/**
	 * 事件时间
	 */
	@SerializedName("EVENT_TIME")
	private String eventTime;

	/**
	 * 重要性
	 */
	@SerializedName("IMPORTANCE")
	private String importance;

	/**
	 * 时间标记
	 */
	@SerializedName("TIME_FLAG")
	private String timeFlag;

	/**
	 * Has no SerializedName, so Gson maps it by its field name; it is false unless the JSON or
	 * setReminded sets it.
	 */
	private boolean reminded;

	/**
	 * Captured when the instance is created. getEventTimestamp puts this year in front of the
	 * time, so every parsed event falls in the creation year.
	 */
	private int year = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * transient keeps it out of Gson; it is rebuilt on each getEventTimestamp call.
	 */
	private transient SimpleDateFormat dateFormat;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getTimeFlag() {
		return timeFlag;
	}

	public void setTimeFlag(String timeFlag) {
		this.timeFlag = timeFlag;
	}

	/**
	 * Returns 0 when eventTime is null, empty or unparsable, so 0 means no usable time. Otherwise
	 * the milliseconds are divided by 1000 and truncated, so 1500 ms gives 1.
	 */
	public long getEventTimestamp() {
		long result = 0;
		if (eventTime != null && !"".equals(eventTime)) {
			// 日期不含年份，解析时补上当前年份
			if (eventTime.indexOf(" ") > 0) {
				// A space after the first character means a time part is present. Text shaped
				// "MM-dd HH:mm" matches "yyyy MM-dd HH:mm" once the year and a space are put in
				// front, and GMT+8 makes the result the same whatever the device's zone.
				dateFormat = new SimpleDateFormat("yyyy MM-dd HH:mm");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					result = dateFormat.parse(year + " " + eventTime)
							.getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			else {
				dateFormat = new SimpleDateFormat("yyyy MM-dd");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					result = dateFormat.parse(year + " " + eventTime)
							.getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public boolean isReminded() {
		return reminded;
	}

	public void setReminded(boolean reminded) {
		this.reminded = reminded;
	}
}
