/*
 * Static UI helpers shared across screens. They load images through Picasso with optional
 * placeholders (including the current user's avatar), show and hide the soft keyboard, size parts
 * of amount text, label BUY/SELL with colours, show the new-version dialog and map service codes
 * to icons. The public image methods funnel into three private loaders, picked by whether a
 * resource placeholder, a Drawable placeholder or none is given. reloadImage cancels the view's
 * pending request before starting a new one. No state is kept between calls.
 */
package com.valnolor.cpb.binding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.domain.account.PromptsRes;
import com.valnolor.cpb.user.login.UpdateDialogHelper;
import com.valnolor.cpb.user.login.mode.VersionCheckingRes;
import com.squareup.picasso.Picasso;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用UI相关的帮助方法
 */
public class UiHelper {

    /**
     * 显示用户头像，以默认头像作为默认图片
     *
     * @param imageView 设置用户头像的控件
     */
    public static void showDefaultHead(ImageView imageView) {
        String avatarUrl = UserSession.getAvatar();
        // The default head resource is both the placeholder and the image shown when the avatar
        // URL is empty.
        loadImage(imageView, R.drawable.user_head_default, avatarUrl);
    }

    /**
     * 显示软键盘
     *
     * @param activity 当前的活动
     * @param editText 对应的输入框
     */
    public static void showSoftInput2(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for no extra show behaviour.
        imm.showSoftInput(editText, 0);
    }

    /**
     * 获得焦点和唤起键盘
     */
    public static void focusAndShowKeyboard(final Activity act, final EditText mEditText) {
        /**
         * 这里一定要设置为true，才能获取到焦点
         */
        mEditText.requestFocus();
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        // The keyboard toggle runs 600 ms later on the Timer's own thread. Cancelling the Timer
        // after that single run lets its thread end.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current state, so if the keyboard is already showing
                // this call hides it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 600);
    }

