/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, serialises a
 * prebuilt log record with Gson and appends it to a text file under logDir. init must run first:
 * it sets context and logDir, fills the device details once and records the previous default
 * handler. A file is reused while it is under 128 KB, and when there are more than 32 files the
 * oldest is deleted before each write. uploadLogs sends up to four files one after another,
 * deleting each file whose name the server returns.
 */
package com.valnolor.comm.statistics;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkClient;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.commonlib.NetworkUtils;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.AppInitializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;

/**
 * 全局异常捕获处理
 *
 */
public class UncaughtLogger implements Thread.UncaughtExceptionHandler {
	/**
	 * Lazily created singleton; getInstance has no locking.
	 */
	private static UncaughtLogger instance;

	/**
	 * Each entry is prepended to the crash detail in push order, followed by a colon; this class
	 * only reads it.
	 */
	private static Stack<String> sessionStack=new Stack<>();

	public static UncaughtLogger getInstance() {
		if (null == instance)
			instance = new UncaughtLogger();
		return instance;
	}

	/**
	 * 上传日志,由启动页调用上传
	 */
	public void uploadLogs(){
		// listLogFiles caps a batch at four files, and an empty batch skips uploadFiles, which
		// removes the first element without checking.
		File[] files=listLogFiles();
		final List<File> pending=new LinkedList<>();
		if(!CollectionUtils.isEmpty(files)) {
			Collections.addAll(pending, files);
			uploadFiles(pending);
		}
	}

	/**
	 * Uploads sequentially: the first file goes now, and each ok response deletes the returned
	 * file and, while files remain, reuses this same callback for the next one. Only ok continues
	 * the chain.
	 */
	private  void uploadFiles(final List<File> pending){
		ApiRequests.uploadLog(new ApiCallback<UploadLogRes>(){
			@Override
			public void ok(UploadLogRes res) {
				// The server's returned name, not the local File, picks what is deleted; deleteLog
				// ignores names resolving outside logDir.
				deleteLog(res.body.getName());
				if(!CollectionUtils.isEmpty(pending))
					ApiRequests.uploadLog(this, pending.remove(0));
			}
		},pending.remove(0));
	}

	/**
	 * CrashHandler实例
	 */
	private UncaughtLogger() {
	}

	/**
	 * 系统默认的UncaughtException处理类
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 程序的Context对象
	 */
	private Context context;
	/**
	 * 日志路径
	 */
	private String logDir= Environment.getExternalStorageDirectory() + "/Android/data/com.cydarex.jyh/wex_jyh_log/";
	/**
	 * 日志体
	 */
	private WPLogInfo logInfo;

