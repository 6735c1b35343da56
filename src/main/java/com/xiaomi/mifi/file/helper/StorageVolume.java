/*
 * One volume's mount path and internal flag; equals needs both to match, so equal paths with
 * different flags differ.
 */
package com.xiaomi.mifi.file.helper;

public class StorageVolume {
	public String path;
	public boolean internal;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof StorageVolume))
			return false;

		StorageVolume other = (StorageVolume) o;
		if (!path.equals(other.path) || internal != other.internal) {
			return false;
		}
		return true;
	}
}
