/*
 * Shows a progress dialog while an APK is fetched over the network on a background thread, then
 * hands the finished file to the package installer. The caller runs setup to fix the activity, URL
 * and target folder, then calls startDownloadIfConnected. The worker thread clears the folder,
 * streams the response into a file and posts what-codes to progressHandler, which updates the ring
 * and the percent text on the handler's thread. A finished file is installed only when its package
 * name and signatures match the running app; otherwise it is deleted and a failure toast is shown.
 * The static cancelRequested flag lets other code stop a download between chunks.
 */
package com.valnolor.cpb.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.jyh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * 进度条弹框
 */
public class DownloadDialog extends Dialog {
	/**
	 * Bound to the Looper of the thread that builds the dialog, so the worker thread never touches
	 * views itself. what 1 redraws progress from the shared downloadedBytes and totalBytes fields;
	 * what 20002 shows a centered failure toast and closes the dialog.
	 */
	Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The math is done in long before the int cast: 2,621,440 of 5,242,880 bytes gives
				// 262,144,000 / 5,242,880 = 50. totalBytes is positive here, because doDownload
				// stops before any progress message when it is not.
				mLoadLine.setProgress((int) (downloadedBytes * 100 / totalBytes));
				float rateMb = 1024f * 1024;
				float rateKb = 1024f;
				float k1000 = 1000;
				String loadMsg;
				if (totalBytes / rateKb > k1000) {
					if (downloadedBytes / rateKb > k1000) {
						loadMsg = String.format("%1$04.2f", downloadedBytes
								/ rateMb)
								+ "MB/"
								+ String.format("%1$04.2f", totalBytes
										/ rateMb) + "MB";
					} else {
						loadMsg = String.format("%1$04.2f", downloadedBytes
								/ rateKb)
								+ "KB/"
								+ String.format("%1$04.2f", totalBytes
										/ rateMb) + "MB";
					}
				} else {
					loadMsg = String.format("%1$04.2f", downloadedBytes
							/ rateKb)
							+ "KB/"
							+ String.format("%1$04.2f", totalBytes / rateKb)
							+ "KB";
				}
				// 界面进度下载信息显示
				String str = "已下载" + downloadedBytes * 100 / totalBytes+"%";
				// The same percentage, truncated toward zero, shown as text, so 99.9% reads as 99
				// until the last chunk lands.
				mLoadSchedule.setText(str);
			} else if (msg.what == 20002) {// 下载失败
				Toast toast = Toast.makeText(activity,
						activity.getString(R.string.down_error_again),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				dismiss();
			}
		}
	};

	/**
	 * Updated by the worker thread from the file's length after each write and read by
	 * progressHandler.
	 */
	private long downloadedBytes;// 已下载文件的大小
	private RoundLine mLoadLine;
	private TextView mLoadSchedule;
	private Activity activity;
	/**
	 * Set from the response Content-Length, which is -1 when the server does not send one.
	 */
	private long totalBytes;// 要下载文件的总的大小
	private String fileName = "";
	public String apkUrl;

	/**
	 * Static, so it is shared by every dialog; doDownload resets it to false when a download
	 * starts and checks it before writing each chunk.
	 */
	public static boolean cancelRequested = false;// 是否被取消下载;
	private Context context;

	public DownloadDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_load_dialog);
		mLoadLine = (RoundLine) findViewById(R.id.roundLine);
		mLoadSchedule = (TextView) findViewById(R.id.loadSchedule);
	}

	/**
	 * Must run before startDownloadIfConnected: doDownload and isSignedLikeThisApp use the
	 * activity, and the worker thread clears and writes into saveDir.
	 */
	public void setup(Activity activity, String downloadUrl) {
		this.activity = activity;
		this.apkUrl = downloadUrl;
		this.saveDir = Environment.getExternalStorageDirectory()
				+ "/ExampleWallet/apk/";
	}

	/**
	 * 查看网络状态，有网络才下载
	 */
	public void startDownloadIfConnected() {
		if (isNetworkAvailable(activity)) {
			downloadFile(apkUrl);
		}
	}

	/**
	 * 查看网络状态
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void downloadFile(final String url) {
		// The last path segment of apkUrl names the file, e.g. .../app/v2.apk gives v2.apk; with
		// no slash, lastIndexOf returns -1 and the whole string is used.
		fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1,
				apkUrl.length());
		try {
			// Network and file I/O run off the calling thread, and saveDir is cleared first so
			// files from earlier downloads are gone before the new one is written there.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						deleteFilesNow(saveDir);
						doDownload(url);
					} catch (Exception e) {
						Logger.logException(e);
					}
				}

			});
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
			progressHandler.sendEmptyMessage(20002);
		}
	}

	private String saveDir;// 文件下载信息存放路径

	/**
	 * 实现文件下载
	 */
	private void doDownload(String url) {
		InputStream inStream = null;
		FileOutputStream outputStream = null;
		try {
			if (URLUtil.isNetworkUrl(url)) {
				if (url == null) {
					return;
				}
				// Cleared for each download so a cancel from an earlier run does not stop this
				// one.
				cancelRequested = false;
				// 建立下载路径连接
				URL netUrl = new URL(url);
				URLConnection conn = NBSInstrumentation.openConnection(netUrl.openConnection());
				// 先连接后判断文件大小
				conn.connect();
				inStream = conn.getInputStream();
				totalBytes = conn.getContentLength();
				// getContentLength is -1 when the length is unknown, and the progress math divides
				// by totalBytes, so such a response is treated as a failure.
				if (inStream == null || totalBytes <= 0) {
					// 无法下载，提示用户
					progressHandler.sendEmptyMessage(20002);
					dismiss();
					return;
				}
				// 创建目录，并进行文件下载
				File fileDir = new File(saveDir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				File file = new File(saveDir + fileName);
				outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];

				// 实现文件下载
				int n = 0;
				// Reads 1 KB at a time until read returns -1 at the end of the stream.
				while ((n = inStream.read(buffer)) > 0) {
					if (cancelRequested == false) {
						outputStream.write(buffer, 0, n);
						// Progress comes from the file's length on disk rather than from a running
						// sum of n.
						downloadedBytes = file.length();// 已下载文件的大小
						progressHandler.sendEmptyMessage(1);
					} else {
						// 取消下载时不安装
						inStream.close();
						// A cancelled download leaves the partial file in place and skips the
						// check and the install; finally still closes both streams.
						return;
					}
				}
				// The archive goes to the installer only if it passes the package and signature
				// check; otherwise it is deleted and a failure is reported.
				if (isSignedLikeThisApp(file)) {
					installApk(file);
				} else {
					file.delete();
					progressHandler.sendEmptyMessage(20002);
				}
			} else {
				// URLs that are not http or https close the dialog without any failure message.
				dismiss();
			}
		} catch (IOException e) {
			e.printStackTrace();
			progressHandler.sendEmptyMessage(20002);
		} finally {
			IoUtils.closeQuietly(outputStream);
			IoUtils.closeQuietly(inStream);
		}
	}

	/**
	 * 在当前线程删掉之前已经下载的文件
	 */
	private static void deleteFilesNow(String dirPath) {
		try {
			// Runs on the caller's thread. Only plain files directly inside the folder are
			// removed, and subfolders stay. listFiles returns null when the folder is missing.
			File[] files = new File(dirPath).listFiles();
			if (files == null) {
				return;
			}
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * 校验安装包与当前应用的包名和签名一致
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
				PackageManager.GET_SIGNATURES);
		// getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
		// counts as a mismatch, as does an archive with no signatures.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Both the package name and the whole signature array must match; Arrays.equals
			// compares element by element in order, so a different count or order fails.
			return activity.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装新的版本
	 */
	private void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		String type = getMimeType(file);
		// A file Uri with the APK MIME type from getMimeType lets ACTION_VIEW resolve to the
		// package installer.
		intent.setDataAndType(Uri.fromFile(file), type);
		activity.startActivity(intent);
		dismiss();
		canContinue();
	}

	/**
	 * 获取更新程序文件类型
	 */
	private String getMimeType(File file) {
		return "application/vnd.android.package-archive";
	}

	/**
	 * 删掉存储文件之前已经下载的文件
	 */
	public static void deleteFiles(final String dirPath) {
		// Unlike deleteFilesNow, this returns at once and deletes on a new thread, so callers
		// cannot rely on the files being gone when it returns.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					File path = new File(dirPath);
					if (path.exists()) {
						File[] files = path.listFiles();
						if (files == null) {
							return;
						}
						for (int i = 0; i < files.length; i++) {
							if (files[i].isFile()) {
								files[i].delete();
							}
						}
					}
				} catch (Exception e) {
					Logger.logException(e);
				}
			}

		});
		thread.start();
	}

	/**
	 * Clears saveDir first on the caller's thread so old downloads count as free space, then
	 * returns the free bytes on external storage. For example, 4,096-byte blocks times 250,000
	 * free blocks gives 1,024,000,000. Returns -1 when storage is not mounted.
	 */
	public long getAvailableSpace() {
		long blockSize;
		long availableBlocks;
		deleteFilesNow(saveDir);
		String sdcard = Environment.getExternalStorageState();
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(file.getPath());
			blockSize = statFs.getBlockSize();
			availableBlocks = statFs.getAvailableBlocks();
			return blockSize * availableBlocks;
		} else {
			return -1;
		}

	}

	public boolean canContinue() {
		return false;
	}
}
