/*
 * Persists daily notification items in a private SharedPreferences file and keeps lists of them
 * ordered by time of day. Each item is stored as a JSON string under a numeric key, and the size
 * entry holds the last key written. saveItem appends under the next number, and readItems rebuilds
 * the sorted list that getNextItem and newItem expect.
 */
package com.fenbetra.mbzj.xg;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataItemMng {
	public static final String K_EXT = "ext";
	public static final String K_HOUR = "hour";
	public static final String K_MINUTE = "minute";
	public static final String K_MSG = "msg";
	public static final String K_SECOND = "second";
	public static final String K_SIZE = "size";
	private static final String K_SPKEY = "fenbetra_push";
	public static final String K_TITLE = "title";
	private SharedPreferences shared_preference = null;

	public PushDataItemMng(Service s) {
		shared_preference = s.getSharedPreferences(K_SPKEY, Context.MODE_PRIVATE);
		// The size starts at "0" only when none is stored, so items saved before a restart are kept.
		if (read(K_SIZE) == null)
			write(K_SIZE, "0");
	}

	private String nextKey() {
		// Returns the size entry plus one, so size "3" gives "4". With no size stored, as after
		// clear, the result is "0".
		String strSize = read(K_SIZE);
		if (strSize != null) {
			int sizeInt = Integer.valueOf(strSize) + 1;
			return String.valueOf(sizeInt);
		} else {
			return "0";
		}
	}

	private String read(String key) {
		return shared_preference.getString(key, null);
	}

	private void updateKey(String key) {
		try {
			write(K_SIZE, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 存取数据

	private void write(String key, String value) {
		// commit writes synchronously, so the value is stored before this returns.
		shared_preference.edit().putString(key, value).commit();
	}

	public void clear() {
		// Removes every item and the size entry itself, so the next save starts again at key "0".
		shared_preference.edit().clear().commit();
	}

	public PushDataItem getNextItem(ArrayList<PushDataItem> items) {
		if (items.size() > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			int current_minute = calendar.get(Calendar.MINUTE);
			int current_second = calendar.get(Calendar.SECOND);
			PushDataItem nextItem = null;
			// The list is sorted earliest first, so the first item later than now is the next one
			// due today. If none is later, the earliest item is chosen to fire tomorrow: at 22:00,
			// items at 08:00 and 20:00 give 08:00.
			for (PushDataItem item : items) {
				if (item.isLaterThan(currentHour, current_minute, current_second)) {
					nextItem = item;
					break;
				}
			}
			if (nextItem == null) {
				nextItem = items.get(0);
			}
			return nextItem;
		}
		return null;
	}

	public boolean newItem(ArrayList<PushDataItem> items, PushDataItem item) {
		boolean pushFlag = false;
		for (PushDataItem child : items) {
			if (child.isEqual(item)) {
				pushFlag = true;
				break;
			}
		}
		// Only an item with no equal already in the list is added. The list is then re-sorted, and
		// true tells the caller to persist the item.
		if (!pushFlag) {
			items.add(item);
			Collections.sort(items, new SortByTime());
			return true;
		}
		return false;
	}

	public ArrayList<PushDataItem> readItems() {
		ArrayList<PushDataItem> out = new ArrayList<PushDataItem>();
		try {
			int len = Integer.valueOf(nextKey());
			// Reads every key from 0 to size + 1 and skips the missing ones; with size "3" the
			// saved keys are "1" to "3". A parse error ends the loop, and the items read so far
			// are still returned, sorted.
			for (int i = 0; i <= len; i++) {
				String str = read(String.valueOf(i));
				if (str != null) {
					JSONObject item_json = new JSONObject(str);
					PushDataItem item = new PushDataItem();
					item.setTitle(item_json.optString(K_TITLE));
					item.setMsg(item_json.optString(K_MSG));
					item.setExt(item_json.optString(K_EXT));
					item.setHour(item_json.optInt(K_HOUR));
					item.setMinute(item_json.optInt(K_MINUTE));
					item.setSecond(item_json.optInt(K_SECOND));
					out.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(out, new SortByTime());
		return out;
	}

	/**
	 * 保存在本地
	 */
	public void saveItem(PushDataItem item) {
		try {
			JSONObject json = new JSONObject();
			json.put(K_TITLE, item.getTitle());
			json.put(K_MSG, item.getMsg());
			json.put(K_EXT, item.getExt());
			json.put(K_HOUR, item.getHour());
			json.put(K_MINUTE, item.getMinute());
			json.put(K_SECOND, item.getSecond());
			String nKey = nextKey();
			write(nKey, json.toString());
			// The new key becomes the size entry, so the following save uses the number after it.
			updateKey(nKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static class SortByTime implements Comparator<PushDataItem> {
		@Override
		public int compare(PushDataItem o1, PushDataItem o2) {
			// Orders items by ascending time of day; equal times compare as 0.
			if (o1.isLaterThan(o2)) {
				return 1;
			}
			if (o2.isLaterThan(o1)) {
				return -1;
			}
			return 0;
		}
	}
}
