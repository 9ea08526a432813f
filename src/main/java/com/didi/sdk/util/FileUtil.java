/*
 * File helpers that resolve a path against the app's files directory, create uniquely named photo
 * files, copy and recursively delete files, and map an image Uri to a file path. Directories come
 * from the context held by ContextManager. Without one, relative paths stay as given and photos go
 * to the public pictures directory.
 */
package com.didi.sdk.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.didi.sdk.util.context.ContextManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** File helpers for photos, the APK and cached files. */
public class FileUtil {

    /** A path as given; a bare name is resolved in the app's files directory. */
    public static File getFile(String path) {
        if (path == null) {
            return null;
        }
        File f = new File(path);
        // Only relative paths are resolved, and only when a context is available; otherwise the
        // relative File is returned as is.
        if (!f.isAbsolute() && ContextManager.getInstance().getContext() != null) {
            f = new File(ContextManager.getInstance().getContext().getFilesDir(), path);
        }
        return f;
    }

    public static File readFile(String path) {
        return getFile(path);
    }

    private static File pictureDir() {
        File dir = null;
        if (ContextManager.getInstance().getContext() != null) {
            // App-specific external pictures come first. getExternalFilesDir returns null when
            // that storage is unavailable, so a "pictures" folder in the cache directory is used
            // instead.
            dir = ContextManager.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(ContextManager.getInstance().getContext().getCacheDir(), "pictures");
            }
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        // Creates missing parents too; a failed mkdirs surfaces later as the IOException in
        // createImageFile.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A new empty .jpg file for a photo, or null when none can be made. */
    public static File createImageFile() {
        // The stamp has one-second resolution, but createTempFile adds its own random part, so two
        // photos in the same second still get distinct names.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try {
            return File.createTempFile("JPEG_" + stamp + "_", ".jpg", pictureDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static File createCameraFile() {
        return createImageFile();
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream with -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Deletes a file or a directory with its contents. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because a directory can be deleted only when it is empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        // The result is only this file's delete; a child that failed to go keeps its directory in
        // place, which then reports false.
        return file.delete();
    }

    /** File path of a file:// or content:// image uri, or null. */
    public static String getPathFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the MediaStore DATA column of the first row; a missing column, a failed
                // query or an empty cursor yields null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
