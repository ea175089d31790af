/*
 * Shows a grid of seven share targets and, when one is tapped, shortens the share URL and hands
 * title, text, link and icon to ShareSDK's OnekeyShare for that platform, or shows a QR code
 * dialog. Construction builds per-platform image paths under the external cache, registers with
 * the WeChat API, fills the grid and requests the server share configuration. That response fills
 * any share fields the caller left empty and starts icon downloads, which land in the cache files
 * through onLoaded. Taps do nothing until the configuration has arrived. Each handled tap is
 * reported to an optional ShareStatistician and then to an optional OnShareItemClickListener.
 */
package com.valnolor.cpb.account.more;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkClient.AbstractCallback;
import com.valnolor.comm.util.ToastHelper;
import com.valnolor.cpb.bitmap.ImageLoader;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.util.QrCodeUtils;
import com.cydarex.jyh.util.SinaApi;
import com.cydarex.jyh.wxapi.ShareImageCache;
import com.cydarex.jyh.wxapi.ShareRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享布局
 */

public class ShareView extends LinearLayout implements ImageLoader.LoadCallback {

    /**
     * Kept from init and used for toasts, dialogs and OnekeyShare.show.
     */
    private Context context;

    private GridView gridView;

    private TextView titleView;

    private ShareImageCache shareImageCache;

    private ImageLoader imageLoader;

    /**
     * Maps each grid label to its icon drawable in insertion order; getData turns it into the grid
     * items, and the click handler reads the drawable back to pick the target.
     */
    Map<String, Integer> shareIcons;

    /**
     * Ends with a slash so the file names below append directly; onLoaded writes the downloaded
     * platform icons to these paths.
     */
    private String cacheDir;
    private String weChatImagePath;
    private String momentsImagePath;
    private String qqImagePath;
    private String weiboImagePath;
    private String qzoneImagePath;
    private String contactsImagePath;

    /**
     * These four fields come from updateShareInfo or, when still empty, from the server's sinaWb
     * entry.
     */
    private String shareUrl;
    private String shareContent;
    private String shareIcon;
    private String shareTitle;
    /**
     * Set only when updateShareInfo receives a non-empty icon; showQrCodeDialog renders a QR
     * bitmap only when it is true.
     */
    private boolean hasCustomIcon = false;

    /**
     * Result of the last shortening in shareTo, or null after a failed one; dispatchShare falls
     * back to shareUrl when it is null.
     */
    private String shortUrl;

    private OnShareItemClickListener shareItemClickListener;
    private ShareStatistician statistician;
    private IWXAPI wxApi;
    /**
     * Stays null until getShares returns a non-null body; the click handler ignores taps while it
     * is null, and dispatchShare reads per-platform titles and icons from it.
     */
    private ShareRes shareRes;

    public void setStatistician(ShareStatistician statistician) {
        this.statistician = statistician;
    }

    /**
     * Every constructor delegates to init with its attributes and style.
     */
    public ShareView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.cacheDir = context.getExternalCacheDir().getAbsolutePath() + "/wexcache/";
        this.weChatImagePath = this.cacheDir + "weiChat.jpg";
        this.momentsImagePath = this.cacheDir + "weiChatMom.jpg";
        this.qqImagePath = this.cacheDir + "qq.jpg";
        this.weiboImagePath = this.cacheDir + "weibo.jpg";
        this.qzoneImagePath = this.cacheDir + "Qzone.jpg";
        this.contactsImagePath = this.cacheDir + "contacts.jpg";
        // Attaches view_share's children to this LinearLayout, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_share, this, true);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.gridView = (GridView) findViewById(R.id.custom_share_gridview);

