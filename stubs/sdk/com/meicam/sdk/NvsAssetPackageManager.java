// Stand-in for the Meicam SDK's com.meicam.sdk.NvsAssetPackageManager (not served): installs and upgrades
// asset packages from files. A package file is named <packageId>.<version>.<extension> (version 1 when absent).
// It cannot verify a Meicam licence, so a package named with one is refused; a package with none installs.
package com.meicam.sdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_ANIMATEDSTICKER = 3;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED = 4;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_PERMISSION = 9;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_UPGRADE_VERSION = 12;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_IO = 13;
    /** Every aspect ratio (16:9, 1:1, 9:16, 4:3, 3:4). */
    public static final int ASPECT_RATIO_ALL = 31;

    private final Map<String, Integer> versions = new HashMap<>();

    /**
     * The synchronous flag is ignored: the package is recorded before this returns, while the
     * Meicam SDK given false installs in the background and reports through its manager callback.
     */
    public int installAssetPackage(String path, String licPath, int type, boolean synchronous, StringBuilder packageId) {
        int check = checkFiles(path, licPath);
        if (check != 0) return check;
        String id = packageIdOf(path);
        packageId.append(id);
        if (versions.containsKey(key(id, type))) return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        versions.put(key(id, type), getAssetPackageVersionFromAssetPackageFilePath(path));
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    /**
     * The synchronous flag is ignored here as well.
     */
    public int upgradeAssetPackage(String path, String licPath, int type, boolean synchronous, StringBuilder packageId) {
        int check = checkFiles(path, licPath);
        if (check != 0) return check;
        String id = packageIdOf(path);
        packageId.append(id);
        Integer installed = versions.get(key(id, type));
        if (installed == null) return ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED;
        int version = getAssetPackageVersionFromAssetPackageFilePath(path);
        if (version <= installed) return ASSET_PACKAGE_MANAGER_ERROR_UPGRADE_VERSION;
        versions.put(key(id, type), version);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    /** The installed version, 0 when not installed. */
    public int getAssetPackageVersion(String packageId, int type) {
        Integer v = versions.get(key(packageId, type));
        return v == null ? 0 : v;
    }

    /** The aspect ratios the installed package supports, 0 when not installed. */
    public int getAssetPackageSupportedAspectRatio(String packageId, int type) {
        // Every installed package reports all ratios in this stub; the Meicam SDK reports those
        // the package itself supports.
        return versions.containsKey(key(packageId, type)) ? ASPECT_RATIO_ALL : 0;
    }

    public int getAssetPackageVersionFromAssetPackageFilePath(String path) {
        String[] parts = new File(path).getName().split("\\.");
        if (parts.length >= 3) {
            try {
                return Integer.parseInt(parts[parts.length - 2]);
            } catch (NumberFormatException ignored) {
            }
        }
        return 1;
    }

    boolean isInstalled(String packageId, int type) {
        return versions.containsKey(key(packageId, type));
    }

    private int checkFiles(String path, String licPath) {
        if (path == null || packageIdOf(path).isEmpty()) return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) return ASSET_PACKAGE_MANAGER_ERROR_IO;
        // No licence can be verified here: a package named with one is refused.
        if (licPath != null && !licPath.isEmpty()) return ASSET_PACKAGE_MANAGER_ERROR_PERMISSION;
        return 0;
    }

    private static String packageIdOf(String path) {
        String name = new File(path).getName();
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static String key(String packageId, int type) {
        return type + "/" + packageId;
    }
}
