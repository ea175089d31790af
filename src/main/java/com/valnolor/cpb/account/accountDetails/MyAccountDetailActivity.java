/*
 * Shows and edits the signed-in user's account details: avatar, nickname, bound mobile, plan short
 * name, last login time, and Weibo and WeChat bindings. Cached session values fill the screen
 * first. loadMemberInfo then fetches the member record and overwrites both the views and the
 * bind-state fields that onClick and showBindConfirm read to choose between binding and unbinding.
 * Changing the avatar is a chain: camera or gallery, then a cursor loader for gallery picks, then
 * the crop screen, then an upload. The steps hand off through onActivityResult and the shared
 * selectPath and saveSelectPath fields. Third-party binding runs an OAuth step, then
 * bindThirdParty or the shared bindCallback, and always ends by reloading the member record.
 */
package com.valnolor.cpb.account.accountDetails;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.sqlite.LoginRecordStore;
import com.valnolor.comm.sqlite.UserInfoStore;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.ToastHelper;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.FragmentActivityBase;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.account.BindThirdPartyRes;
import com.valnolor.cpb.domain.account.UploadImg;
import com.valnolor.cpb.safety.mode.MemberInfo;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.cpb.user.mode.GetUserInfo;
import com.cydarex.commonlib.CompatUtils;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.commonlib.IntentUriUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.context.LockManager;
import com.cydarex.jyh.context.WxApiHelper;
import com.cydarex.jyh.ui.project.create.CreateProjectActivity;
import com.cydarex.jyh.ui.user.binds.BindMobileAcitivity;
import com.cydarex.jyh.util.PermissionUtils;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.cydarex.jyh.wxapi.WxApiEventHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class MyAccountDetailActivity extends FragmentActivityBase
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Decoded crop result, kept in a field so the upload callback can still show it on the head
     * view when the response arrives.
     */
    private Bitmap croppedBitmap = null; // 切割后的bitmap
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult's switch, so
     * each must differ from the others and from the literal codes matched there.
     */
    private final int requestCamera = 1;  //相机
    private final int requestGallery = 2; //相册
    private final int requestCrop = 31;//裁图
    public final int requestBack = 4;
    public final int requestNickname = 6;  //设置昵称
    /**
     * Also handed to WxApiHelper.launchAppRequest; onActivityResult deliberately does nothing for
     * it.
     */
    public final int requestOther = 10;  //设置第三方绑定
    /**
     * Directory under the external storage root that holds camera shots, compressed gallery copies
     * and crop output.
     */
    private File imageDir;
    /**
     * Content Uri of the last gallery pick; saveCompressedImage reads from it when the media store
     * has no file path for the image.
     */
    private Uri imageUri;
    /**
     * Path the crop screen reads from; set by onCameraResult or onLoadFinished just before the
     * crop screen starts.
     */
    private String selectPath; //手机图片路径
    private ViewGroup headLayout;
    private ViewGroup enlargedHeadLayout;
    private ImageView headImageView;
    private ImageView enlargedHeadView;
    /**
     * File name of the pending camera shot; saved and restored with instance state so
     * onCameraResult can rebuild the path after recreation.
     */
    private String picName; //图片的名字
    /**
     * Path the crop screen writes to; the crop result handler decodes it, uploads the bitmap and
     * then deletes the file.
     */
    private String saveSelectPath;
    private String nickname;
    private String mobile;
    private TextView nicknameText;
    private ImageView arrowImageView;
    private TextView phoneText;
    private GesturePwdHelper imageSelectHelper;
    private FragmentManager fragmentManager;
    private TextView weiboText;
    private TextView weixinText;
    private TextView brandText;
    private ImageView brandArrowImageView;
    private View brandLayout;
    /**
     * 0 when the member has neither a mobile nor identity-card info, 2 when both exist, 1
     * otherwise; only state 0 lets the mobile row open the binding screen.
     */
    private int mobileBindState = 0;
    private int phoneBindState;
    /**
     * Social bind states: 1 means bound and 2 means not bound, as set by loadMemberInfo; onClick
     * passes the value to showBindConfirm to pick bind or unbind.
     */
    private int weiboBindState = 2;
    private int weixinBindState = 2;
    private TextView loginTimeText;
    private View scrollView;
    private AuthInfo weiboAuthInfo;
    private SsoHandler weiboSsoHandler;
    private String weixinUid;
    private String weiboUid;
    private String identityUid;
    /**
     * Either "2" (Weibo) or "3" (WeChat), set just before an unbind request so bindCallback knows
     * which label to reset.
     */
    private String bindSource;
    private WxApiEventHandler wxAuthCallback;
    /**
     * 1 means bind, 2 means unbind, 0 means no pending action; set by showBindConfirm and consumed
     * once by the WeChat auth callback, which resets it to 0.
     */
    private int wxBindMode = 0;
    /**
     * Set when a WeChat auth response arrives; while true, a back press with an empty fragment
     * stack clears the flag instead of finishing.
     */
    private boolean authInProgress = false;
    /**
     * Shared response handler for both unbind paths, Weibo SSO and WeChat; built in initViews so
     * it exists before any bind dialog can be confirmed.
     */
    private NetworkCallback<EmptyRes> bindCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates through data binding; initViews must run before bindClickListeners, because the
        // latter uses the view fields that initViews fills.
        DataBindingUtil.setContentView(this, R.layout.my_account_detail_activity);
        setHomeButtonEnabled(true);
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        // Only built here; openCamera and the gallery option create the directory on disk before
        // anything is written into it.
        imageDir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/image/"); //手机裁剪图片路径
        headLayout = (ViewGroup) findViewById(R.id.rl_image_head);
        enlargedHeadView = (ImageView) findViewById(R.id.iv_me);
        enlargedHeadLayout = (RelativeLayout) findViewById(R.id.image_layout);
        fragmentManager = getSupportFragmentManager();
        nicknameText = (TextView) findViewById(R.id.nickname);
        arrowImageView = (ImageView) findViewById(R.id.arrowName);
        headImageView = (ImageView) findViewById(R.id.userHead);
        phoneText = (TextView) findViewById(R.id.phoneNumber);
        scrollView = findViewById(R.id.scrollView);
        // The helper gets the activity; onActivityResult forwards unmatched results to it whenever
        // the fragment back stack is empty.
        imageSelectHelper = new GesturePwdHelper(this);
        imageSelectHelper.setupViews();

        weiboText = (TextView) findViewById(R.id.weibo);
        weixinText = (TextView) findViewById(R.id.weixin);
        loginTimeText = (TextView) findViewById(R.id.tv_loginTime);
        brandText = (TextView) findViewById(R.id.tv_brand);
        brandArrowImageView = (ImageView) findViewById(R.id.iv_brand);
        brandLayout = findViewById(R.id.lay_brand);
        brandLayout.setOnClickListener(this);
        // Starts with an empty name, so the row shows the unset label and stays clickable until
        // loadMemberInfo supplies planShortName.
        showBrandName("");
        // Cached session values appear at once, and the network load that follows replaces them
        // with the server's values.
        showCachedInfo();
        loadMemberInfo();
        authInProgress = false;

        // One callback serves every unbind request; its ok() relies on bindSource having been set
        // by the caller beforehand.
        bindCallback = new NetworkCallback<EmptyRes>(this) {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                dismissLoading();
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult,
                                          EmptyRes Res) {
                // Shows the server's check message and returns true, telling the base callback
                // that the failure is handled.
                ToastHelper.getInstance()
                        .showToastAtBottom(getApplicationContext(),
                                checkResult.errorMsg, Toast.LENGTH_LONG)
                        .show();
                return true;
            }

            @Override
            public void ok(EmptyRes Res) {
                // Success requires both a body and a checkResult. For example, with bindSource "3"
                // the WeChat label goes back to the unbound text and the reload then refreshes the
                // bind states.
                if (Res.body != null
                        && Res.body.checkResult != null) {
                    ToastHelper.getInstance()
                            .showToastAtBottom(getApplicationContext(),
                                    getString(R.string.bind_relieve_success),
                                    Toast.LENGTH_LONG)
                            .show();
                    if (TextFormatter.toStringOrEmpty(bindSource).equals("2")) {
                        weiboText.setText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.bind_non));
                    } else if (TextFormatter.toStringOrEmpty(bindSource).equals("3")) {
                        weixinText.setText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.bind_non));
                    }
                    loadMemberInfo();
                } else {
                    ToastHelper.getInstance()
                            .showToastAtBottom(getApplicationContext(),
                                    getString(R.string.failure),
                                    Toast.LENGTH_LONG)
                            .show();
                }

            }

        };
    }

    private void loadMemberInfo() {
        showLoading();
        // ok() first updates the shared session and then the views, so other screens reading
        // UserSession see the fresh record too.
        ApiRequests.getAccountDetail(new NetworkCallback<MemberInfo>(this) {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                dismissLoading();
            }

            @Override
            public boolean onHeadError(Head head, MemberInfo res) {
                // The head message is toasted only when the base class did not handle the error;
                // returning true marks it handled either way.
                if (!super.onHeadError(head, res)) {
                    ToastUtils.showShort(head.msg);
                }
                return true;

            }

            @Override
            public void ok(MemberInfo res) {
                UserSession.updateFromMemberInfo(res);
                // Example: a mobile but no identity info gives 1, both give 2, neither gives 0,
                // and only 0 leaves the mobile row actionable.
                if (TextUtils.isEmpty(res.body.mobile)
                        && res.body.identityCardBindInfo == null) {
                    mobileBindState = 0;

                } else {
                    if (!TextUtils.isEmpty(res.body.mobile)
                            && res.body.identityCardBindInfo != null) {
                        mobileBindState = 2;
                    } else {
                        mobileBindState = 1;
                    }
                    phoneText.setText(res.body.mobile);
                    // The arrow marks the row as tappable, so it is hidden once anything is bound.
                    arrowImageView.setVisibility(View.INVISIBLE);
                }
                nicknameText.setText(res.body.nickname);
                nickname = res.body.nickname;
                UiHelper.loadUrl(headImageView, res.body.headIconUrl);

                mobile = res.body.mobile;
                // This overwrites the value set above, and a bindInfo entry of type "1" can
                // override it again with that entry's nickname.
                phoneText.setText(mobile);
                String planShortName = res.body.planShortName;
                showBrandName(planShortName);
                // Both social states start at unbound before the scan, so a binding missing from
                // the list shows as unbound.
                if (res.body.bindInfo == null) {
                    weiboBindState = 2;
                    weixinBindState = 2;
                    weixinText.setText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.bind_non));
                    weiboText.setText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.bind_non));
                } else {

                    weixinText.setText(TextFormatter.toStringOrEmpty(ResourceUtils.getString(AppInitializer.getAppContext(),
                            R.string.bind_non)));
                    weiboText.setText(TextFormatter.toStringOrEmpty(ResourceUtils.getString(AppInitializer.getAppContext(),
                            R.string.bind_non)));
                    weiboBindState = 2;
                    weixinBindState = 2;
                    // Entry types "3", "2" and "1" update the WeChat, Weibo and phone rows; other
                    // types are skipped, and if a type repeats, the last entry wins.
                    for (int i = 0; i < res.body.bindInfo.size(); i++) {
                        if (TextFormatter
                                .toStringOrEmpty(res.body.bindInfo.get(i).bindType).equals("3")) {
                            weixinText.setText(TextFormatter
                                    .toStringOrEmpty(res.body.bindInfo
                                            .get(i).bindNickname));
                            weixinBindState = 1;
                            weixinUid = TextFormatter
                                    .toStringOrEmpty(res.body.bindInfo.get(i).uid);
                        } else if (TextFormatter
                                .toStringOrEmpty(res.body.bindInfo
                                        .get(i).bindType).equals("2")) {
                            weiboText.setText(TextFormatter
                                    .toStringOrEmpty(res.body.bindInfo
                                            .get(i).bindNickname));
                            weiboBindState = 1;
                            weiboUid = TextFormatter
                                    .toStringOrEmpty(res.body.bindInfo.get(i).uid);
                        } else if (TextFormatter
                                .toStringOrEmpty(res.body.bindInfo
                                        .get(i).bindType).equals("1")) {
                            phoneText.setText(TextFormatter
                                    .toStringOrEmpty(res.body.bindInfo
                                            .get(i).bindNickname));

                            phoneBindState = 1;
                            identityUid = TextFormatter
                                    .toStringOrEmpty(res.body.bindInfo.get(i).uid);
                        }
                    }
                }
            }
        });
    }

    private void showCachedInfo() {
        String cachedNickname;
        // The null check and the read happen under the class lock, so the session cannot change
        // between them; with no session the text is null.
        synchronized (UserSession.class) {
            cachedNickname = UserSession.getSession() == null ? null
                    : UserSession.getSession().nickname.get();
        }
        // Logs the cached values before they are shown, for tracing what the screen starts with.
        Logger.log("myAccountDetail", UserSession.getMobile(), cachedNickname,
                UserSession.getWeiboName(),
                UserSession.getWeixinName());
        phoneText.setText(UserSession.getMobile());
        String shownNickname;
        synchronized (UserSession.class) {
            shownNickname = UserSession.getSession() == null ? null
                    : UserSession.getSession().nickname.get();
        }
        nicknameText.setText(shownNickname);
        weiboText.setText(UserSession.getWeiboName());
        weixinText.setText(UserSession.getWeixinName());
        // Turns the stored login time in milliseconds into the pattern shown, using java.sql.Date
        // built from that value.
        loginTimeText.setText(
                DateUtils2.getFormatter("yyyy/MM/dd HH:mm")
                        .format(new Date(UserSession.getRecentLoginTime())));
        // Shows the default head until loadMemberInfo loads headIconUrl into the same view.
        UiHelper.showDefaultHead(headImageView);
    }

    private void bindClickListeners() {
        // The brand row registers its listener in initViews; these are the other rows handled by
        // onClick.
        headImageView.setOnClickListener(this);
        enlargedHeadLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        findViewById(R.id.weiboid).setOnClickListener(this);
        findViewById(R.id.weixinid).setOnClickListener(this);
        findViewById(R.id.nickname_id).setOnClickListener(this);
        findViewById(R.id.mobileid).setOnClickListener(this);
    }

    @Override
    public void onPageResume() {
        // Reloading on each resume makes edits made in other screens, such as a new nickname or
        // mobile, show up here.
        loadMemberInfo();
        super.onPageResume();
    }

    @Override
    public void popAllFragments() {
        super.popAllFragments();
        // Popping every fragment returns to this screen's own content, so its data is reloaded the
        // same way a resume would reload it.
        onPageResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lock timer restarts on every key press, including keys handled further down.
        LockManager.restartLockTimer();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // If dispatchBack reports that it handled the press, nothing else happens.
            if (dispatchBack()) {
                return true;
            }

            // With no fragments stacked, the first back press during WeChat auth only clears the
            // flag; any other back press finishes the activity.
            if (fragmentManager.getBackStackEntryCount() < 1) {
                if (authInProgress) {
                    authInProgress = false;
                } else {
                    finish();
                }
                return true;
            }

            if (fragmentManager.getBackStackEntryCount() == 1) {
                // With exactly one fragment, popping all of them also reloads the data; false is
                // returned, so the key counts as not handled here.
                popAllFragments();
                return false;
            }
            // With two or more fragments, the top one is popped and the new top is shown by its
            // back stack entry name.
            fragmentManager.popBackStackImmediate();
            FragmentManager.BackStackEntry entry = fragmentManager
                    .getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            showFragment(entry.getName());
            return true;
        }
        // Back repeats are consumed here. Every other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the event handler that authorizeWeixin registered through launchAppRequest.
        WxApiHelper.setEventHandler(null);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        // Only id 100 with a non-null bundle builds a loader; the bundle carries the image Uri and
        // the projection set in onActivityResult. Any other case returns null.
        switch (id) {
            case 100:
                if (args != null) {
                    String[] projection = args
                            .getStringArray("loader_projection");
                    Uri uri = args.getParcelable("loader_uri");
                    cursorLoader = new CursorLoader(this, uri, projection, null,
                            null, null);
                }
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 100) {
            if (data != null) {
                // The cursor is moved to its first row before reading; getColumnIndexOrThrow
                // throws if the DATA column is absent.
                data.moveToFirst();
                int actual_image_column_index = data
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (data.getCount() > 0) {
                    // On an empty cursor this is skipped, and selectPath keeps whatever value it
                    // had before.
                    selectPath = data.getString(actual_image_column_index);
                    if (selectPath == null) {
                        // With no file path from the media store, the image is copied from
                        // imageUri into a new compressed file, and that file becomes the crop
                        // source.
                        selectPath = imageDir + File.separator + createImageName();
                        try {
                            this.saveCompressedImage(getContentResolver()
                                    .openInputStream(imageUri));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The crop output gets its own generated name in the same directory, so the source
                // file is left as it was.
                saveSelectPath = imageDir + File.separator + createImageName();
                Intent intent = new Intent(this, CutOutImageActivity.class);
                intent.putExtra("userSelectPath", selectPath);
                intent.putExtra("saveSelectPath", saveSelectPath);
                startActivityForResult(intent, requestCrop);
            } else {
                ToastHelper.getInstance()
                        .showToastAtBottom(getApplicationContext(),
                                getString(R.string.picture_select),
                                Toast.LENGTH_LONG)
                        .show();
            }
            // initLoader reuses an existing loader with the same id, so destroying it lets the
            // next gallery pick start a fresh query with its new Uri.
            getSupportLoaderManager().destroyLoader(100);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * 打开相机
     *
     */
    private void openCamera() {
        // mkdirs also creates missing parent directories, so the camera app has somewhere to write
        // the shot.
        imageDir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is stored in a field because the camera result carries no path, and
        // onCameraResult rebuilds the path from it.
        picName = createImageName();

        // The authority must match a FileProvider declared in the manifest; the camera app writes
        // the shot through this content Uri.
        Uri photoUri = FileProvider.getUriForFile(this,
                "com.jph.takephoto.fileprovider",
                new File(imageDir, picName));
        Log.d("uri", photoUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 将拍取的照片保存到指定URI
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, requestCamera);
    }

    /**
     * 生成照片的名字
     *
     * @return 返回创建的图片的名字
     */
    private String createImageName() {
        // Formats the current time down to whole seconds and parses it back, so the name is epoch
        // milliseconds with the sub-second part zeroed. For example, a time ending in 750 ms
        // yields a name ending in 000.jpg. Two calls within the same second return the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-ddHH:mm:ss", CompatUtils.getLocale(this));
        String time = "1212121212.jpg";
        try {
            time = format.parse(format.format(date)).getTime()
                    + ".jpg";
        } catch (ParseException e1) {
            // If parsing fails, the fixed fallback name is returned unchanged.
            e1.printStackTrace();
        }
        return time;
    }

    /**
     * 弹出选择图片的对话框
     */
    private void showSelectDialog() {
        final SelectImageDialog dialog = new SelectImageDialog(this);
        // Tapping outside dismisses the dialog without choosing either option.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 将原图压缩，并存到本地
     *
     * @param inputStream 原图输入流
     */
    private void saveCompressedImage(InputStream inputStream) {
        Bitmap bitmap = null;
        FileOutputStream out = null;
        try {
            // available() is used as the file size in bytes and converted to KB; it is an estimate
            // of what can be read without blocking.
            float length = (float) inputStream.available();
            length = length / (float) 1024; // 获取文件大小KB

            // Above 500 KB the decoder downsamples by the ceiling of size divided by 500. For
            // example, 1200 KB gives 2.4, so inSampleSize is 3.
            if (length > 500.0) {
                double temp = length / 500.0;
                int imageZoom = (int) Math.ceil(temp);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = imageZoom;
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null,
                        options);
            } else {
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, null);
            }

            // The output goes to selectPath, so the caller must set selectPath before calling.
            out = new FileOutputStream(selectPath);
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 90 for this
            // format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, including the input stream that the caller
            // opened.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void onClick(View view) {
        // Every path through this method calls the matching exit, including the early return for
        // an empty head image.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.image_layout://点击放大的图片
                // Tapping the enlarged image closes it and restores the scroll view.
                onBackStackChanged();
                break;
            case R.id.rl_image_head:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_PHOTO_CHANGEPHOTO.eventId);
                showSelectDialog();
                break;
            case R.id.userHead:  //点击头像放大
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_PHOTO.eventId);
                // If the head view has no drawable, there is nothing to enlarge, so the tap is
                // ignored.
                if (headImageView.getDrawable() == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Bitmap enLargedHeadMap = DensityUtils.drawableToBitmap(
                        headImageView.getDrawable());
                enlargedHeadView.setImageBitmap(enLargedHeadMap);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                // Width and height both come from widthPixels, so the enlarged view is a square as
                // wide as the screen, and FIT_XY stretches the bitmap to fill it.
                int heigth = dm.widthPixels;
                ViewGroup.LayoutParams layoutParams = enlargedHeadView.getLayoutParams();
                layoutParams.height = heigth;
                layoutParams.width = width;
                enlargedHeadView.setLayoutParams(layoutParams);
                enlargedHeadLayout.setVisibility(View.VISIBLE);
                enlargedHeadView.setScaleType(ImageView.ScaleType.FIT_XY);
                int[] position = new int[2];
                headImageView.getLocationOnScreen(position);
                // The scroll view is hidden while the enlarged head is shown; onBackStackChanged
                // reverses both changes.
                scrollView.setVisibility(View.GONE);
                break;

            case R.id.nickname_id:  //点击设置昵称
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_NICKNAME.eventId);
                Intent intent1 = new Intent(MyAccountDetailActivity.this, EditNicknameActivity.class);
                // Passes the nickname from the last load; the member record is reloaded only if
                // the editor returns RESULT_OK.
                intent1.putExtra("nikeName", nickname);
                startActivityForResult(intent1, requestNickname);
                break;

            case R.id.lay_brand:
                // Compares against the label that showBrandName sets for an empty name, so only an
                // unset short name opens the create screen.
                if ("未设置".equals(brandText.getText().toString())) {
                    UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_SHORTNAME.eventId);
                    Bundle bundle = new Bundle();
                    bundle.putInt("bundle_from", 2);
                    // Request code 11 is shared with mobile binding; onActivityResult reloads the
                    // member record for it whatever the result code.
                    startActivityForResult(new Intent(MyAccountDetailActivity.this,
                            CreateProjectActivity.class)
                            .putExtra("intent_fragment", 3)
                            .putExtra("intent_set_name_style", bundle), 11);
                }
                break;
            case R.id.mobileid:
                // Only state 0, with neither a mobile nor identity info, starts binding; other
                // states ignore the tap after the row has been set up.
                if (mobileBindState == 0) {
                    UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_LOGINMOBILE.eventId);
                    startActivityForResult(new Intent(this, BindMobileAcitivity.class), 11);
                }
                break;
            case R.id.weiboid:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_WEIBO.eventId);
                // State 2 asks whether to bind and state 1 asks whether to unbind; "2" tells
                // showBindConfirm that Weibo is meant.
                if (2 == weiboBindState) {
                    showBindConfirm(
                            getString(R.string.weibo_bind_whether),
                            "2", weiboBindState);
                } else if (1 == weiboBindState) {
                    showBindConfirm(
                            getString(R.string.weibo_unbind_whether),
                            "2", weiboBindState);
                }
                break;
            case R.id.weixinid:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_WEIXIN.eventId);
                // Same choice as for Weibo, with bind type "3" for WeChat.
                if (2 == weixinBindState) {
                    showBindConfirm(
                            getString(R.string.wechart_bind_whether),
                            "3", weixinBindState);
                } else if (1 == weixinBindState) {
                    showBindConfirm(
                            getString(R.string.wechart_unbind_whether),
                            "3", weixinBindState);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void onBackStackChanged() {
        scrollView.setVisibility(View.VISIBLE);
        int[] position = new int[2];
        headImageView.getLocationOnScreen(position);
        // Reverses the enlargement from onClick by showing the scroll view and hiding the enlarged
        // layout.
        enlargedHeadLayout.setVisibility(View.GONE);

    }

    /**
     * 微博授权并绑定
     *
     */
    private void authorizeWeiboWeb() {
        // Builds a new AuthInfo and SsoHandler each time and stores them, so onActivityResult
        // forwards Weibo results to the latest handler.
        weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "all&quick_auth=true");
        weiboSsoHandler = new SsoHandler(this, weiboAuthInfo);
        // A completed authorization reaches WeiboWebListener, which binds the account.
        weiboSsoHandler.authorize(new WeiboWebListener());
    }

    private void bindThirdParty(final String uid, final String accessToken,
                                final String bindType) {
        // isLoading comes from the base activity; checking it keeps a second loading indicator
        // from being shown during the WeChat flow.
        if (!isLoading) {
            showLoading();
        }
        ApiRequests.bindThirdParty(new NetworkCallback<BindThirdPartyRes>(this) {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                dismissLoading();
            }

            @Override
            public void ok(BindThirdPartyRes res) {

                if (res.body != null
                        && res.body.checkResult != null) {
                    // Error code "1" counts as success; any other code shows the server's errorMsg
                    // instead.
                    if (res.body.checkResult.errorCode.equals("1")) {
                        ToastHelper.getInstance()
                                .showToastAtBottom(getApplicationContext(),
                                        getString(R.string.bind_success),
                                        Toast.LENGTH_LONG)
                                .show();
                        // The label is set to the unbound text first, and loadMemberInfo then
                        // fills in the bound nickname from the server.
                        if (TextFormatter.toStringOrEmpty(bindType).equals("2")) {
                            weiboText.setText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.bind_non));
                        } else if (TextFormatter.toStringOrEmpty(bindType).equals("3")) {
                            weixinText.setText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.bind_non));
                        }
                        loadMemberInfo();
                    } else {
                        ToastHelper.getInstance()
                                .showToastAtBottom(getApplicationContext(),
                                        res.body.checkResult.errorMsg, Toast.LENGTH_LONG)
                                .show();
                    }


                } else {
                    ToastHelper.getInstance()
                            .showToastAtBottom(getApplicationContext(),
                                    getString(R.string.failure),
                                    Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public boolean onHeadError(Head head, BindThirdPartyRes res) {
                // Head errors are always toasted here and returned as handled, without first
                // asking the base class.
                ToastUtils.showShort(head.msg);
                return true;
            }
            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, BindThirdPartyRes Res) {
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }
        }, uid, accessToken, bindType);
    }

    /**
     * 微博授权后绑定的回调
     */
    class WeiboWebListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            bindSource = "2";
            // Reads uid and access_token from the authorization bundle and binds them as type "2".
            bindThirdParty(values.getString("uid"),
                    values.getString("access_token"), "2");
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWeiboException(WeiboException e) {

        }

    }

    /**
     * 微博授权后解除绑定的回调
     */
    class WeiboSsoListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // The shared unbind callback reads bindSource, so it is set before the request is
            // sent.
            String uid = values.getString("uid");
            String accessToken = values.getString("access_token");
            bindSource = "2";
            // Unbinding needs a fresh Weibo authorization; its uid and token go with the unbind
            // request.
            ApiRequests.unbindThirdParty(bindCallback, "2", uid, accessToken);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException arg0) {
        }

    }

    protected void authorizeWeixin() {
        // The handler is built once and reused on later taps; wxBindMode carries the pending
        // action for each tap.
        if (wxAuthCallback == null) {
            wxAuthCallback = new WxApiEventHandler() {

                @Override
                public void handleAuthUrl(Bundle b) {
                    // The raw request fetches this URL, and its JSON response must hold
                    // access_token and openid or JSONException is thrown.
                    final String url = b.getString("url");
                    authInProgress = true;
                    showLoading();
                    ApiRequests.sendRawRequest(
                            new NetworkCallback<String>(
                                    MyAccountDetailActivity.this) {
                                @Override
                                public void ok(String arg0) {
                                    try {
                                        JSONObject weixinJsonObject = NBSJSONObjectInstrumentation.init(
                                                arg0);
                                        String atoken = weixinJsonObject
                                                .getString("access_token"); // 获取到accessToken
                                        String openId = weixinJsonObject
                                                .getString("openid");  // 获取到openid
                                        showLoading();
                                        // Mode 1 binds with the openid and token, mode 2 unbinds
                                        // through the shared callback, and mode 0 does neither.
                                        if (wxBindMode == 1) {
                                            bindThirdParty(openId, atoken, "3");
                                        } else if (wxBindMode == 2) {
                                            bindSource = "3";
                                            ApiRequests.unbindThirdParty(bindCallback, "3", openId, atoken);
                                        }
                                        // Reset to 0 so a later auth callback without a new
                                        // confirm neither binds nor unbinds. If a key is missing
                                        // from the JSON, the catch below does this reset.
                                        wxBindMode = 0;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismissLoading();
                                        // Resets the mode on a parse failure as well, so a stale
                                        // action cannot run on the next callback.
                                        wxBindMode = 0;
                                        ToastHelper.getInstance()
                                                .showToastAtBottom(getApplicationContext(),
                                                        getString(R.string.failure),
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            }, url);
                }
            };
        }

        // Registers the handler and starts WeChat authorization with requestOther as the request
        // code.
        WxApiHelper.launchAppRequest("WX_SendAuth", this, wxAuthCallback,
                requestOther);
    }


    /**
     * currentState follows the field values, 1 for bound and 2 for not bound; bindType "2" means
     * Weibo and "3" means WeChat.
     */
    public void showBindConfirm(String message, final String bindType,
                                final int currentState) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.cancel));
        dialog.setConfirmText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.confirm));
        dialog.setDialogTitle(FormatUtil.getString(R.string.remind));
        dialog.setMessage(message);
        dialog.setCallback(new MessageDialog.DialogCallback() {

            @Override
            public void onConfirm() {
                if ("2".equals(bindType)) {
                    if (currentState == 1) {
                        // Built lazily here when authorizeWeiboWeb has not already created them.
                        if (weiboAuthInfo == null) {
                            weiboAuthInfo = new AuthInfo(
                                    MyAccountDetailActivity.this,
                                    "YOUR_WEIBO_APP_KEY",
                                    "https://api.weibo.com/oauth2/default.html",
                                    "all&quick_auth=true");
                        }
                        if (weiboSsoHandler == null) {
                            weiboSsoHandler = new SsoHandler(
                                    MyAccountDetailActivity.this,
                                    weiboAuthInfo);
                        }
                        // The authorization result reaches WeiboSsoListener, which sends the
                        // unbind request.
                        weiboSsoHandler.authorize(new WeiboSsoListener());
                    } else if (currentState == 2) {
                        authorizeWeiboWeb();
                    }
                } else if ("3".equals(bindType)) {
                    if (currentState == 1) {
                        MyAccountDetailActivity.this.authorizeWeixin();
                        // The mode is assigned after the launch call returns, and handleAuthUrl
                        // reads it when the auth response comes back.
                        wxBindMode = 2;
                    } else if (currentState == 2) {
                        MyAccountDetailActivity.this.authorizeWeixin();
                        wxBindMode = 1;
                    }
                }

            }


            @Override
            public void onCancel() {

            }

        });
        dialog.show();
    }

    private void showBrandName(String name) {
        // An empty or null name shows the unset label with the arrow and a clickable row; a real
        // name hides the arrow and disables the row.
        if (TextUtils.isEmpty(name)) {
            brandText.setText("未设置");
            brandArrowImageView.setVisibility(View.VISIBLE);
            brandLayout.setClickable(true);
        } else {
            brandText.setText(name);
            brandArrowImageView.setVisibility(View.INVISIBLE);
            brandLayout.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // The loading indicator is hidden for every result before dispatch; the Weibo branch shows
        // it again while the handler runs.
        dismissLoading();
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with this request code go to the Weibo SSO handler when one exists; all other
        // results fall through to the switch.
        if (requestCode == 32973 && weiboSsoHandler != null) {
            showLoading();
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
        } else {
            switch (requestCode) {
                case requestCamera: // 相机回调
                    onCameraResult(resultCode, intent);
                    break;
                case requestGallery://相册回调
                    if (intent != null) {
                        // The picked image's Uri is stored in the field, so onLoadFinished can
                        // read the stream from it if the media store has no path.
                        imageUri = IntentUriUtils.resolveImageUri(
                                intent, this.getContentResolver());
                        String[] projection = new String[]{
                                android.provider.MediaStore.Images.Media.DATA
                        };
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("loader_uri", imageUri);
                        bundle.putStringArray("loader_projection", projection);
                        // Loader id 100 queries the DATA column for the picked Uri; onLoadFinished
                        // then starts the crop screen.
                        getSupportLoaderManager().initLoader(100, bundle, this);
                    }

                    break;
                case requestBack:
                case requestOther:
                    break;
                case requestCrop: // 裁剪图片
                    if (resultCode == RESULT_OK) { // 裁剪成功
                        try {
                            // Only a successful crop is decoded; the decoded bitmap is what gets
                            // uploaded and shown.
                            croppedBitmap = BitmapDecoder
                                    .decodeSampled(saveSelectPath, 200);
                            if (croppedBitmap != null) {
                                showLoading();

                                ApiRequests.uploadImg(new NetworkCallback<UploadImg>(this) {
                                    @Override
                                    public void onRequestStart() {
                                        super.onRequestStart();
                                        dismissLoading();
                                    }

                                    @Override
                                    public void ok(UploadImg res) {
                                        // On a non-empty avatar code, the local user row is looked
                                        // up by the encrypted member id and its avatar is updated,
                                        // and the login record for that mobile gets the same
                                        // value.
                                        if (res.body.hendIconCode != null && !"".equals(res.body.hendIconCode)) {
                                            UserInfoStore store = UserInfoStore.getInstance(MyAccountDetailActivity.this);
                                            GetUserInfo.Body body = store.findUser(CryptoUtils.encryptAes256(
                                                    UserPreferences.getInstance().memberId.get()));
                                            body.headImgURL = res.body.hendIconCode;
                                            store.upsertUser(body);
                                            LoginRecordStore.getInstance(MyAccountDetailActivity.this).updateAvatar(body.mobile, body.headImgURL);
                                        }
                                        // This reads the field when the response arrives, so a
                                        // later crop in the meantime would be the bitmap shown.
                                        if (croppedBitmap != null) {
                                            headImageView.setImageBitmap(croppedBitmap);
                                        }
                                        ToastHelper.getInstance().showToastAtBottom(getApplicationContext(), getString(R.string.uploading_success), Toast.LENGTH_LONG).show();
                                    }
                                }, croppedBitmap);
                            }
                            // The crop file is deleted once it is decoded, because the bitmap is
                            // already in memory. For camera shots saveSelectPath equals
                            // selectPath, so the original shot is removed too.
                            File newFile = new File(saveSelectPath);
                            if (newFile.exists()) {
                                newFile.delete();
                            }
                            // The crop appears at once, before the upload finishes; a successful
                            // upload sets the same bitmap again.
                            if (croppedBitmap != null) headImageView.setImageBitmap(croppedBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case requestNickname:  //设置昵称
                    if (resultCode == RESULT_OK) {
                        // Only a confirmed edit triggers a reload; a cancelled edit leaves the
                        // screen as it was.
                        loadMemberInfo();
                    }
                    break;
                case 11:  //设置简称、绑定手机
                    // Returns from the short-name screen and the mobile binding screen reload
                    // whatever the result code.
                    loadMemberInfo();
                    break;
                default:
                    // Any other result goes to the top fragment, found by using its back stack
                    // entry name as its tag, or to the helper when no fragment is stacked.
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(
                                fragmentManager.getBackStackEntryCount() - 1);
                        Logger.log(entry.getName(), entry.getName());
                        fragmentManager.findFragmentByTag(entry.getName())
                                .onActivityResult(requestCode, resultCode, intent);
                    } else {
                        imageSelectHelper.handleActivityResult(requestCode, resultCode, intent);
                    }
                    break;
            }
        }
    }

    /**
     * 相机回调
     *
     * @param resultCode 返回码
     * @param intent 返回数据
     */
    private void onCameraResult(int resultCode, Intent intent) {
        switch (resultCode) {
            // On success the crop screen reads and writes the same camera file, so the crop
            // replaces the shot in place.
            case RESULT_OK:
                selectPath = imageDir + File.separator + picName;
                saveSelectPath = selectPath;
                Intent intents = new Intent(this, CutOutImageActivity.class);
                intents.putExtra("userSelectPath", selectPath);
                intents.putExtra("saveSelectPath", saveSelectPath);
                startActivityForResult(intents, requestCrop);
                break;
            default:
                // On cancel or failure the pending name is cleared; a later save of instance state
                // then stores nothing.
                picName = null;
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be recreated, so the pending shot's name is
        // kept across recreation.
        if (picName != null) {
            outState.putString("picName", picName);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String picNames = savedInstanceState.getString("picName");
        // An empty or missing saved name leaves the current picName unchanged.
        if (!TextUtils.isEmpty(picNames)) {
            picName = picNames;
        }
    }

    /**
     * Two-option chooser: taking a photo, which first requests permissions, or picking from the
     * gallery; the results come back through onActivityResult.
     */
    public class SelectImageDialog extends Dialog implements View.OnClickListener {
        public SelectImageDialog(Context context) {
            super(context, R.style.wait_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.select_image_dialog);
            findViewById(R.id.photographLayout).setOnClickListener(this);
            findViewById(R.id.localUploadLayout).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.photographLayout:
                    // Camera and storage permissions are requested first; the result arrives
                    // asynchronously, and the camera opens only if they are granted.
                    PermissionUtils.requestPermissionsWithRationale(getHostActivity(),
                                "需要权限才能发起拍照",
                                new String[]{
                                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                })
                                .subscribe(PermissionUtils.wrapPermissionCallback(getHostActivity(), new Action1() {
                                                        @Override
                                                        public void call(Object result) {
                                                            onPermissionResult((Boolean) result);
                                                        }

                                                        public void onPermissionResult(Boolean granted) {
                                                            if (granted) {
                                                                openCamera();
                                                            } else {
                                                                ToastUtils.showShort("未获取到拍照权限，无法继续");
                                                            }
                                                        }

                                                    }
                                        ));
                            // The dialog closes right away, without waiting for the permission
                            // result.
                            dismiss();
                    break;
                case R.id.localUploadLayout:
                    // mkdir creates only the last directory level, unlike the mkdirs used before a
                    // camera shot.
                    imageDir.mkdir();

                    // Any image type is accepted; the result comes back under requestGallery and
                    // is resolved into a Uri for the loader.
                    Intent intentss = new Intent(Intent.ACTION_GET_CONTENT);
                    intentss.setType("image/*");
                    startActivityForResult(intentss, requestGallery);
                    dismiss();
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
