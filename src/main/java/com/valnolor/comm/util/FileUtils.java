/*
 * Small text-file helpers that report failures by printing the stack trace instead of throwing.
 * Reading returns an empty string when the file is missing or unreadable, and opening a stream
 * returns null on failure.
 */
package com.valnolor.comm.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public final class FileUtils {
	/**
	 * dir and file are concatenated as is, so dir must end with a separator. Missing parent
	 * directories are created, and the text is written in the platform default charset.
	 */
	public static void writeTextFile(final String dir, final String data, final String file) {
		try {
			File path = new File(dir + file);
			File parent = path.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path));
			writer.write(data);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes with the platform default charset. Callers cannot tell an empty file from a missing
	 * or unreadable one.
	 */
	public static String readTextFile(final String dir, final String file) {
		FileInputStream fin = null;
		try {
			File f = new File(dir + file);
			if (!f.exists()) {
				return "";
			}

			fin = new FileInputStream(f);
			int length = 0;
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream tempStr = new ByteArrayOutputStream();
			String result = null;

			while ((length = fin.read(buffer)) > 0) {
				tempStr.write(buffer, 0, length);
			}
			fin.close();
			result = tempStr.toString();

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return "";
	}

	public static InputStream openInputStream(String path) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return is;
    }
}