    /**
     * 隐藏软键盘
     *
     * @param view 当前页面的任意一个根控件
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window supplies the window token, so the keyboard closes
        // whichever field holds focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 构建一个金额SapnableString，小数点前后大小不一样
     *
     * @param number 需要变换的文本
     * @return 通过sizeSpanString变换后的文本内容
     */
    public static SpannableString buildPriceSpan(String number) {
        // Null or empty text is shown as 0.00. Both spans are bounded by the index of the '.', and
        // text without one is drawn entirely at the large size.
        if (number == null || number.equals("")) {
            number = "0.00";
        }
        int decimalPointPos = number.indexOf(".");
        if (decimalPointPos < 0) {
            decimalPointPos = number.length();
        }
        SpannableString sizeSpan = new SpannableString(number);
        // The true flag makes the sizes density-independent. For "128.50" the point is at index 3,
        // so "128" is drawn at 27 and ".50", point included, at 20.
        sizeSpan.setSpan(new AbsoluteSizeSpan(27, true), 0, decimalPointPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan.setSpan(new AbsoluteSizeSpan(20, true), decimalPointPos, number.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sizeSpan;
    }

    /**
     * 弹出显示新版本的对话框
     *
     * @param activity 当前调用的活动
     * @param body     版本信息
     * @return 如果显示了对话框，则返回相关对话框对象；否则返回null
     */
    public static UpdateDialogHelper showVersionDialog(Activity activity, VersionCheckingRes.Body body) {
        // A null body shows nothing and returns null.
        if (body == null) {
            return null;
        }

        UpdateDialogHelper dialogHelper;
        // Type "1" shows the default dialog only when isUpdateNeeded reports that the newest
        // version is needed. Type "2" shows showUpdateDialog without any version comparison. Any
        // other type, including null, returns null.
        if ("1".equals(body.type) && UpdateDialogHelper.isUpdateNeeded(activity, TextFormatter.toStringOrEmpty(body.newestVersion))) {
            dialogHelper = new UpdateDialogHelper(activity);
            dialogHelper.showDefaultUpdateDialog(body.releaseNotes, body.url, TextFormatter.toStringOrEmpty(body.newestVersion));
        } else if ("2".equals(body.type)) {
            dialogHelper = new UpdateDialogHelper(activity);
            dialogHelper.showUpdateDialog(body.releaseNotes, body.url, TextFormatter.toStringOrEmpty(body.newestVersion), false);
        } else {
            return null;
        }
        return dialogHelper;
    }

    /**
     * 构建两种不同的金额显示形式
     *
     * @param textView  控件
     * @param textStr   文本
     */
    public static void setPriceText(TextView textView, String textStr) {
        int len = textStr.substring(textStr.indexOf(".") + 1, textStr.length()).length();

        // All styling comes from buildDecimalSpan at size 25. textStr must not be null, because
        // indexOf is called on it first.
        Spannable sizeSpan = buildDecimalSpan(textStr, 25);
        textView.setText(sizeSpan);
    }

    /**
     * 构建两种不同的小数位显示形式
     *
     * @param str        原始字符串
     * @param sizesPixel 末尾部分的字号，经DensityUtils换算为像素
     * @return 设置了字号的文本
     */
    public static Spannable buildDecimalSpan(String str, int sizesPixel) {
        Spannable WordtoSpan = new SpannableString(str);

        int spanStart = 0;
        int spanLength = 2;
        // Only the last point in the string decides the split.
        int pointIndex = str.lastIndexOf(".");
        int strLength = str.length();

        if (pointIndex >= 0) {

            // Traces: "12.34" has its point at 2 and length 5, so the span starts at 3 with length
            // 2 and covers "34". "12.345" also starts three from the end and covers "34". "12.3"
            // starts at 1 with length 3 and covers "2.3".
            if (strLength > (pointIndex + 3)) {
                spanStart = strLength - 3;
                spanLength = 2;
            } else if (strLength == (pointIndex + 3)) {
                spanStart = strLength - 2;
                spanLength = 2;
            } else {
                spanStart = strLength - 3;
                spanLength = 3;
            }
        } else {
            // Without a point the last two characters are sized, so "1234" sizes "34".
            spanStart = strLength - 2;
            spanLength = 2;
        }

        // Both ends are clamped. A start below 0 comes from text shorter than the chosen span.
        if (spanStart < 0) {
            spanStart = 0;
        }
        // For "5", the start of -1 becomes 0 and the length of 2 becomes 1, so the whole string is
        // sized.
        if (spanStart + spanLength > strLength) {
            spanLength = strLength - spanStart;
        }

        // Without the dip flag AbsoluteSizeSpan takes pixels, which is why the size is converted
        // first. Characters outside the span keep the TextView's own size.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.toPixels(sizesPixel)), spanStart, spanStart + spanLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return WordtoSpan;
    }

    /**
     * 显示BUY/SELL的文字，并根据不同的方向，设置颜色
     *
     * @param directionStr 方向字符串
     * @param directionTv  显示方向TextView
     * @return 方向文字
     */
    public static String applyDirectionLabelPadded(String directionStr, TextView directionTv) {
        String direction;
        // Null and empty both become "", because a switch on a null String throws. "" then falls
        // to the default branch.
        if (TextUtils.isEmpty(directionStr)) {
            directionStr = "";
        }
        switch (directionStr) {
            case "BUY":
                // BUY is shown in red. SELL and any unknown value are shown in light green, and
                // every label carries two trailing spaces.
                directionTv.setTextColor(ResourceUtils.getColor(R.color.red));
                direction = "看多  ";
                break;
            case "SELL":
                directionTv.setTextColor(ResourceUtils.getColor(R.color.light_green));
                direction = "看空  ";
                break;
            default:
                directionTv.setTextColor(ResourceUtils.getColor(R.color.light_green));
                direction = "未知  ";
                break;
        }
        return direction;
    }

    /**
     * 显示BUY/SELL的文字（不带尾部空格），并根据不同的方向，设置颜色
     *
     * @param directionStr 方向字符串
     * @param directionTv  显示方向TextView
     * @return 方向文字
     */
    public static String applyDirectionLabel(String directionStr, TextView directionTv) {
        String direction;
        // Same mapping and colours as the padded variant, without the trailing spaces.
        if (TextUtils.isEmpty(directionStr)) {
            directionStr = "";
        }
        switch (directionStr) {
            case "BUY":
                directionTv.setTextColor(ResourceUtils.getColor(R.color.red));
                direction = "看多";
                break;
            case "SELL":
                directionTv.setTextColor(ResourceUtils.getColor(R.color.light_green));
                direction = "看空";
                break;
            default:
                directionTv.setTextColor(ResourceUtils.getColor(R.color.light_green));
                direction = "未知";
                break;
        }
        return direction;
    }

    /**
     * 显示BUY/SELL的文字，未知方向时返回空白且不设置颜色
     *
     * @param directionStr 方向字符串
     * @param directionTv  显示方向TextView
     * @return 方向文字
     */
    public static String applyDirectionLabelOrBlank(String directionStr, TextView directionTv) {
        String direction;
        // Only null is replaced here. "" also reaches the default branch, which leaves the colour
        // untouched and returns four spaces instead of a label.
        if (directionStr == null) {
            directionStr = "";
        }
        switch (directionStr) {
            case "BUY":
                directionTv.setTextColor(ResourceUtils.getColor(R.color.red));
                direction = "看多";
                break;
            case "SELL":
                directionTv.setTextColor(ResourceUtils.getColor(R.color.light_green));
                direction = "看空";
                break;
            default:
                direction = "    ";
                break;
        }
        return direction;
    }

    /**
     * 取消控件上正在进行的图片加载
     *
     * @param imageView ImageView控件
     */
    public static void showDefaultImage(ImageView imageView) {
        // This only cancels any Picasso request pending for the view; no image is set.
        loadDefaultImage(imageView);
    }


    /**
     * 加载图片
     *
     * @param imageView 图片控件
     * @param resId     默认图片的Id，为0时不使用默认图片
     * @param urlStr    图片地址
     */
    public static void loadImage(ImageView imageView, int resId, String urlStr) {
        // A resId of 0 means no placeholder, so the plain loader runs. That loader leaves the view
        // unchanged when the URL is empty.
        if (resId == 0) {
            loadUrl(imageView, urlStr);
        } else {
            loadUrlWithPlaceholder(imageView, urlStr, resId);
        }
    }

    /**
     * 加载图片
     *
     * @param imageView   图片控件
     * @param placeholder 默认图片，为null时不使用默认图片
     * @param urlStr      图片地址
     */
    public static void loadImageWithFallback(ImageView imageView, Drawable placeholder, String urlStr) {
        // A null Drawable means no placeholder, so the plain loader runs, as in loadImage.
        if (placeholder == null) {
            loadUrl(imageView, urlStr);
        } else {
            loadUrlWithDrawable(imageView, urlStr, placeholder);
        }
    }

    /**
     * 加载图片
     *
     * @param imageView 图片控件
     * @param urlStr    图片地址
     */
    public static void loadUrl(ImageView imageView, String urlStr) {
        loadUrlOnly(imageView, urlStr);
    }

    /**
     * 重新加载图片
     *
     * @param imageView 图片控件
     * @param resId     默认图片的ID
     * @param urlStr    图片地址
     */
    public static void reloadImage(ImageView imageView, int resId, String urlStr) {
        // 先取消之前的加载
        showDefaultImage(imageView);
        // 再尝试加载图片
        loadImage(imageView, resId, urlStr);
    }

    private static void loadDefaultImage(ImageView imageView) {
        // Cancelling by view drops any request still pending for it, so a late result cannot
        // overwrite the image loaded next.
        Picasso.with(AppInitializer.getAppContext()).cancelRequest(imageView);
    }

    /**
     * 加载图片
     *
     * @param imageView    显示图片的控件
     * @param url          图片的地址
     * @param defaultResId 默认的图片
     */
    private static void loadUrlWithPlaceholder(ImageView imageView, String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            // With no URL, the placeholder resource itself is loaded as the image.
            Picasso.with(imageView.getContext()).load(defaultResId).into(imageView);
        } else {
            // stableKey(url) makes the URL the cache key, and the placeholder shows until the
            // download finishes.
            Picasso.with(imageView.getContext()).load(url).stableKey(url).placeholder(defaultResId).into(imageView);
        }
    }

    /**
     * 加载图片
     *
     * @param imageView    显示图片的控件
     * @param url          图片的地址
     * @param defaultDrawable 默认图片对应的Drawable
     */
    private static void loadUrlWithDrawable(ImageView imageView, String url, Drawable defaultDrawable) {
        if (TextUtils.isEmpty(url)) {
            // With no URL, the Drawable is set on the view directly, without going through
            // Picasso.
            imageView.setImageDrawable(defaultDrawable);
        } else {
            Picasso.with(imageView.getContext()).load(url).stableKey(url).placeholder(defaultDrawable).into(imageView);
        }
    }

    /**
     * 加载图片
     *
     * @param imageView 显示图片的控件
     * @param url       图片的地址
     */
    private static void loadUrlOnly(ImageView imageView, String url) {
        // An empty or null URL does nothing, and the view keeps whatever it shows.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(imageView.getContext()).load(url).stableKey(url).into(imageView);
        }
    }

    /**
     * 获取商品品种icon
     *
     * @param servEntity 商品信息
     * @return icon资源id
     */
    public static int getServIcon(PromptsRes.Serv servEntity) {
        // Unknown codes return 0, which is never a valid resource id. servEntity.serv must not be
        // null, because a switch on a null String throws.
        int icon = 0;
        switch (servEntity.serv) {
            case "jyzdStock":
                icon = R.drawable.product_type_stock_ic;
                break;
            case "jyzdAu":
                icon = R.drawable.product_type_au_img;
                break;
            case "tzbft":
                icon = R.drawable.product_type_tiaozhan_bft_ic;
                break;
            case "jyzdSpif":
                icon = R.drawable.product_type_futures_ic;
                break;
            case "jyzdAg":
                icon = R.drawable.product_type_ag_img;
                break;
            case "fx":
                icon = R.drawable.forexfirm_image;
                break;

        }
        return icon;
    }
}
