package com.didi.message.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	private static final int MILLIS_PER_HOUR = (60 * 60 * 1000);

	private static final int HOURS_PER_DAY = 24;

	/**
	 * Today gives HH:mm, one day back gives 昨天, two to six days back gives the weekday, and
	 * anything else, including future times, gives yyyy.MM.dd.
	 */
	public static String formatMessageTime(long date) {
		String result = null;
		try {
			int days = daysBetween(new Date(), new Date(date));
			Calendar c = Calendar.getInstance();
			if (days == 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				result = sdf.format(new Date(date));
			} else if (days == 1) {
				result = "昨天";
			} else if (days < 7 && days > 0) {
				c.setTimeInMillis(date);
				int week = c.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so week - 1 indexes 0 to 6.
				String[] weeks = new String[] { "日", "一", "二", "三", "四", "五", "六" };
				result = "星期" + weeks[week - 1];
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				result = sdf.format(new Date(date));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Counts local calendar days by shifting both times by their zone and DST offsets before
	 * dividing. For example, 23:30 and 00:30 the next day are one hour apart but give 1.
	 */
	public static int daysBetween(Date current, Date selected) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(current);
		c2.setTime(selected);
		long time1 = current.getTime() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
		long time2 = selected.getTime() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);
		int hours1 = (int) (time1 / MILLIS_PER_HOUR);
		int hours2 = (int) (time2 / MILLIS_PER_HOUR);
		return hours1 / HOURS_PER_DAY - hours2 / HOURS_PER_DAY;
	}
}