        this.context = context;
        // Created and registered here; the WeChat and Moments taps use it to check that the client
        // is installed and supports the API.
        this.wxApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", false);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");

        this.shareImageCache = new ShareImageCache();
        this.shareImageCache.saveShareImage("/share_logo.png");
        this.shareImageCache.saveShareImage("/icon_name.png");

        // initShareIcons must come first, because the ShareAdapter built in initGridView reads
        // shareIcons through getData as soon as it is constructed.
        initShareIcons();
        initGridView();

        //加载分享配置
        ApiRequests.getShares(new ApiCallback<ShareRes>() {
            @Override
            public void ok(ShareRes res) {
                // Only the sinaWb entry supplies defaults, and only for fields still empty. If
                // setShareMessage("u") ran before this response, shareUrl stays "u" while the
                // title, icon and content come from the server.
                if (res.body != null) {
                    shareRes = res;
                    //未设置的项使用服务端的默认值
                    if (shareRes.body.sinaWb != null) {
                        shareUrl = TextUtils.isEmpty(shareUrl) ? shareRes.body.sinaWb.shareUrl : shareUrl;
                        shareIcon = TextUtils.isEmpty(shareIcon) ? shareRes.body.sinaWb.shareIcon : shareIcon;
                        shareTitle = TextUtils.isEmpty(shareTitle) ? shareRes.body.sinaWb.shareTitle : shareTitle;
                        shareContent = TextUtils.isEmpty(shareContent) ? shareRes.body.sinaWb.shareContent : shareContent;
                    }
                    downloadShareImages();
                }
            }
        });
    }

    /**
     * 设置分享链接
     *
     * @param message 分享的链接
     */
    public void setShareMessage(String message) {
        // Sets only the URL; the null arguments leave the other fields unchanged.
        updateShareInfo(message, null, null, null);
    }

    public void setShareInfo(String url, String icon) {
        updateShareInfo(url, icon, null, null);
    }

    /**
     * A null or empty argument leaves its field unchanged, so a later call can replace a single
     * value without clearing the others.
     */
    public void updateShareInfo(String url, String icon, String title, String content) {
        if (!TextUtils.isEmpty(url)) {
            shareUrl = url;
        }
        if (!TextUtils.isEmpty(icon)) {
            shareIcon = icon;
            hasCustomIcon = true;
        }
        if (!TextUtils.isEmpty(title)) {
            shareTitle = title;
        }
        if (!TextUtils.isEmpty(content)) {
            shareContent = content;
        }
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    private void initShareIcons() {
        // Insertion order fixes the grid order: positions 0 to 6 are 微信, 朋友圈, 微博, QQ, QQ空间, 手机通讯录
        // and 二维码.
        shareIcons = new LinkedHashMap<>();
        shareIcons.put("微信", R.drawable.weixin_custom_share);
        shareIcons.put("朋友圈", R.drawable.wx_zone_custom_share);
        shareIcons.put("微博", R.drawable.weibo_custom_share);
        shareIcons.put("QQ", R.drawable.qq_custom_share);
        shareIcons.put("QQ空间", R.drawable.qzone_custom_share);
        shareIcons.put("手机通讯录", R.drawable.address_custom_share);
        shareIcons.put("二维码", R.drawable.qr_custom_share);
    }

    private void initGridView() {
        gridView.setAdapter(new ShareAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Until shareRes is set, a tap is only traced and nothing is shared or reported.
                if (shareRes != null && position != 7) {
                    // getData rebuilds the list from the same ordered map the adapter used, so the
                    // position picks the same item. The branch is chosen by drawable id rather
                    // than by position.
                    Map<String, Object> item = getData().get(position);
                    int img = (int) item.get("img");
                    switch (img) {
                        case R.drawable.address_custom_share:
                            if (statistician != null) statistician.onContactsClick();
                            shareTo(ShortMessage.NAME);
                            break;
                        case R.drawable.qq_custom_share:
                            if (statistician != null) statistician.onQqClick();
                            shareTo(QQ.NAME);
                            break;
                        case R.drawable.qr_custom_share:
                            if (statistician != null) statistician.onQrCodeClick();
                            shareTo("QrCode");
                            break;
                        case R.drawable.qzone_custom_share:
                            if (statistician != null) statistician.onQzoneClick();
                            shareTo(QZone.NAME);
                            break;
                        case R.drawable.weibo_custom_share:
                            if (statistician != null) statistician.onWeiboClick();
                            shareTo(SinaWeibo.NAME);
                            break;
                        case R.drawable.weixin_custom_share:
                            if (statistician != null) statistician.onWeChatClick();
                            // Without an installed WeChat client that supports the API, a
                            // two-second toast is shown and nothing is shared; the tap is still
                            // counted by the statistician.
                            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                                shareTo(Wechat.NAME);
                            } else {
                                ToastHelper.getInstance().showToast(context, "很抱歉，你尚未安装微信客户端，请先下载安装", 2000).show();
                            }
                            break;
                        case R.drawable.wx_zone_custom_share:
                            if (statistician != null) statistician.onMomentsClick();
                            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                                shareTo(WechatMoments.NAME);
                            } else {
                                ToastHelper.getInstance().showToast(context, "很抱歉，你尚未安装微信客户端，请先下载安装", 2000).show();
                            }
                            break;
                    }

                    // Called right after the share starts, because shareTo is asynchronous, and
                    // also after the WeChat toast case.
                    if (shareItemClickListener != null) {
                        shareItemClickListener.onItemShared();
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * The dialog is shown before the bitmap is set, because QrCodeDialog binds its ImageView in
     * onCreate, which runs during show. The 500-size code carries the launcher icon and is drawn
     * only when hasCustomIcon is true.
     */
    private void showQrCodeDialog(String content) {
        QrCodeDialog dialog = new QrCodeDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (hasCustomIcon) {
            Bitmap icon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_launcher);
            dialog.setQrBitmap(QrCodeUtils.createQrCode(content, 500, icon));
        }
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        shareItemClickListener = listener;
    }

    /**
     * Shortens shareUrl through SinaApi and then dispatches to the target either way: a success
     * stores the short link, and an error clears shortUrl so the full URL is used.
     */
    private void shareTo(final String target) {
        SinaApi.shorten(shareUrl, new AbstractCallback() {
            @Override
            public void onSuccess(Object result) {
                handleShortUrl((String) result);
            }

            public void handleShortUrl(String shortUrl) {
                ShareView.this.shortUrl = shortUrl;
                dispatchShare(target);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                ShareView.this.shortUrl = null;
                dispatchShare(target);
            }
        });
    }

    /**
     * The short link is preferred over shareUrl. Titles and icons come from each platform's server
     * entry, and the text from shareContent. Weibo and SMS append the link to the text instead of
     * passing it as a URL, and SMS sends no image. "QrCode" encodes the link in a dialog, and any
     * other target does nothing.
     */
    private void dispatchShare(String target) {

        if (null != target) {
            String url;
            if (shortUrl == null) {
                url = shareUrl;
            } else {
                url = shortUrl;
            }
            Logger.i("shareview", url);
            if (TextUtils.equals(target, Wechat.NAME)) {
                showOneKeyShare(Wechat.NAME, shareRes.body.weChat.shareTitle,
                        shareContent, url, shareRes.body.weChat.shareIcon);
            } else if (TextUtils.equals(target, WechatMoments.NAME)) {
                showOneKeyShare(WechatMoments.NAME, shareRes.body.moments.shareTitle,
                        shareContent, url, shareRes.body.moments.shareIcon);
            } else if (TextUtils.equals(target, SinaWeibo.NAME)) {
                showOneKeyShare(SinaWeibo.NAME, shareRes.body.sinaWb.shareTitle,
                        shareContent + url, null, shareRes.body.sinaWb.shareIcon);
            } else if (TextUtils.equals(target, QQ.NAME)) {
                showOneKeyShare(QQ.NAME, shareRes.body.qqIm.shareTitle, shareContent,
                        url, shareRes.body.qqIm.shareIcon);
            } else if (TextUtils.equals(target, QZone.NAME)) {
                showOneKeyShare(QZone.NAME, shareRes.body.qqZone.shareTitle,
                        shareContent, url, shareRes.body.qqZone.shareIcon);
            } else if (TextUtils.equals(target, ShortMessage.NAME)) {
                showOneKeyShare(ShortMessage.NAME, shareRes.body.contacts.shareTitle,
                        shareContent + url, "", null);
            } else if (TextUtils.equals(target, "QrCode")) {
                showQrCodeDialog(url);
            }
        }
    }

    /**
     * Each value is applied only when non-empty, and the title doubles as the site name whenever a
     * URL is given. Setting the platform directs the share to that one target.
     */
    private void showOneKeyShare(String platform, String title, String content, String Url, String ImageUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        if (!TextUtils.isEmpty(title))
            oks.setTitle(title);
        // text是分享文本
        if (!TextUtils.isEmpty(content)) {
            oks.setText(content);
            oks.setComment(content);
        }
        if (!TextUtils.isEmpty(Url)) {
            oks.setUrl(Url);
            oks.setTitleUrl(Url);
            oks.setSiteUrl(Url);
            oks.setSite(title);
        }
        if (!TextUtils.isEmpty(ImageUrl))
            oks.setImageUrl(ImageUrl);
        oks.setSilent(true);

        oks.setPlatform(platform);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(4);
        // A failure shows 推荐好友失败 (recommendation failed) and a completion shows 推荐好友成功
        // (recommendation succeeded); a cancel is only logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d("Test", " setCallback onError ");
                ToastHelper.getInstance().showToast(context, "推荐好友失败", 2000).show();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                Logger.d("Test", " setCallback onComplete ");
                ToastHelper.getInstance().showToast(context, "推荐好友成功", 2000).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d("Test", " setCallback onCancel ");
            }
        });
        oks.show(context);
    }

    /**
     * Loads five platform icons to their own cache paths, with the disk cache enabled; the
     * contacts path is not loaded. Any exception, such as a missing platform entry in the body, is
     * printed and skips the loads that follow it.
     */
    private void downloadShareImages() {
        try {
            imageLoader = new ImageLoader(AppInitializer.getAppContext());
            imageLoader.setDiskCacheEnabled(true);
            imageLoader.load(shareRes.body.weChat.shareIcon, this, weChatImagePath);
            imageLoader.load(shareRes.body.sinaWb.shareIcon, this, weiboImagePath);
            imageLoader.load(shareRes.body.qqIm.shareIcon, this, qqImagePath);
            imageLoader.load(shareRes.body.moments.shareIcon, this, momentsImagePath);
            imageLoader.load(shareRes.body.qqZone.shareIcon, this, qzoneImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a snapshot of getData when the adapter is constructed. getItem returns the position
     * itself, and every id is 0.
     */
    class ShareAdapter extends BaseAdapter {
        List<Map<String, Object>> items = getData();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ShareItemHolder holder;
            // A recycled convertView brings its ShareItemHolder in the tag, so the subviews are
            // looked up only once per inflated cell.
            if (convertView == null) {
                holder = new ShareItemHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_share_gridview, null);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.custom_share_icon);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.custom_share_title);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            if (position != 7) {
                holder.iconView.setBackgroundResource((Integer) items.get(position)
                        .get("img"));
                holder.titleView.setText((String) items.get(position).get("title"));
            }
            return convertView;
        }

    }

    /**
     * Builds a fresh list with one map per shareIcons entry, holding the label under "title" and
     * the drawable id under "img", in the map's order.
     */
    List<Map<String, Object>> getData() {
        List<Map<String, Object>> items = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        for (Map.Entry<String, Integer> entry : shareIcons.entrySet()) {
            item = new HashMap<>();
            item.put("title", entry.getKey());
            item.put("img", entry.getValue());
            items.add(item);
        }
        return items;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String url, String imagePath) {
        File tempFileDir = new File(cacheDir);
        if (!tempFileDir.exists()) tempFileDir.mkdirs();

        if (bitmap != null) {
            File file = new File(imagePath);
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
    }

    @Override
    public void onError(String url, String imagePath, String msg) {

    }

    /**
     * 分享事件回调
     */
    public interface OnShareItemClickListener {
        /**
         * 点击了某个分享项
         */
        void onItemShared();
    }

    /**
     * Binds its views in onCreate, so setQrBitmap can be called only after show.
     */
    static class QrCodeDialog extends Dialog {
        private ImageView qrImageView;
        private TextView messageView;

        public QrCodeDialog(Context context) {
            super(context, R.style.dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.qr_code_view);
            qrImageView = (ImageView) findViewById(R.id.iv_qr);
            messageView = (TextView) findViewById(R.id.tv_code_message);
        }

        public void setQrBitmap(Bitmap bitmap) {
            qrImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Reports each grid tap as a Umeng event, sent with the given activity and the matching
     * GAEvents id for each platform.
     */
    public static class ActivityShareStatistician implements ShareStatistician {

        private final Activity activity;

        public ActivityShareStatistician(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onWeChatClick() {
            UmengAnalytics.onEvent(activity, GAEvents.JYH_USERCENTER_MORE_SHARE_WECHAT
                    .eventId);
        }

        @Override
        public void onMomentsClick() {
            UmengAnalytics.onEvent(activity, GAEvents.JYH_USERCENTER_MORE_SHARE_FRIEND
                    .eventId);
        }

        @Override
        public void onWeiboClick() {
            UmengAnalytics.onEvent(activity, GAEvents.JYH_USERCENTER_MORE_SHARE_WEIBO
                    .eventId);
        }

        @Override
        public void onQqClick() {
            UmengAnalytics.onEvent(activity, GAEvents.JYH_USERCENTER_MORE_SHARE_QQ
                    .eventId);
        }

        @Override
        public void onQzoneClick() {
            UmengAnalytics.onEvent(activity, GAEvents.JYH_USERCENTER_MORE_SHARE_QQSPACE
                    .eventId);
        }

        @Override
        public void onContactsClick() {
            UmengAnalytics.onEvent(activity, GAEvents.JYH_USERCENTER_MORE_SHARE_ADDRESS
                    .eventId);
        }

        @Override
        public void onQrCodeClick() {
            UmengAnalytics.onEvent(activity, GAEvents.JYH_USERCENTER_MORE_SHARE_QRCODE
                    .eventId);
        }
    }

    /**
     * One callback for each grid target, called before that target's share starts.
     */
    public interface ShareStatistician {
        void onWeChatClick();

        void onMomentsClick();

        void onWeiboClick();

        void onQqClick();

        void onQzoneClick();

        void onContactsClick();

        void onQrCodeClick();
    }

    /**
     * Stored as the grid cell's tag so a recycled cell can reuse its icon and title views.
     */
    public static final class ShareItemHolder {
        public ImageView iconView;
        public TextView titleView;
    }


}
