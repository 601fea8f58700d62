/*
 * Holds one daily notification: a title, a message, extra data and a time of day as hour, minute
 * and second. The time comparisons let PushDataItemMng sort items and pick the next one due.
 * PushService uses hashCode as the alarm's request code.
 */
package com.fenbetra.mbzj.xg;

public class PushDataItem {
	private String ext;
	private int hour;
	private int minute;
	private String msg;
	private int second;
	private String title;

	public String getExt() {
		return ext;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public String getMsg() {
		return msg;
	}

	public int getSecond() {
		return second;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int hashCode() {
		// The key uses title, msg and the time fields but not ext, so items that differ only in
		// ext give the same value.
		String dataString = title + msg + msg + hour + minute + second;
		return dataString.hashCode();
	}

	public boolean isEqual(PushDataItem item) {
		// Compares all six fields. title, msg and ext must be non-null on this item, or equals
		// throws NullPointerException.
		if (title.equals(item.getTitle()) && msg.equals(item.getMsg()) && ext.equals(item.getExt()) && hour == item.getHour()
				&& minute == item.getMinute() && second == item.getSecond()) {
			return true;
		}
		return false;
	}

	/**
	 * 比较时间
	 */
	public boolean isLaterThan(int currentHour, int current_minute, int current_second) {
		// Compares hour, then minute, then second, and is strict. For 08:30:00 against 08:29:59
		// the minutes decide (30 > 29, true); an equal time returns false.
		if (getHour() > currentHour) {
			return true;
		} else if (getHour() == currentHour) {
			if (getMinute() > current_minute) {
				return true;
			} else if (getMinute() == current_minute) {
				if (getSecond() > current_second) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 比较时间
	 */
	public boolean isLaterThan(PushDataItem item) {
		// Applies the same strict ordering as the overload above, against another item's time;
		// SortByTime depends on it.
		if (getHour() > item.getHour()) {
			return true;
		} else if (getHour() == item.getHour()) {
			if (getMinute() > item.getMinute()) {
				return true;
			} else if (getMinute() == item.getMinute()) {
				if (getSecond() > item.getSecond()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isTimeEqual(int currentHour, int current_minute, int current_second) {
		if (this.hour != currentHour) {
			return false;
		}
		if (this.minute != current_minute) {
			return false;
		}
		if (this.second != current_second) {
			return false;
		}
		return true;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return title + " " + msg + " - " + hour + ":" + minute + ":" + second;
	}
}
