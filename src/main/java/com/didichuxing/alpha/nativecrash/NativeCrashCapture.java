/*
 * Loads the crashcapture native library when the class initialises, then hands the native side a
 * crash directory and a version prefix. Both init overloads clear the load flag before calling
 * nativeInit, so together they succeed at most once. The directory is cached in a static field,
 * set by the explicit init argument or filled lazily from RecordStorage, and getNativeCrashFiles
 * lists whatever that directory holds.
 */
package com.didichuxing.alpha.nativecrash;

import com.didichuxing.alpha.common.collector.PackageCollector;
import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;

import java.io.File;

public class NativeCrashCapture {

    /**
     * True only after the library loaded and before any init call; once false, init(crashDir,
     * version) returns -1 and init() returns -2.
     */
    private static boolean sInitNativeCrashCapture = false;
    private static String mNativeCrashDirecotry;

    // Native initialisation is only possible once the library has been loaded.
    static {
        try {
            System.loadLibrary("crashcapture");
            sInitNativeCrashCapture = true;
        } catch (Throwable e) {
            sInitNativeCrashCapture = false;
            e.printStackTrace();
        }
    }

    public static int init(String crashDir, String version) {
        if (sInitNativeCrashCapture) {
            sInitNativeCrashCapture = false;
            mNativeCrashDirecotry = crashDir;
            // The prefix is built as "v" + version + "-", so version 1.2 gives v1.2-.
            return nativeInit(crashDir, "v" + version + "-");
        }
        return -1;
    }

    public static int init() {
        if (sInitNativeCrashCapture) {
            sInitNativeCrashCapture = false;
            try {
                return nativeInit(getNativeCrashPath(), "v" + getVersion() + "-");
            } catch (Throwable e) {
                AlphaLog.e("native crash so load failed!");
                return -1;
            }
        }
        return -2;
    }

    public static File[] getNativeCrashFiles() {
        // Stays null when no path is known or it is not an existing directory.
        File[] result = null;
        if (getNativeCrashPath() != null) {
            File dmpFile = new File(getNativeCrashPath());
            if (dmpFile.exists() && dmpFile.isDirectory()) {
                result = dmpFile.listFiles();
            }
        }
        return result;
    }

    private static String getVersion() {
        return PackageCollector.getVN();
    }

    private static String getNativeCrashPath() {
        if (mNativeCrashDirecotry != null) {
            return mNativeCrashDirecotry;
        } else {
            mNativeCrashDirecotry = RecordStorage.getNativeCrashDmpCacheDir().getAbsolutePath();
            return mNativeCrashDirecotry;
        }
    }

    private static native int nativeInit(String crashDir, String version);

}
