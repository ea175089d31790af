/*
 * Builds and immediately shows the app's dialogs, toasts and date pickers. Most confirmation
 * prompts are MessageDialog instances with texts from string resources. Their confirm event either
 * forwards to a caller's DialogCallback or starts a given Intent, in some methods for a result.
 * Simple notices inflate their own layouts into a plain Dialog. dismissSafely is the counterpart
 * for closing a dialog without touching a finishing Activity.
 */
package com.valnolor.comm.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.liang.mylibrary.datetimepicker.DatePickerController;
import com.example.liang.mylibrary.datetimepicker.DatePickerDialog;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DialogUtils {

	/**
	 * 显示加载框
	 */
	public static Dialog showLoadingDialog(Context context) {
		// The custom layout is set after show() because ProgressDialog installs its own content
		// view when it is first shown, which would replace one set earlier.
		ProgressDialog dialog = new ProgressDialog(context,
				R.style.SimpleProgressDialog);
		dialog.setCancelable(true);
		dialog.show();

		dialog.setContentView(R.layout.loading_dialog_small);
		return dialog;
	}

	/**
	 * 显示一个提醒的对话框
	 * @param notice 提醒的字符串
	 */
	public static void showSimpleDialog(Context context, String notice,
			final android.view.View.OnClickListener listener) {
		// Passes false for cancelable, so back press and outside touches do not close it; only the
		// confirm text does.
		showMessageDialog(context, notice, false, listener);
	}

	/**
	 * 显示一个提醒的对话框
	 * @param notice 提醒的字符串
	 */
	public static void showCancelableDialog(Context context, String notice,
			final android.view.View.OnClickListener listener) {
		showMessageDialog(context, notice, true, listener);
	}

	/**
	 * 显示一个确认的Dialog
	 */
	public static void showConfirmDialog(Context context, String title, String notice,
			String leftBtn, String rightBtn, final DialogCallback callback) {
		// The callback must not be null, since every dialog event is forwarded to it without a
		// check.
		showCustomConfirmDialog(context, title, notice, leftBtn, rightBtn,
				callback, true);
	}

	/**
	 * 显示一个确认的Dialog
	 */
	public static void showTitledConfirmDialog(Context context, String notice,
			String leftBtn, String rightBtn, final DialogCallback callback) {

		// Passes an empty title together with showTitle false.
		showCustomConfirmDialog(context, "", notice, leftBtn, rightBtn,
				callback, false);

	}
	
	// 自定义事件的确认Dialog
	private static void showCustomConfirmDialog(Context context, String title,
			String notice, String leftBtn, String rightBtn,
			final DialogCallback callback, boolean showTitle) {
		// leftBtn becomes the confirm text and rightBtn the cancel text. Confirm and cancel are
		// relayed to the caller's callback. onDismiss2 is tied to the dismiss listener, not to a
		// button.
		MessageDialog dialog = new MessageDialog(context);
		dialog.setCancelText(rightBtn);
		dialog.setConfirmText(leftBtn);
		dialog.setDialogTitle(title);
		dialog.setShowTitle(showTitle);
		dialog.setMessage(notice);
		dialog.setCallback(new MessageDialog.DialogCallback() {

			@Override
			public void onConfirm() {
				callback.onConfirm();
			}

			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				callback.onDismiss2();
			}
		});

		dialog.show();
	}

	/**
	 * 显示带确认按钮的提示对话框
	 */
	private static void showMessageDialog(Context context, String notice,
			boolean cancel, final android.view.View.OnClickListener listener) {
		final android.app.Dialog dialog = new android.app.Dialog(context,
				R.style.dialog);
		android.view.View v = android.view.LayoutInflater.from(context)
				.inflate(R.layout.dialog_simple_deposit, null);
		android.widget.TextView tv_confirm = (android.widget.TextView) v
				.findViewById(R.id.tv_confirm);
		// The listener, if any, runs first; the dialog is then dismissed in every case.
		tv_confirm.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (listener != null)
					listener.onClick(v);
				dialog.dismiss();
			}
		});
		android.widget.TextView tv_msg = (android.widget.TextView) v
				.findViewById(R.id.tv_msg);
		tv_msg.setText(notice);
		dialog.setContentView(v);
		dialog.setCancelable(cancel);
		dialog.show();

		// Widening to the full display width happens after show(), and only when the context is an
		// Activity, since the display comes from its WindowManager. Other contexts keep the
		// style's width.
		if (context instanceof android.app.Activity) {
			android.view.Display d = ((android.app.Activity) context)
					.getWindowManager().getDefaultDisplay();
			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes();
			p.width = d.getWidth();
			dialog.getWindow().setAttributes(p);
		}
	}

	/**
	 * 对话框展示
	 */
	public static void showManagerFeeDialog(Context context, String[][] feeInfo) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View v = LayoutInflater.from(context).inflate(
				R.layout.dialog_simple_manager_fee, null);

		// Fills a five-by-three grid where feeInfo[r][c] goes to tv_(r+1)(c+1). Each of the first
		// five rows needs at least three entries. With fewer than five rows, the layout's own
		// texts are left unchanged.
		if (feeInfo != null && feeInfo.length >= 5) {
			TextView tv_11 = (TextView) v.findViewById(R.id.tv_11);
			TextView tv_21 = (TextView) v.findViewById(R.id.tv_21);
			TextView tv_31 = (TextView) v.findViewById(R.id.tv_31);
			TextView tv_41 = (TextView) v.findViewById(R.id.tv_41);
			TextView tv_51 = (TextView) v.findViewById(R.id.tv_51);

			TextView tv_12 = (TextView) v.findViewById(R.id.tv_12);
			TextView tv_22 = (TextView) v.findViewById(R.id.tv_22);
			TextView tv_32 = (TextView) v.findViewById(R.id.tv_32);
			TextView tv_42 = (TextView) v.findViewById(R.id.tv_42);
			TextView tv_52 = (TextView) v.findViewById(R.id.tv_52);

			TextView tv_13 = (TextView) v.findViewById(R.id.tv_13);
			TextView tv_23 = (TextView) v.findViewById(R.id.tv_23);
			TextView tv_33 = (TextView) v.findViewById(R.id.tv_33);
			TextView tv_43 = (TextView) v.findViewById(R.id.tv_43);
			TextView tv_53 = (TextView) v.findViewById(R.id.tv_53);

			tv_11.setText(feeInfo[0][0]);
			tv_21.setText(feeInfo[1][0]);
			tv_31.setText(feeInfo[2][0]);
			tv_41.setText(feeInfo[3][0]);
			tv_51.setText(feeInfo[4][0]);

			tv_12.setText(feeInfo[0][1]);
			tv_22.setText(feeInfo[1][1]);
			tv_32.setText(feeInfo[2][1]);
			tv_42.setText(feeInfo[3][1]);
			tv_52.setText(feeInfo[4][1]);

			tv_13.setText(feeInfo[0][2]);
			tv_23.setText(feeInfo[1][2]);
			tv_33.setText(feeInfo[2][2]);
			tv_43.setText(feeInfo[3][2]);
			tv_53.setText(feeInfo[4][2]);
		}

		// The confirm view is optional in the layout; without it the dialog closes only by being
		// cancelled.
		View tv_confirm = v.findViewById(R.id.tv_confirm);
		if (tv_confirm != null) {
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 显示提醒用户设置支付密码
	 */
	public static void showPwdPayNoticeDialog(Context context, Intent intent) {
	    String message = ResourceUtils.getString(AppInitializer.getAppContext(), R.string.pwd_pay_set_before);
	    showIntentConfirmDialog(context, intent, message);
    }

	/**
	 * 显示H5支付对话框
	 */
	public static void showWebPayDialog(Context context, String url, String message) {
	    // WebViewPayActivity receives the page address under the "url" extra.
	    Intent intent = new Intent(context, WebViewPayActivity.class);
	    intent.putExtra("url", url);
	    showIntentConfirmDialog(context, intent, message);
    }
	/**
	 * 提示要求执行某个特定任务
	 * @param intent 需要跳转至的的页面，intent对象
	 * @param message 提示的消息
	 */
	public static void showIntentConfirmDialog(final Context context, final Intent intent, String message) {
		// Uses the shared remind string as the title, read through the application context.
		String remind = ResourceUtils.getString(AppInitializer.getAppContext(), R.string.remind);
		showConfirmThenStart(context, intent, remind, message);
	}

	/**
	 * Confirm starts the intent from the given context. Cancel has an empty body, so nothing
	 * happens beyond the dialog closing on its own.
	 */
	protected static void showConfirmThenStart(final Context context, final Intent intent,
			String title, String message) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setCancelText(ResourceUtils.getString(R.string.cancel));
		dialog.setConfirmText(ResourceUtils.getString(R.string.confirm));
		dialog.setDialogTitle(title);
		dialog.setMessage(message);
		dialog.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				context.startActivity(intent);
			}

			@Override
			public void onCancel() {
				;
			}
		});
		dialog.show();
	}

	/**
	 * 关于各种页面弹出框的
	 * @param fragment fragment对象
	 * @param intent 跳转页面的对象
	 * @param requestCode 请求码
	 * @param message 弹出对话框的文字内容
	 */
	public static void showFragmentConfirmDialog(final Fragment fragment, final Intent intent,
			final int requestCode, final String title, final String message) {
		// The fragment must be attached, because its activity hosts the dialog. The intent is
		// started from the fragment, so the result is delivered to the fragment's
		// onActivityResult.
		MessageDialog dialog = new MessageDialog(fragment.getActivity());
		dialog.setCancelText(ResourceUtils.getString(R.string.cancel));
		dialog.setConfirmText(ResourceUtils.getString(R.string.confirm));
		dialog.setDialogTitle(title);
		dialog.setMessage(message);
		dialog.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				fragment.startActivityForResult(intent, requestCode);
			}

			@Override
			public void onCancel() {
				;
			}
		});
		dialog.show();
	}

	/**
	 * 使用默认标题显示确认对话框
	 */
	public static void showFragmentRemindDialog(final Fragment fragment, final Intent intent,
			final int requestCode, final String message) {
		String remind = ResourceUtils.getString(AppInitializer.getAppContext(), R.string.remind);
		showFragmentConfirmDialog(fragment, intent, requestCode, remind, message);
	}
	
	/**
	 * The context must be an Activity, because confirm casts it to start the intent for a result.
	 */
	public static void showRealnameRequiredDialog(final Context context, final Intent intent,
			final int requestCode) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setCancelText(ResourceUtils.getString(R.string.cancel));
		dialog.setConfirmText(ResourceUtils.getString(R.string.confirm));
		dialog.setDialogTitle(FormatUtil.getString(R.string.remind));
		dialog.setMessage(ResourceUtils.getString(R.string.realname_before_capital));
		dialog.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				((Activity) context).startActivityForResult(intent, requestCode);
			}

			@Override
			public void onCancel() {
				;
			}
		});
		dialog.show();
	}
	//提示用户先绑定手机号
	public static void showMobileBindRequiredDialog(final Context context, final Intent intent,
			final int requestCode) {
		// Same flow as the real-name prompt with a different message; the context must again be an
		// Activity.
		MessageDialog dialog = new MessageDialog(context);
		dialog.setCancelText(ResourceUtils.getString(R.string.cancel));
		dialog.setConfirmText(ResourceUtils.getString(R.string.confirm));
		dialog.setDialogTitle(FormatUtil.getString(R.string.remind));
		dialog.setMessage(ResourceUtils.getString(R.string.mobile_bind_before_capital_use));
		dialog.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				((Activity) context).startActivityForResult(intent, requestCode);
			}

			@Override
			public void onCancel() {
				;
			}
		});
		dialog.show();
	}


	/**
	 * 显示普通的提示弹出框
	 */
	public static void showTitledDialog(Context context, String title,
			String notice, int align) {
		// A null title falls back to the shared remind string. The alignment is applied only when
		// the dialog exposes a content text view.
		MessageDialog dialog = new MessageDialog(context);
		if (title == null) {
			dialog.setDialogTitle(FormatUtil.getString(R.string.remind));
		} else {
			dialog.setDialogTitle(title);
		}

		dialog.setMessage(notice);
		if (dialog.contentText != null) {
			dialog.setMessageGravity(align);
		}
		dialog.show();
	}

	/**
	 * 显示只有内容的缺省标题的提示对话框
	 */
	public static void showRemindDialog(Context context, String notice) {
		showTitledDialog(context, null, notice, Gravity.CENTER);
	}

	/**
	 * 显示Toast，用于提示短暂事件
	 * @param notice 要提示的文字
	 */
	public static void showToast(Context context, String notice) {
		// Null or empty notices are ignored, so no blank toast appears.
		if (TextUtils.isEmpty(notice)) {
			return;
		}
		ToastHelper.getInstance()
				.showToastAtBottom(context, notice, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示错误Toast
	 */
	public static void showErrorToast(String error) {
		// A null or empty error falls back to the generic data-access failure text.
		String errorMag = TextUtils.isEmpty(error) ? ResourceUtils.getString(R.string.access_data_failed) : error;
		ToastUtils.showShort(errorMag);
	}

	public static void showDatePicker(FragmentManager fm, TimeZone timeZone,
			Locale locale, DatePickerDialog.DateRangeLimiter onDateSetCallback,
			Calendar calendar, DatePickerDialog.OnDateSetListener datatype) {
		// The picker opens on today's date. get(1), get(2) and get(5) are the Calendar YEAR, MONTH
		// and DAY_OF_MONTH fields, so the month is zero-based.
		final Calendar calendarTemp = Calendar.getInstance();
		DatePickerDialog datepickerdialog = DatePickerDialog.newInstance(timeZone,
				locale, datatype, calendarTemp.get(1),
				calendarTemp.get(2), calendarTemp.get(5), false);
		datepickerdialog.setDisplayMode(DatePickerController.SelectDateType.SingleRangeDisplay);
		datepickerdialog.dismissOnPause(false);
		datepickerdialog.setRangeLimiter(onDateSetCallback);
		// A null calendar clears any preselected date; otherwise that date is shown as selected.
		if(calendar==null){
			datepickerdialog.clearSelectedDate();
		}else{
			datepickerdialog.setSelectedDate(calendar);
		}
		datepickerdialog.setCancelable(true);
		datepickerdialog.setStyle(0, R.style.dialog);
		datepickerdialog.setAutoDismiss(true);
		// Added to the given FragmentManager under the "datepicker" tag.
		datepickerdialog.show(fm, "datepicker");
	}

	/**
	 * 显示日期选择对话框
	 */
	public static DatePickerDialog showRecruitDatePicker(FragmentActivity activity, TimeZone timeZone, Locale locale, DatePickerDialog.DateRangeLimiter callback,
			DatePickerDialog.OnMultiDateSetListener datatype) {
		// Opens on today's date with nothing preselected and a fixed title. It returns the dialog
		// so the caller keeps a handle on it.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = DatePickerDialog.newInstance(timeZone, locale, datatype,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				false);
		dialog.dismissOnPause(false);
		dialog.setRangeLimiter(callback);
		dialog.clearSelectedDate();
		dialog.setCancelable(true);
		dialog.setStyle(0, R.style.dialog);
		dialog.setTitle("请选择募集结束日期");
		dialog.setAutoDismiss(true);
		dialog.show(activity.getSupportFragmentManager(), "datepicker");
		return dialog;
	}

	/**
	 * Acts only on a non-null, showing dialog. The dialog's context is cast to ContextWrapper and
	 * its base context is checked. When that base is an Activity that is finishing, or from API 17
	 * destroyed, the dismiss is skipped. A base context that is not an Activity is dismissed
	 * unconditionally.
	 */
	public static void dismissSafely(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
			if (baseContext instanceof Activity) {
				Activity ctx = (Activity) baseContext;
				if (Build.VERSION.SDK_INT >= 17) {
					if (!ctx.isFinishing() && !ctx.isDestroyed()) {
						dialog.dismiss();
					}
				} else {
					if (!ctx.isFinishing()) {
						dialog.dismiss();
					}
				}
			} else {
				dialog.dismiss();
			}
		}
	}

	/** 仅使用于需要回调的dialog */
	public static interface DialogCallback {
		/**
		 * Caller-side events for showConfirmDialog and showTitledConfirmDialog.
		 */
		void onConfirm();

		void onCancel();
		
		void onDismiss2();
	}
}
