/*
 * Converts between gzip bytes and plain data: decompress reads a whole gzip stream into a String
 * through Apache Commons IO, and compress gzips a byte array in memory. Both close the gzip stream
 * in a finally block and only log a failure to close.
 */
package com.didichuxing.apollo.sdk.util;

import com.didichuxing.apollo.sdk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * gzip 压缩与解压
 */
public class GzipUtils {


    /**
     * 解压gzip
     *
     * @param is 输入流
     * @return 解压后的String
     * @throws Exception 解压失败的异常
     */

    public static String decompress(InputStream is) throws Exception {
        //输入流包装为GZIPStream
        GZIPInputStream gunzip = null;
        String unGzip = null;
        try {
            // Closing gunzip also closes the caller's stream is; if this constructor throws on a
            // bad header, gunzip stays null and is is left open.
            gunzip = new GZIPInputStream(is);
            //由ApacheIO转换为String
            unGzip = IOUtils.toString(gunzip);
        } finally {
            if (gunzip != null) {
                try {
                    gunzip.close();
                } catch (IOException e) {
                    Logger.debug(e.getMessage());
                }
            }
        }
        return unGzip;
    }


    /**
     * 压缩为gzip
     */
    public static byte[] compress(byte[] data) throws Exception {

        GZIPOutputStream gos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            gos.write(data);
            // finish writes the gzip trailer into baos before toByteArray reads it; without it the
            // returned bytes would be incomplete.
            gos.finish();
            return baos.toByteArray();
        } finally {
            if (gos != null) {
                try {
                    gos.close();
                } catch (IOException e) {
                    Logger.debug(e.getMessage());
                }
            }
        }

    }

}
