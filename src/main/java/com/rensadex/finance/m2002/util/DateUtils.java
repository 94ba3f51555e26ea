/*
 * Date helpers for week, month and year boundaries, date arithmetic, and formatting in GMT+8. The
 * week and add methods reuse one static Gregorian calendar with Monday as first day, resetting it
 * before each use. The month and year boundary methods build a fresh default Calendar instead.
 * Formatting and parsing create a new SimpleDateFormat per call.
 */
package com.rensadex.finance.m2002.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * 用于计算日期功能的日历
	 */
	private static GregorianCalendar calendar = null;

	static {
		calendar = new GregorianCalendar(Locale.CHINA);
		// Lenient mode lets out-of-range field values roll over instead of throwing.
		calendar.setLenient(true);
		// Monday as first day makes weekMonday and weekSunday pick the Monday-to-Sunday week
		// containing the date, so a Wednesday maps forward to that week's Sunday.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
	}

	/**
	 * 获得中文星期格式
	 */
	public static String getChineseWeekday(Date date) {
		final String WEEKS = "日一二三四五六";
		// getDay returns 0 for Sunday through 6 for Saturday, matching the character order, so
		// Sunday gives 周日.
		return "周" + WEEKS.charAt(date.getDay());
	}

	private static void resetCalendar(Date date) {
		if (date == null) {
			throw new IllegalArgumentException("argument date must be not null");
		}
		// Clearing first drops any state left by an earlier call on the shared calendar.
		calendar.clear();
		calendar.setTime(date);
	}

	/**
	 * 设置为星期一
	 */
	public static Date weekMonday(Date date) {
		resetCalendar(date);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return calendar.getTime();
	}

	/**
	 * 设置为星期日
	 */
	public static Date weekSunday(Date date) {
		resetCalendar(date);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return calendar.getTime();
	}

	/**
	 * Get the month start date of a date
	 * 
	 * @return 该日期的某月起始日期
	 */
	public static Date monthStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * Get the month end date of a date
	 * 
	 * @return 该日期的某月结束日期
	 */
	public static Date monthEnd(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Going to day 1 before adding a month avoids clamping; stepping back one day then gives
		// the month's last day, e.g. from the 15th of a 30-day month: day 1, next month's day 1,
		// then day 30.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	/**
	 * Get the year start date of a date
	 * 
	 * @return 该日期的某年起始日期
	 */
	public static Date yearStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		return cal.getTime();
	}

	/**
	 * Get the year end date of a date
	 * 
	 * @return 该日期的某年结束日期
	 */
	public static Date yearEnd(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Same approach per year: day 1 plus one year minus one day gives the year's last day, day
		// 365 or 366.
		cal.set(Calendar.DAY_OF_YEAR, 1);
		cal.add(Calendar.YEAR, 1);
		cal.add(Calendar.DAY_OF_YEAR, -1);
		return cal.getTime();
	}

	/**
	 * 日期加N天
	 */
	public static Date addDays(Date date, int amount) {
		resetCalendar(date);
		calendar.add(Calendar.DAY_OF_MONTH, amount);
		return calendar.getTime();
	}

	/**
	 * 日期加N个星期
	 */
	public static Date addWeeks(Date date, int amount) {
		resetCalendar(date);
		calendar.add(Calendar.WEEK_OF_YEAR, amount);
		return calendar.getTime();
	}

	/**
	 * 日期加N个月
	 */
	public static Date addMonths(Date date, int amount) {
		resetCalendar(date);
		calendar.add(Calendar.MONTH, amount);
		return calendar.getTime();
	}

	/**
	 * 日期加N年
	 */
	public static Date addYears(Date date, int amount) {
		resetCalendar(date);
		calendar.add(Calendar.YEAR, amount);
		return calendar.getTime();
	}

	/**
	 * 格式化日期。yyyy/MM格式
	 */
	public static String formatYearMonth(final Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(date);
	}

	/**
	 * 返回当月的第几天. 如果是一号，返回月几
	 */
	public static String formatDayOfMonth(final Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String dayOfMonth = sdf.format(date);
		// Only day 01 is replaced, by the two-digit month plus 月, e.g. 03月.
		if (dayOfMonth.equals("01")) {
			SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
			dayOfMonth = sdfMonth.format(date) + "月";
		}
		return dayOfMonth;
	}

	/**
	 * 格式化，支持多种模式
	 */
	public static String format(final Date date, final String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(date);
	}
	
	/**
	 * 字符串转Date，GMT+8时区，解析失败返回null
	 */
	public static Date parseDate(final String date, final String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date dateRet = null;
		try {
			dateRet = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateRet;
	}
	
	/**
	 * date1与date2按yyyy-MM-dd格式化后做字符串比较。
	 * 相同则返回0，否则返回比较结果的绝对值
	 */
	public static int compareDates(final Date date1, final Date date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String dateString1 = sdf.format(date1);
		String dateString2 = sdf.format(date2);
		// String compareTo gives the difference at the first unequal character, so days ending in
		// 5 and 9 give 4, not a day count.
		int result = dateString1.compareTo(dateString2);
		if(result < 0){
			return -result;
		}
		return result;
	}
}
