/*
 * Lists the mounted storage volumes through StorageManager. getVolumeList and getVolumeState are
 * looked up by reflection and kept in fields for reuse. getVolumes keeps only the paths whose
 * reflected state is mounted, marks each as internal or removable, and puts the internal ones
 * first. When a reflected call fails, the error is printed and the method falls back: an empty or
 * partial list, or MEDIA_REMOVED.
 */
package com.xiaomi.mifi.file.helper;

import android.os.Environment;
import android.os.storage.StorageManager;

import com.xiaomi.mifi.application.AppGlobals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalStorageHelper {

    public Method volumeListMethod;
    public Method volumeStateMethod;

    public static LocalStorageHelper instance;

    public static LocalStorageHelper getInstance() {
        if (instance == null) {
            instance = new LocalStorageHelper();
        }
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so storageManager is already set when
     * the methods are looked up.
     */
    public StorageManager storageManager = (StorageManager) AppGlobals.getApplication().getSystemService("storage");

    public LocalStorageHelper() {
        try {
            volumeListMethod = storageManager.getClass().getMethod("getVolumeList");
            volumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public List<LocalVolumeInfo> getVolumes() {
        List<LocalVolumeInfo> result = new ArrayList<LocalVolumeInfo>();
        Object[] paths;
        try {
            paths = (Object[]) volumeListMethod.invoke(storageManager);
            if (paths == null) {
                return result;
            }
            Method getPathMethod = null;
            for (Object path : paths) {
                try {
                    getPathMethod = path.getClass().getMethod("getPath");
                } catch (NoSuchMethodException e) {
                    // If a volume lacks getPath, the loop stops there, and the volumes already
                    // collected are still returned.
                    break;
                }
                String fullPath = (String) (getPathMethod.invoke(path));
                if (isMounted(fullPath)) {
                    LocalVolumeInfo lv = new LocalVolumeInfo();
                    lv.path = fullPath;
                    try {
                        // Removable volumes are marked not internal.
                        Method isRemovableMethod = path.getClass().getDeclaredMethod("isRemovable");
                        isRemovableMethod.setAccessible(true);
                        lv.internal = !(Boolean) isRemovableMethod.invoke(path);
                    } catch (NoSuchMethodException e) {
                        //without isRemovable we compare the path to default sdcard path.
                        lv.internal = !fullPath.startsWith("/mnt/sdcard");
                    }
                    result.add(lv);
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!result.isEmpty()) {
            // Puts internal volumes before removable ones; Collections.sort is stable, so the
            // platform's order is kept within each group.
            Collections.sort(result, new Comparator<LocalVolumeInfo>() {
                @Override
                public int compare(LocalVolumeInfo lfs, LocalVolumeInfo rfs) {
                    if (lfs.internal != rfs.internal) {
                        return lfs.internal ? -1 : 1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        return result;
    }

    public String getVolumeState(String fullPath) {
        try {
            return (String) volumeStateMethod.invoke(storageManager, fullPath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure reports the volume as removed, so isMounted is false and the volume is left
        // out.
        return Environment.MEDIA_REMOVED;
    }

    public boolean isMounted(String path) {
        return Environment.MEDIA_MOUNTED.equals(getVolumeState(path));
    }

    public static class LocalVolumeInfo {

        public String path;
        public boolean internal;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LocalVolumeInfo)) return false;
            LocalVolumeInfo v = (LocalVolumeInfo) o;
            // Two volumes are equal only when both path and internal flag match.
            return (path.equals(v.path) && internal == v.internal);
        }
    }
}
