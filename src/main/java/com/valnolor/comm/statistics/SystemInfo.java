/*
 * Reads CPU and memory figures used in crash reports. readCpuInfo parses the first two lines of
 * /proc/cpuinfo, and the CPU getters each reopen that file on every call. getUsedMemory returns
 * the raw first line of /proc/meminfo, and getFreeMemory asks ActivityManager for available memory
 * as a formatted size.
 */
package com.valnolor.comm.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.IoUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemInfo {
	/**
	 * Returns {model, frequency}, both starting empty, so an empty first line yields two empty
	 * strings. The model is every whitespace-separated token from the third on, each followed by a
	 * space; e.g. "Processor : ARMv7 rev 1" gives "ARMv7 rev 1 ".
	 */
	private static String[] readCpuInfo() {
		String[] info = new String[] { "", "" };
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
			String line1 = br.readLine();
			if (line1 == null)
				return info;
			String[] array1 = line1.split("\\s+");
			for (int i = 2; i < array1.length; i++)
				info[0] += array1[i] + " ";
			// Expects a second line with at least three tokens; its third token is taken as the
			// frequency.
			String[] array2 = br.readLine().split("\\s+");
			info[1] += array2[2];
			br.close();
		} catch (IOException e) {
			Logger.log(e);
		} finally {
			IoUtils.closeQuietly(br);
		}
		return info;
	}

	public static String getCpuModel() {
		return readCpuInfo()[0];
	}

	public static String getCpuFrequency() {
		return readCpuInfo()[1];
	}

	/**
	 * Returns the first line of /proc/meminfo as read, which is null for an empty file; only when
	 * reading throws does it fall back to a formatted zero size.
	 */
	public static String getUsedMemory(Context context) {
		BufferedReader br = null;
		FileReader fr = null;
		try {
			fr = new FileReader("/proc/meminfo");
			br = new BufferedReader(fr, 8192);
			String line = br.readLine();
			return line;
		} catch (IOException e) {
			Logger.log(e);
		} finally {
			IoUtils.closeQuietly(fr);
			IoUtils.closeQuietly(br);
		}
		return Formatter.formatFileSize(context, 0);
	}

	public static String getFreeMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(context, mi.availMem);
	}
}
