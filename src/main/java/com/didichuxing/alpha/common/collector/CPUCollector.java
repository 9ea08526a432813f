/*
 * Reads this process's kernel stat file under /proc and returns its full text, with a newline
 * after each line read.
 */
package com.didichuxing.alpha.common.collector;

import com.didichuxing.alpha.common.utils.AlphaLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CPUCollector {
	
	public static String getMyAppCPUStat() {
		StringBuilder cpuStat = new StringBuilder();

		FileReader fr = null;
		BufferedReader br = null;
		
		try {
			int pid = android.os.Process.myPid();
			// The path is built from this process's own pid, so the result describes only the
			// calling process.
			fr = new FileReader("/proc/" + pid + "/stat");
			br = new BufferedReader(fr, 8192);
			String line = null;
			while ((line = br.readLine()) != null) {
				cpuStat.append(line).append("\n");
			}
		} catch (Throwable e) {
			// On any failure the text gathered so far is returned, so callers can receive an empty
			// string rather than an exception.
			AlphaLog.w("getMyAppCPUStat fail.", e);
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					//ignored exception on close
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					//ignored exception on close
				}
			}
		}
		
		return cpuStat.toString();
	}
	
}
