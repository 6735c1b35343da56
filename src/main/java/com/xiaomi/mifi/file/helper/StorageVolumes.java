/*
 * Lists mounted storage volumes by calling StorageManager's getVolumeList and getVolumeState
 * through reflection, and reads each volume's path and removability the same way. getVolumes keeps
 * only volumes whose state is mounted and sorts internal ones first, while getVolumeState and
 * isMounted answer for a single path. One shared instance is created lazily on the first
 * getInstance.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.xiaomi.mifi.application.AppGlobals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageVolumes {
	private static StorageVolumes instance = null;
	private StorageManager storageManager;
	private Method getVolumeListMethod;
	private Method getVolumeStateMethod;

	public static StorageVolumes getInstance() {
		if (instance == null) {
			instance = new StorageVolumes();
		}
		return instance;
	}

	protected StorageVolumes() {
		storageManager = (StorageManager) AppGlobals.getApplication().
				getSystemService(Context.STORAGE_SERVICE);
		try {
			getVolumeListMethod = storageManager.getClass().getMethod(
					"getVolumeList", (Class[]) null);
			getVolumeStateMethod = storageManager.getClass().getMethod(
					"getVolumeState", String.class);
		} catch (NoSuchMethodException e) {
			// When either lookup fails the trace is printed and the method stays null; later
			// invocations then throw, and those callers catch it.
			e.printStackTrace();
		}
	}

	public List<StorageVolume> getVolumes() {
		List<StorageVolume> volList = new ArrayList<StorageVolume>();
		try {
			Object[] storageVolumes = (Object[]) getVolumeListMethod
					.invoke(storageManager);
			if (storageVolumes != null && storageVolumes.length > 0) {
				for (Object volume : storageVolumes) {
					String path = null;
					try {
						Method getPath = volume.getClass().getMethod("getPath");
						path = (String) getPath.invoke(volume);
					} catch (NoSuchMethodException e) {
						// A volume without getPath ends the whole loop, keeping only volumes
						// already added.
						break;
					}
					if (isMounted(path)) {
						StorageVolume vol = new StorageVolume();
						vol.path = path;
						try {
							// isRemovable is looked up as a declared method and made accessible;
							// if it is absent, a path under /mnt/sdcard counts as removable and
							// anything else as internal.
							Method isRemovable = volume.getClass().getDeclaredMethod(
									"isRemovable");
							isRemovable.setAccessible(true);
							vol.internal = !((Boolean) isRemovable.invoke(volume));
						} catch (NoSuchMethodException e) {
							vol.internal = !path.startsWith("/mnt/sdcard");
						}
						volList.add(vol);
					}
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after any failure, since every exception is printed and swallowed, so the
		// volumes gathered so far are still sorted and returned.
		if (!volList.isEmpty()) {
			Collections.sort(volList, new VolumeComparator(this));
		}
		return volList;
	}

	public String getVolumeState(String volumePath) {
		// Starting from MEDIA_REMOVED makes any failure read as not mounted.
		String stateString = Environment.MEDIA_REMOVED;

		try {
			stateString = (String) getVolumeStateMethod.invoke(
					storageManager, volumePath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stateString;
	}

	public boolean isMounted(String volumePath) {
		return Environment.MEDIA_MOUNTED.equals(getVolumeState(volumePath));
	}
}
