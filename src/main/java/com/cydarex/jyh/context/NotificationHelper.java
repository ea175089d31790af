package com.cydarex.jyh.context;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.account.accountTrade.ManagerDetailActivity;
import com.valnolor.cpb.account.accountTrade.ProjectDetailActivity;
import com.valnolor.cpb.account.more.MyWebView;
import com.cydarex.jyh.GTMessageInfo;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.db.MessageDao;
import com.cydarex.jyh.domain.Notification;
import com.cydarex.jyh.domain.UpdateNoticeReadRes;
import com.cydarex.jyh.ui.MessageDetailActivity;

/**
 * 推送服务帮助类
 */
public class NotificationHelper {
	/**
	 * The extra is removed before the request, so a later call on the same activity intent does
	 * not mark it read again.
	 */
	public static void markReadIfRequired(Activity activity) {
		Intent intent = activity.getIntent();
		String msgId = intent.getStringExtra("notification_id");
		Logger.logDebug("markReadIfRequired", msgId, activity);
		if (msgId != null) {
			intent.removeExtra("notification_id");
			markNoticeRead(msgId);
		}
	}

	public static void markNoticeRead(final String noticeId) {
		ApiRequests.updateNoticeRead(
			noticeId, new ApiCallback<UpdateNoticeReadRes>() {
				@Override public void ok(UpdateNoticeReadRes resp) {
					// The member id is read when the response arrives, not when the request is
					// made. Only the success callback updates the local status.
					MessageDao.updateOperateStatus(noticeId, UserSession.getMemberId(), "READED");
				}
			}
		);
	}

	/**
	 * Returns null when there is no extension, the JSON is malformed (the exception is swallowed),
	 * jump_type is null, NONE or unknown, or the required field is empty.
	 */
	public static Intent resolveClickIntent(Context context, Notification message) {
		Intent resultIntent = null;
		if (message.extension != null) {
			try {
				GTMessageInfo payloadOfMessage = message.parseExtension().transmission;
				if (payloadOfMessage != null) {
					if (payloadOfMessage.jump_type != null) {
						switch (payloadOfMessage.jump_type) {
							case MESSAGE_DETAIL:
								// The gate is message.content, yet no text is passed, so the
								// message_detail extra is null.
								if (!TextUtils.isEmpty(message.content)) {
									resultIntent = createMessageDetailIntent(
										context, payloadOfMessage.notice_id, message.title, null
									);
								}
								break;
							case SINGLE_PLAN:
								if (!TextUtils.isEmpty(payloadOfMessage.jump_id)) {
									resultIntent = createProjectIntent(context, payloadOfMessage.jump_id);
								}
								break;
							case SINGLE_USER:
								if (!TextUtils.isEmpty(payloadOfMessage.jump_id)) {
									resultIntent = createManagerIntent(context, payloadOfMessage.jump_id);
								}
								break;
							case URL:
								if (!TextUtils.isEmpty(payloadOfMessage.jump_id)) {
									resultIntent = createWebIntent(context, payloadOfMessage.jump_id);
								}
								break;
							default:
								break;
						}
					}
				}
			} catch (JsonSyntaxException ex) {
			}
		}
		// Only unread messages carry notification_id. That extra is what makes markReadIfRequired
		// send the read request.
		if (resultIntent != null && "UN_READ".equals(message.operateStatus)) {
			resultIntent.putExtra("notification_id", message.noticeId);
		}
		return resultIntent;
	}

	private static Intent createWebIntent(Context context, String link) {
		Intent resultIntent;
		resultIntent = new Intent(context, MyWebView.class);
		resultIntent.putExtra("orderUrl", link);
		resultIntent.putExtra("hide_bar", true);
		return resultIntent;
	}

	private static Intent createMessageDetailIntent(Context context, String noticeId, String msgTitle, String msgText) {
		Intent resultIntent;
		resultIntent = new Intent(context, MessageDetailActivity.class);
		resultIntent.putExtra("notice_id", noticeId);
		resultIntent.putExtra("message_title", msgTitle);
		resultIntent.putExtra("message_detail", msgText);
		return resultIntent;
	}

	private static Intent createManagerIntent(Context context, String jumpId) {
		Intent resultIntent;
		resultIntent = new Intent(context, ManagerDetailActivity.class);
		resultIntent.putExtra("manager_id", jumpId);
		return resultIntent;
	}

	private static Intent createProjectIntent(Context context, String jumpId) {
		Intent resultIntent;
		resultIntent = new Intent(context, ProjectDetailActivity.class);
		resultIntent.putExtra("intent_plan_id", jumpId);
		return resultIntent;
	}

