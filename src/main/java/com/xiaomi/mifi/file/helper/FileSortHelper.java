/*
 * Holds one comparator per SortMethod and picks the active one from an ordinal saved in the
 * application preferences; getComparator returns the map entry for that method.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mifi.application.XMRouterApplication;

import java.util.Comparator;
import java.util.HashMap;

public class FileSortHelper {
	public enum SortMethod {
		Name,
		Type,
		Size,
		Date
	}

	private SortMethod sortMethod;
	private Context context;

	private Comparator<FileInfo> nameComparator = new NameComparator(this);
	private Comparator<FileInfo> typeComparator = new TypeComparator(this);
	private Comparator<FileInfo> sizeComparator = new SizeComparator(this);
	private Comparator<FileInfo> dateComparator = new DateComparator(this);
	private HashMap<SortMethod, Comparator<FileInfo>> comparatorMap = new HashMap<SortMethod, Comparator<FileInfo>>();

	public FileSortHelper(Context context) {
		this.context = context;
		comparatorMap.put(SortMethod.Type, typeComparator);
		comparatorMap.put(SortMethod.Name, nameComparator);
		comparatorMap.put(SortMethod.Size, sizeComparator);
		comparatorMap.put(SortMethod.Date, dateComparator);

		SharedPreferences prefs = XMRouterApplication.getPrefs();
		// The stored int indexes SortMethod.values(), so 0 is Name and 2 is Size; a missing key
		// gives Name, and the value must stay between 0 and 3.
		sortMethod = SortMethod.values()[prefs.getInt("preference_sort_method", 0)];
	}

	public SortMethod getSortMethod() {
		return sortMethod;
	}

	public Comparator<FileInfo> getComparator() {
		return comparatorMap.get(sortMethod);
	}
}
