package com.ibm.clock;

/**
 * A moment of the day as read from an IClock; the hour runs 0..23.
 */
public class Time implements java.io.Serializable {
	private int hour, minute, second;

public Time(java.util.Calendar c) {
	hour = c.get(java.util.Calendar.HOUR_OF_DAY);
	minute = c.get(java.util.Calendar.MINUTE);
	second = c.get(java.util.Calendar.SECOND);
}

public int getHour() {
	return hour;
}

public int getMinute() {
	return minute;
}

public int getSecond() {
	return second;
}
}