	public static PendingIntent createProjectPendingIntent(Context context, String planId) {
		Intent intent = new Intent(context, ProjectDetailActivity.class);
		intent.putExtra("intent_plan_id", planId);
        return buildPendingIntent(context, intent, ProjectDetailActivity.class);
	}

    public static PendingIntent buildPendingIntent(Context context, Intent intent, Class<? extends Activity> activityClass) {
        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your application to the Home screen.
        // Adds the back stack for the Intent (but not the Intent itself)
        // declared in the manifest for the target Activity
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent stack must be built for the same class the intent targets.
        stackBuilder.addParentStack(activityClass);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);
        // Extras do not count for PendingIntent equality, so the request code is derived from the
        // intent including its extras: notifications with different targets get separate ones.
        return stackBuilder.getPendingIntent(intent.toUri(0).hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

	public static PendingIntent createManagerPendingIntent(Context context, String managerId) {
		Intent intent = new Intent(context, ManagerDetailActivity.class);
		intent.putExtra("manager_id", managerId);
		// The stack builder object will contain an artificial back stack for the
		// started Activity.
		// This ensures that navigating backward from the Activity leads out of
		// your application to the Home screen.
		// Adds the back stack for the Intent (but not the Intent itself)
		// declared in the manifest to ManagerDetailActivity
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(ManagerDetailActivity.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(intent);
		return stackBuilder.getPendingIntent(intent.toUri(0).hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static PendingIntent createMessagePendingIntent(Context context, String title, String noticeId) {
		// The stack builder object will contain an artificial back stack for the
		// started Activity.
		// This ensures that navigating backward from the Activity leads out of
		// your application to the Home screen.
		Intent intent = new Intent(context, MessageDetailActivity.class);
		intent.putExtra("message_title", title);
		intent.putExtra("notice_id", noticeId);

		// Adds the back stack for the Intent (but not the Intent itself)
		// declared in the manifest to MessageDetailActivity
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MessageDetailActivity.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(intent);
		return stackBuilder.getPendingIntent(intent.toUri(0).hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static PendingIntent createWebPendingIntent(Context context, String link) {
		Intent intent;
		intent = new Intent(context, MyWebView.class);
		intent.putExtra("orderUrl", link);
		intent.putExtra("hide_bar", true);
		// The stack builder object will contain an artificial back stack for the
		// started Activity.
		// This ensures that navigating backward from the Activity leads out of
		// your application to the Home screen.
		// Adds the back stack for the Intent (but not the Intent itself)
		// declared in the manifest to MyWebView
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MyWebView.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(intent);
		return stackBuilder.getPendingIntent(intent.toUri(0).hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * @return 是否应显示该通知
	 */
	public static boolean applyToNotification(Context context, GTMessageInfo message, NotificationCompat.Builder builder) {
		// A null jump_type always yields false, so nothing is posted.
		boolean valid = false;
		if (message.jump_type != null) {
			switch (message.jump_type) {
				case MESSAGE_DETAIL:
					String targetId = message.member_id;
					// Targets nobody specific when member_id is null or "all" (any case).
					// Otherwise it must equal the logged-in member.
					valid = targetId == null ||
						"all".equalsIgnoreCase(targetId) ||
						TextUtils.equals(UserSession.getMemberId(), targetId);
					// A valid message without text is still shown, but with no click intent.
					if (valid && !TextUtils.isEmpty(message.text)) {
						builder.setContentIntent(NotificationHelper.createMessagePendingIntent(
							context, message.title, message.notice_id
						));
					}
					break;
				case SINGLE_PLAN:
					if (!TextUtils.isEmpty(message.jump_id)) {
						builder.setContentIntent(NotificationHelper.createProjectPendingIntent(context, message.jump_id));
						valid = true;
					}
					break;
				case SINGLE_USER:
					if (!TextUtils.isEmpty(message.jump_id)) {
						builder.setContentIntent(NotificationHelper.createManagerPendingIntent(context, message.jump_id));
						valid = true;
					}
					break;
				case URL:
					if (!TextUtils.isEmpty(message.jump_id)) {
						builder.setContentIntent(NotificationHelper.createWebPendingIntent(context, message.jump_id));
						valid = true;
					}
					break;
				default:
					// Covers NONE. The notification is shown only if it has a title, and it gets
					// no click intent.
					valid = !TextUtils.isEmpty(message.title);
					break;
			}
		}
		return valid;
	}
}