	/**
	 * 初始化
	 *
	 */
	public void init(Context context) {
		this.context = context;
		// Replaces the field's default path with the app-specific external files directory;
		// collectLogInfo needs context, which is set just above.
		logDir = context.getExternalFilesDir(null) + "/wex_jyh_log/";
		// Details are captured once here, so happenTime, memory and network values describe init
		// time, not crash time.
		collectLogInfo();
		// The previous handler is kept in defaultHandler, but uncaughtException ends the process
		// itself without calling it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}


	private void collectLogInfo(){
		logInfo = new WPLogInfo();
		logInfo.clientInfo = new WPLogInfo.ClientInfo();

		logInfo.level= "error";
		logInfo.happenTime= DateUtils2.formatDateTime(Calendar.getInstance().getTimeInMillis());
		logInfo.source= "android";
		logInfo.clientInfo.cpuFrequency= SystemInfo.getCpuFrequency();
		logInfo.clientInfo.cpuModel= SystemInfo.getCpuModel();
		logInfo.clientInfo.sessionId ="网络状态"+ NetworkClient.getDeviceName();
		logInfo.clientInfo.deviceBrand= Build.BRAND;
		logInfo.clientInfo.deviceType= Build.MODEL;
		logInfo.clientInfo.deviceNetworkType=NetworkClient.getAppSystem()+"";
		logInfo.clientInfo.freeMemory= SystemInfo.getFreeMemory(context);
		logInfo.clientInfo.usedMemory= SystemInfo.getUsedMemory(context);
		logInfo.clientInfo.room= Build.VERSION.INCREMENTAL;
		logInfo.clientInfo.clientVersion="1.4.2"+" 网络"+ NetworkUtils.getNetworkType(context)+" 网络状态"+NetworkClient.getDeviceName();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The record is written to disk synchronously before the process is killed, so the file
		// remains for uploadLogs on a later start.
		reportCrash(ex);
		ex.printStackTrace();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	/**
	 * detail becomes the session entries, each followed by a colon, then the full stack trace;
	 * e.g. entries A and B give "A:B:java.lang...". The shared logInfo is overwritten on each
	 * call.
	 */
	private void reportCrash(Throwable ex) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		StringBuilder stringBuilder=new StringBuilder();
		for(int i=0;i<sessionStack.size();i++){
			stringBuilder.append(sessionStack.get(i)).append(":");
		}
		stringBuilder.append(stringWriter.toString());
		logInfo.detail=stringBuilder.toString();
		printWriter.close();
		Gson gson = new Gson();
		Logger.log("gson.toJson(info)", gson.toJson(logInfo));
		writeLog(gson.toJson(logInfo));
	}

	public void writeLog(String info) {
		// Adds a trailing newline so each record sits on its own line, and strips every tab
		// character.
		info = info + "\n";
		info = info.replaceAll("\t", "");
		// At most one file is removed per write, so the count can rise one above 32 when a new
		// file is then created.
		trimOldLogs();
		File file=null;
		String path = findWritableLogFile();
		// An empty result means no existing file is under the size limit, or there is no
		// directory, so a new UUID-named file is started.
		if ("".equals(path)) {
			file = new File(logDir + UUID.randomUUID().toString()+".txt");
		} else {
			file = new File(logDir + path);
		}
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(
					new FileOutputStream(file, true));
			out.write(info);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(out);
		}
	}

	/**
	 * Returns the name of the first file under 128 * 1024 bytes, in listFiles order. For example,
	 * a 130000-byte file is skipped and a 100000-byte one is picked. Size is checked before
	 * appending, so a file can pass the limit with its last record.
	 */
	private String findWritableLogFile() {
		String target = "";
		File dir = new File(logDir);
		File[] logFiles = dir.listFiles();
		if (logFiles != null) {
			for (File f : logFiles) {
				if (f.length() < 128 * 1024) {
					target = f.getName();
					break;
				}
			}
		}
		return target;
	}

	/**
	 * 日志文件个数限制
	 */
	private void trimOldLogs() {
		// Acts only above 32 entries; the scan keeps the smallest lastModified, and ties keep the
		// earlier index.
		File dir = new File(logDir);
		File[] logFiles = dir.listFiles();
		if (logFiles == null || logFiles.length <= 32)
			return;
		long lastModifiedTime = logFiles[0].lastModified();
		int oldestIndex = 0;
		for (int i = 1; i < logFiles.length; i++) {
			if (lastModifiedTime > logFiles[i].lastModified()) {
				oldestIndex = i;
				lastModifiedTime = logFiles[i].lastModified();
			}
		}
		deleteLog(logFiles[oldestIndex].getName());
	}

	private void deleteLog(String logName) {
		File file = new File(logDir + logName);
		try {
			// Canonical paths resolve ".." and links, so a name that escapes logDir is ignored.
			// Any IOException skips the delete as well.
			String base = new File(logDir).getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base)) {
				return;
			}
		} catch (IOException e) {
			return;
		}
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Returns the first four entries in listing order, or an empty array when the directory cannot
	 * be listed.
	 */
	private  File[] listLogFiles() {
		File[] files=new File(logDir).listFiles();
		if(files==null){
			files= new File[0];
		}else if(files.length>4){
			File[] ret=new File[4];
			System.arraycopy(files, 0, ret, 0, 4);
			files=ret;
		}
		return files;
	}

	/**
	 * Deflates input with zlib framing and passes the bytes to Base64Encoder.encode; returns an
	 * empty string if anything throws.
	 */
	public static String compress(byte[] input){
		String output = "";
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new DeflaterOutputStream(bos);
			dos.write(input);
			dos.close();
			output = Base64Encoder.encode(bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

}
