/*
 * Shows app-update prompts and, when the user confirms, a download dialog. It records the handled
 * version under "updateState" in the private "setting" preferences, which isUpdateNeeded later
 * compares against. showUpdateDialog saves the version on confirm and can be made non-cancellable.
 * showUpdateDialogWithCancel saves it only on cancel and then fires the optional DismissListener.
 * A static error dialog either opens a download page or finishes the activity.
 */
package com.valnolor.cpb.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;

import com.valnolor.cpb.customview.DownloadDialog;
import com.valnolor.cpb.customview.MessageDialog;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

public class UpdateDialogHelper {

	private Activity activity;

	private DismissListener listener;

	public UpdateDialogHelper(Activity activity){
		this.activity = activity;
	}

	public void showUpdateDialog(String description,final String url,
								 final String version,boolean allow){
		MessageDialog messageDialog = new MessageDialog(this.activity);
		// When allow is false the back key cannot dismiss the prompt, and the callback has no
		// cancel action, so confirming is the only way forward.
		messageDialog.setCancelable(allow);
		messageDialog.setConfirmText(ResourceUtils.getString(AppInitializer.getAppContext(),R.string.version_update_now));
		messageDialog.setDialogTitle(ResourceUtils.getString(AppInitializer.getAppContext(),R.string.version_update_prompt));
		messageDialog.setMessage(description);
		messageDialog.show();
		messageDialog.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				// The version is stored before the download starts, so isUpdateNeeded returns
				// false for it even if the download never completes.
				saveUpdateState(version);
				showDownloadProgress(activity,url);
			}

			@Override
			public void onCancel() {
			}
		});
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setMessageGravity(Gravity.LEFT);
	}

	/**
	 * 展示下载进度条
	 * @param activity
	 */
	private void showDownloadProgress(Activity activity,String url){
		DownloadDialog downloadDialog = new DownloadDialog(activity);
		downloadDialog.setCancelable(false);
		downloadDialog.setup(activity,url);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		// The download starts only when the reported space exceeds 10 × 1024 × 1024 = 10,485,760.
		// Otherwise the dialog stays open and no download begins.
		if(downloadDialog.getAvailableSpace() > 10 * 1024 * 1024){
			downloadDialog.startDownloadIfConnected();
		}

	}

	/**
	 * Same as showUpdateDialogWithCancel, with the message aligned left.
	 */
	public void showDefaultUpdateDialog(String description,final String url,
										 final String version){
		showUpdateDialogWithCancel(description,url,version, Gravity.LEFT);
	}

	/**
	 * Unlike showUpdateDialog, confirming does not record the version. Only cancelling records it
	 * and notifies the DismissListener, so a declined version is not prompted again.
	 */
	public void showUpdateDialogWithCancel(String description, final String url,
										   final String version, int gravity){
		MessageDialog messageDialog = new MessageDialog(activity);
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setConfirmText(ResourceUtils.getString(AppInitializer.getAppContext(),R.string.version_update_now));
		messageDialog.setCancelText(ResourceUtils.getString(AppInitializer.getAppContext(),R.string.version_update_no));
		messageDialog.setDialogTitle(ResourceUtils.getString(AppInitializer.getAppContext(),R.string.version_update_prompt));
		messageDialog.setMessage(description);
		messageDialog.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				showDownloadProgress(activity,url);
			}

			@Override
			public void onCancel() {
				saveUpdateState(version);
				notifyDismiss();
			}
		});
		messageDialog.show();
		messageDialog.setMessageGravity(gravity);
	}

	private void saveUpdateState(String version){
		SharedPreferences sharePre = this.activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePre.edit();
		editor.putString("updateState", version);
		// commit writes synchronously, so a following isUpdateNeeded call already sees the new
		// value.
		editor.commit();
	}
	//检测是否尚未记录过该版本的更新状态
	public static boolean isUpdateNeeded(Context context,String version){
		SharedPreferences sharePre =context.getSharedPreferences("setting",Context.MODE_PRIVATE);
		// With nothing stored the default "0" is used. Example: stored "2.1" with version "2.1"
		// gives false, and with "2.2" gives true.
		String recordedVersion = sharePre.getString("updateState", "0");
		// Only an exactly equal stored version counts as recorded.
		return !recordedVersion.equals(version);
	}

	public void notifyDismiss(){
		// Does nothing when setDismissListener was never called.
		if(listener != null)
			listener.onDismiss();
	}

	public interface DismissListener{

		void onDismiss();

	}

	/**
	 * The dialog is shown before it is returned. Confirm opens the page through ACTION_VIEW, and
	 * cancel finishes the given activity.
	 */
	public static MessageDialog createDownloadErrorDialog(final Activity activity) {
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setCancelable(true);
		dialog.setConfirmText("确定");
		dialog.setMessage("示例应用出现错误,需要重新下载,点击确定下载");
		dialog.setCancelText("取消");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				Uri uri = Uri.parse("https://downloads.example/html/download/download.html");
				Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}

			@Override
			public void onCancel() {
				activity.finish();
			}
		});
		return dialog;
	}

	public void setDismissListener(DismissListener listener){
		this.listener = listener;
	}
}
