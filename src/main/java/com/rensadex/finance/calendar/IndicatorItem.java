/*
 * Holds one indicator row read from JSON (name, currency, latest value, change, publish and
 * next-publish dates, next value, CPI) plus a local active flag. getPublishTimestamp converts the
 * publish date, which has no year, into epoch seconds in UTC+8 by putting in front the year
 * captured at construction.
 */
package com.rensadex.finance.calendar;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 指标明细
 * 
 */
public class IndicatorItem {

	@SerializedName("T")
	private String type;

	/**
	 * 指标名称
	 */
	@SerializedName("LILVNAME")
	private String name;

	/**
	 * 货币单位
	 */
	@SerializedName("CURRENCT")
	private String currency;

	/**
	 * 最新值
	 */
	@SerializedName("LASTVALUE")
	private String lastValue;

	/**
	 * 变动点数
	 */
	@SerializedName("CHGPOINT")
	private String changePoint;

	/**
	 * 公布日期
	 */
	@SerializedName("PUBDATE")
	private String publishDate;

	/**
	 * 下期公布时间
	 */
	@SerializedName("NEXTPUB")
	private String nextPublishDate;

	/**
	 * 下期值
	 */
	@SerializedName("NEXTVALUE")
	private String nextValue;

	/**
	 * 消费物价指数
	 */
	@SerializedName("CPI")
	private String cpi;

	/**
	 * Has no SerializedName, so Gson maps it by field name; it is false unless set through
	 * setActive.
	 */
	private boolean active;

	/**
	 * Fixed when the item is built and used as the year of every parsed publish date.
	 */
	private int year = Calendar.getInstance().get(Calendar.YEAR);

	private SimpleDateFormat dateFormat;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getLastValue() {
		return lastValue;
	}

	public void setLastValue(String lastValue) {
		this.lastValue = lastValue;
	}

	public String getChangePoint() {
		return changePoint;
	}

	public void setChangePoint(String changePoint) {
		this.changePoint = changePoint;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getNextPublishDate() {
		return nextPublishDate;
	}

	public void setNextPublishDate(String nextPublishDate) {
		this.nextPublishDate = nextPublishDate;
	}

	public String getNextValue() {
		return nextValue;
	}

	public void setNextValue(String nextValue) {
		this.nextValue = nextValue;
	}

	public String getCpi() {
		return cpi;
	}

	public void setCpi(String cpi) {
		this.cpi = cpi;
	}

	/**
	 * Returns 0 for a null, empty or unparsable publishDate; otherwise it returns seconds since
	 * the epoch. nextPublishDate is not parsed here.
	 */
	public long getPublishTimestamp() {
		long result = 0;
		if (publishDate != null && !"".equals(publishDate)) {
			// 日期不含年份，解析时补上当前年份
			if (publishDate.indexOf(" ") > 0) {
				// A space after the first character means a time part is present. "MM-dd HH:mm"
				// becomes "yyyy MM-dd HH:mm" once the year is put in front, and it is read as
				// UTC+8 wall-clock time.
				dateFormat = new SimpleDateFormat("yyyy MM-dd HH:mm");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					result = dateFormat.parse(year + " " + publishDate)
							.getTime() / 1000;
				} catch (ParseException e) {
					// A failure is printed and leaves result at 0.
					e.printStackTrace();
				}
			}
			else {
				// Otherwise only a date is expected, which gives midnight UTC+8 on that day.
				dateFormat = new SimpleDateFormat("yyyy MM-dd");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					result = dateFormat.parse(year + " " + publishDate)
							.getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
