/*
 * Builds zip archives by streaming files from disk into entries named after the text following
 * each path's last '/', and by writing in-memory byte arrays as entries under their given names.
 * The first overload takes both kinds of source and locks each list while iterating over it. The
 * second takes only an array of paths. Both close the output stream in a finally block, which also
 * finishes the archive.
 */
package com.didichuxing.alpha.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * Disk files are written before byte entries, and a null list is skipped. A duplicate entry
	 * name makes putNextEntry throw ZipException, and the finally block still closes the stream.
	 */
	public static void zip(List<String> files, List<Map.Entry<String, byte[]>>fileBytes, File zipFile) throws IOException {
		ZipOutputStream zipOut = null;
		try {
			zipOut = new ZipOutputStream(
					new BufferedOutputStream(new FileOutputStream(zipFile)));

			if (files != null) {
				// Holding the list's monitor stops other code that synchronizes on the same list
				// from changing it mid-iteration.
				synchronized (files) {
					byte[] buffer = new byte[8192];
					for (String file : files) {
						BufferedInputStream fi = new BufferedInputStream(
								new FileInputStream(file), 8192);
						try {
							// For "/sdcard/a/log.txt", lastIndexOf returns the last '/' index and
							// +1 yields "log.txt". With no '/', lastIndexOf is -1 and the whole
							// path is kept.
							zipOut.putNextEntry(new ZipEntry(file.substring(file
									.lastIndexOf("/") + 1)));
							int length;
							// Copies in 8192-byte chunks until read returns -1. The entry is
							// closed implicitly by the next putNextEntry or by close.
							while ((length = fi.read(buffer, 0, 8192)) != -1) {
								zipOut.write(buffer, 0, length);
							}
						} finally{
                            fi.close();
                        }
					}
				}
			}

			if (fileBytes != null) {
				synchronized (fileBytes) {
					for (Map.Entry<String, byte[]> entry: fileBytes) {
						String fileName = entry.getKey();
						byte[]data = entry.getValue();
						
						// Unlike file entries, byte entries use the map key unchanged as the entry
						// name.
						zipOut.putNextEntry(new ZipEntry(fileName));
						System.out.println(data.length);
						zipOut.write(data);
						zipOut.closeEntry();
					}
				}
			}
		} finally {
			if (zipOut != null) {
				zipOut.close();
			}
		}
	}
	
	/**
	 * Does the same as the file part of the first overload, without locking. Here files must be
	 * non-null.
	 */
	public static void zip(String[] files, String zipFile) throws IOException {
		ZipOutputStream zipOut = null;
		try {
			zipOut = new ZipOutputStream(
					new BufferedOutputStream(new FileOutputStream(zipFile)));

			byte[] buffer = new byte[8192];
			for (int i = 0; i < files.length; i++) {
				BufferedInputStream fi = new BufferedInputStream(
						new FileInputStream(files[i]), 8192);
				try {
					zipOut.putNextEntry(new ZipEntry(files[i].substring(files[i]
							.lastIndexOf("/") + 1)));
					int length;
					while ((length = fi.read(buffer, 0, 8192)) != -1) {
						zipOut.write(buffer, 0, length);
					}
				} finally{
                    fi.close();
                }
			}
		} finally {
			if (zipOut != null) {
				zipOut.close();
			}
		}
	}
}
