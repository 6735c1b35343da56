/*
 * Orders storage volumes with internal ones before removable ones; equal flags compare as 0, so a
 * stable sort keeps their reported order.
 */
package com.xiaomi.mifi.file.helper;

import java.util.Comparator;

class VolumeComparator implements Comparator {
	final StorageVolumes volumes;

	VolumeComparator(StorageVolumes volumes) {
		this.volumes = volumes;
	}

	@Override
	public int compare(Object vol1, Object vol2) {
		return compareVolumes((StorageVolume) vol1, (StorageVolume) vol2);
	}

	public int compareVolumes(StorageVolume vol1, StorageVolume vol2) {
		if (vol1.internal != vol2.internal) {
			return vol1.internal ? -1 : 1;
		} else {
			return 0;
		}
	}
}
