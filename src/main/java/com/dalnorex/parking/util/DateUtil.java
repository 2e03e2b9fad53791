/*
 * Formats a Date as a timestamp string and the gap between two Dates as hours, minutes and
 * seconds.
 */
package com.dalnorex.parking.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
	public static String dateToString(Date date)
	{
		// Returns null for a null date or when formatting throws. A new SimpleDateFormat is made
		// on each call because that class is not thread-safe to share.
		String sRet = null;
		if (date != null)
		{
			try
			{
				DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sRet = dateformat.format(date);
			}
			catch (Exception e)
			{
			}
		}

		return sRet;
	}

	// 两个时间之差，格式为"X时X分X秒"（不含天数）
	public static String differDate(Date start, Date end)
	{
		long l_start = start.getTime();
		long l_end = end.getTime();

		// abs makes the argument order irrelevant; both dates must be non-null.
		long differ = Math.abs(l_start - l_end);

		long day = differ / 86400000L;
		long hour = (differ - 86400000L * day) / 3600000L;
		long minitue = (differ - 86400000L * day - 3600000L * hour) / 60000L;
		long second = (differ - 86400000L * day - 3600000L * hour - 60000L * minitue) / 1000L;

		// Days are computed but left out of the text: a gap of 90061000 ms (1 day, 1 h, 1 min, 1
		// s) gives "1时1分1秒".
		return hour + "时" + minitue + "分" + second + "秒";
	}
}
