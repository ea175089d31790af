/*
 * Presents one notification to a data-bound layout and handles taps on it. setNotification copies
 * the notice's fields into the observable fields, formats its creation time and keeps the notice.
 * readDetail then uses that kept notice: it opens the intent NotificationHelper resolves for it
 * or, when there is none, marks an unread notice as read. Until a notice with a noticeId has been
 * set, readDetail does nothing.
 */
package com.cydarex.jyh.vm;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.context.NotificationHelper;
import com.cydarex.jyh.domain.Notification;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通知详情
 */
public class NotificationInfo extends BaseViewModel {
    /**
     * 通知标题
     */
    public ObservableField<String> title = new ObservableField<>();

    /**
     * 通知分类
     */
    public ObservableField<String> sendType = new ObservableField<>("系统通知");

    /**
     * 格式化后的时间表示
     */
    public ObservableField<String> sendTime = new ObservableField<>();

    /**
     * 内容摘要
     */
    public ObservableField<String> contentSummary = new ObservableField<>();

    /**
     * 通知内容
     */
    public ObservableField<String> content = new ObservableField<>();
    /**
     * Set only by setNotification and only for a notice with a noticeId; readDetail returns early
     * while it is null.
     */
    private Notification notification;
    /**
     * Formatter supplied by the caller and applied to each notice's gmtCreate, which is treated as
     * epoch milliseconds.
     */
    private final SimpleDateFormat format;

    public NotificationInfo(NavHost navHost, SimpleDateFormat format) {
        super(navHost);
        this.format = format;
    }

    public void setNotification(Notification notice) {
        // A null notice, or one without a noticeId, is ignored and leaves every field showing its
        // previous values.
        if (notice != null && notice.noticeId != null) {
            title.set(notice.title);
            sendType.set(notice.sendType);
            content.set(notice.content);
            // The summary is filled with the full content only when parseExtension returns
            // non-null. Otherwise it keeps its earlier value, which starts as null.
            if (notice.parseExtension() != null) {
                contentSummary.set(notice.content);
            }
            sendTime.set(format.format(new Date(notice.gmtCreate)));
            this.notification = notice;
        }
    }

    public void readDetail(View view) {
        Activity activity = getAup().getHostActivity();
        if (activity == null || notification == null) return;

        UmengAnalytics.onEvent(activity, GAEvents.MYACCOUNT_MESSAGE_MESSAGELIST_MESSAGEDETAIL.eventId);
        // An intent from NotificationHelper is started as is. This path does not mark the notice
        // read here.
        Intent intent = NotificationHelper.resolveClickIntent(activity, notification);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            // With no intent to open, only a notice whose operateStatus is exactly "UN_READ" is
            // marked read, by its noticeId.
            if ("UN_READ".equals(notification.operateStatus)) {
                NotificationHelper.markNoticeRead(notification.noticeId);
            }
        }
    }
}
