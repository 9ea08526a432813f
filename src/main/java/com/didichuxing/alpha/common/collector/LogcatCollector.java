/*
 * Runs the logcat command to fetch recent log lines and returns them as text, keeping only this
 * process's lines when the config flag is on. Both reading methods build the same "logcat -t N -v
 * time" command, drain its error stream on a side thread and read at most N output lines. The
 * two-argument form also reports, through LogcatBuffer, whether a kept line contained a given
 * substring. Failures are logged and yield whatever was collected, possibly empty.
 */
package com.didichuxing.alpha.common.collector;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.utils.AlphaLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogcatCollector {
	
	/**
	 * Pairs the collected log text with whether a kept line contained the caller's filter string.
	 */
	public static class LogcatBuffer {
		private String buffer;
		private boolean containErrMessage;

		public LogcatBuffer(String buffer, boolean containErrMessage) {
			super();
			this.buffer = buffer;
			this.containErrMessage = containErrMessage;
		}
		
		public String getBuffer() {
			return buffer;
		}

		public void setBuffer(String buffer) {
			this.buffer = buffer;
		}

		public boolean isContainErrMessage() {
			return containErrMessage;
		}

		public void setContainErrMessage(boolean containErrMessage) {
			this.containErrMessage = containErrMessage;
		}
	}

	/**
	 * Uses the configured default tail count.
	 */
	public static String getLogcat() {
		return getLogcat(AlphaConfig.LOGCAT_TAIL_COUNT);
	}

	/**
	 * True when pidFilter occurs at the line start or after a non-digit, trying each occurrence in
	 * turn; with filter "34):", a line holding only "(1234):" is rejected because '2' precedes the
	 * match, while "(34):" is accepted.
	 */
	private static boolean containsPid(String line, String pidFilter) {
		int idx = line.indexOf(pidFilter);
		while (idx >= 0) {
			if (idx == 0 || !Character.isDigit(line.charAt(idx - 1))) {
				return true;
			}
			idx = line.indexOf(pidFilter, idx + 1);
		}
		return false;
	}
	
	public static String getLogcat(int tailCount) {
		
		int myPid = android.os.Process.myPid();
		String pidFilter = null;
		// When the flag is off or the pid is not positive, pidFilter stays null and every line
		// read is kept.
		if (AlphaConfig.LOGCAT_ONLY_MY_APP && myPid > 0) {
			// In the time format each line carries "(pid):" after the tag, so matching "pid):"
			// not preceded by a digit keeps only this process's lines, e.g. "1234):".
			pidFilter = Integer.toString(myPid) + "):";
		}
		
		List<String> logcatParams = new ArrayList<String>();
		{
			logcatParams.add("logcat");
			logcatParams.addAll(Arrays.asList("-t", String.valueOf(tailCount), "-v", "time"));
		}
		
		BufferedReader br = null;
		StringBuilder logcat = new StringBuilder();
		try {
			final Process process = Runtime.getRuntime().exec(logcatParams.toArray(new String[logcatParams.size()]));
			
			br = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
			
			// drain the error stream so the process does not block
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream input = process.getErrorStream();
						byte[] buf = new byte[8192];
						while (input.read(buf) >= 0) {
							// do NOT output any message!
						}
					} catch (Throwable exception) {
						//ignored
					}
				}
			}).start();
			
			String line = null;
			// The counter advances for every line read, including lines dropped by the pid filter,
			// so at most tailCount lines are read and fewer may be kept.
			for (int i = 0; (i < tailCount) && (line = br.readLine()) != null; ++i) {
				if (pidFilter == null || containsPid(line, pidFilter)) {
					logcat.append(line).append("\n");
				}
			}
		} catch (Throwable e) {
			// The exception itself is not logged; the partial text is still returned.
			AlphaLog.w("LogcatCollector.getLogcat failed!");
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return logcat.toString();
	}
	
	/**
	 * Once any kept line contains filter, the flag is set and no further lines are checked; a null
	 * filter leaves the flag false.
	 */
	public static LogcatBuffer getLogcat(int tail, String filter) {
		int myPid = android.os.Process.myPid();
		String pidFilter = null;
		if (AlphaConfig.LOGCAT_ONLY_MY_APP && myPid > 0) {
			pidFilter = Integer.toString(myPid) + "):";
		}
		
		List<String> logcatParams = new ArrayList<String>();
		{
			logcatParams.add("logcat");
			logcatParams.addAll(Arrays.asList("-t", String.valueOf(tail), "-v", "time"));
		}
		
		boolean hasErrMessage = false;
		BufferedReader br = null;
		StringBuilder logcat = new StringBuilder();
		try {
			final Process process = Runtime.getRuntime().exec(
					logcatParams.toArray(new String[logcatParams.size()]));
			br = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
			// drain the error stream so the process does not block
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream input = process.getErrorStream();
						byte[] buf = new byte[8192];
						while (input.read(buf) >= 0) {
							// do NOT output any message!
						}
					} catch (Throwable exception) {
						//ignored
					}
				}
			}).start();
			String line = null;
			for (int i = 0; (i < tail) && (line = br.readLine()) != null; ++i) {
				if (pidFilter == null || containsPid(line, pidFilter)) {
					logcat.append(line).append("\n");
					if(!hasErrMessage && filter != null) {
						hasErrMessage = line.contains(filter);
					}
				}
			}
		} catch (Throwable e) {
			AlphaLog.w("LogcatCollector.getLogcat failed!");
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// After a failure the buffer holds the partial text and the flag as far as reading got.
		LogcatBuffer logcatBuffer =new LogcatBuffer(logcat.toString(), hasErrMessage);
		return logcatBuffer;
	}
}
