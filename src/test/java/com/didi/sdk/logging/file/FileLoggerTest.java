/*
 * Checks that LogDispatcher at INFO level writes records at or above that level both to the day's
 * encrypted log file and to logcat. readRecords decodes the file as a series of records, each an
 * int length followed by that many encrypted bytes, which it decrypts with LogWriter.AesCipher.
 * The test logs one DEBUG, one INFO and one WARN line. It then re-reads the file every 20 ms for
 * up to 5 seconds until two records appear.
 */
package com.didi.sdk.logging.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.LogDispatcher;
import com.didi.sdk.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLoggerTest {

    /**
     * Each record starts with a 4-byte big-endian length read by readInt, followed by exactly that
     * many bytes read by readFully. The loop ends once available() reports nothing left.
     */
    private static List<String> readRecords(File file) throws Exception {
        List<String> out = new ArrayList<>();
        LogWriter.AesCipher cipher = new LogWriter.AesCipher("YOUR_AES_KEY_16B");
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            while (in.available() > 0) {
                byte[] record = new byte[in.readInt()];
                in.readFully(record);
                // The decrypted bytes become a String using the platform's default charset.
                out.add(new String(cipher.decrypt(record)));
            }
        }
        return out;
    }

    @Test
    public void recordsAtOrAboveTheLevelGoToTheDailyFileAndLogcat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogDispatcher.init(app, Level.INFO, true);
        Logger logger = LogDispatcher.getLogger("MapCanvas");
        // This line is below INFO, so it must not be written. The expected count of exactly two
        // records relies on that.
        logger.debug("below the level");
        // The INFO record must hold the format text "render tag:%s" as written. By contrast,
        // warnFormat must substitute its arguments into the WARN line.
        logger.info("render tag:%s", "home");
        logger.warnFormat("Illegal value of property %s: %s", "rpc.http.read.timeout", "x");

        // The file path comes from LogFileHelper for today's date, so the test reads the same
        // daily file the logger writes.
        File file = new File(new LogFileHelper(app).getFilePath(new Date()));
        List<String> records = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (records.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            if (file.exists()) {
                records = readRecords(file);
            }
        }
        assertEquals(2, records.size());
        assertTrue(records.get(0), records.get(0).startsWith("[INFO]") && records.get(0).contains("render tag:%s"));
        assertTrue(records.get(1), records.get(1).contains("WARN MapCanvas - Illegal value of property rpc.http.read.timeout: x"));
        // The check is "at least two" because the tag may also have other logcat lines.
        assertTrue(ShadowLog.getLogsForTag("MapCanvas").size() >= 2);
    }
}
