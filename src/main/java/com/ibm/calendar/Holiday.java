package com.ibm.calendar;

/**
 * One recurring holiday, given as "dd/MM" (one piece of the holidays property, spaces allowed).
 */
public class Holiday implements java.io.Serializable {
	private int day, month;

public Holiday(String spec) {
	String[] dm = spec.trim().split("/");
	day = Integer.parseInt(dm[0].trim());
	month = Integer.parseInt(dm[1].trim()) - 1;
}

/**
 * True for a java.util.Calendar on this day and month, in any year.
 */
public boolean equals(Object o) {
	if (!(o instanceof java.util.Calendar)) return false;
	java.util.Calendar c = (java.util.Calendar) o;
	return c.get(java.util.Calendar.DATE) == day && c.get(java.util.Calendar.MONTH) == month;
}

public int hashCode() {
	return month * 32 + day;
}
}
