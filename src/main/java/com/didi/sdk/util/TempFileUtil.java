package com.didi.sdk.util;

import java.io.File;
import java.io.IOException;

/** A new temporary image file (null when none can be made). */
public class TempFileUtil {
    public static File createTempFile() {
        try {
            return FileUtil.createImageFile();
        } catch (IOException e) {
            return null;
        }
    }
}
