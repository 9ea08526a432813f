package com.didi.sdk.util;

import java.io.File;

/** A new temporary image file (null when none can be made). */
public class TempFileUtil {
    public static File createTempFile() {
        return FileUtil.createImageFile();
    }
}
