/*
 * Groups objects by the key a KeySort gives. items lists each distinct key once, in first-seen
 * order until sort reorders it. groups maps each key to its objects in the order they were added.
 * The index-based getters read positions in items, so they follow whatever order sort left.
 */
package com.zenvito.zy.custom.pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HashList {
	private List items = new ArrayList();
	private HashMap groups = new HashMap();
	private KeySort keySorter;

	public HashList(KeySort keySorter) {
		this.keySorter = keySorter;
	}

	public int size() {
		return items.size();
	}

	public Object get(int idx) {
		return items.get(idx);
	}

	/**
	 * loc picks the key by its position in items, and idx picks the object within that key's
	 * group.
	 */
	public Object getInGroup(int loc, int idx) {
		List list = getGroup(loc);
		return list.get(idx);
	}

	public Object getSortKey(Object object) {
		return keySorter.getSortKey(object);
	}
	
	/**
	 * Only the key list is reordered, so the comparator receives keys, not the grouped objects.
	 */
	public void sort(Comparator c){
		Collections.sort(items, c);
	}

	public List getGroup(int idx) {
		List list = (List) groups.get(get(idx));
		return list;
	}

	public void clear() {
		if (groups != null && groups.size() > 0) {
			groups.clear();
		}

		if (items != null && items.size() > 0) {
			items.clear();
		}
	}

	public boolean add(Object object) {
		Object key = getSortKey(object);
		// Get the list from the hash, and if it's not there, add it.
		List thisGroup;
		// The first object with a new key appends that key to items; later objects with the same
		// key only join its group.
		if (!groups.containsKey(key)) {
			thisGroup = new ArrayList();
			thisGroup.add(object);
			items.add(key);
			groups.put(key, thisGroup);

		} else {
			thisGroup = (List) groups.get(key);
			thisGroup.add(object);
		}

		return false;
	}

	public int indexOf(Object object) {
		return items.indexOf(object);
	}
}
