package com.valnolor.cpb.account;

import static com.valnolor.cpb.account.Screens.dialog;
import static com.valnolor.cpb.account.Screens.open;
import static com.valnolor.cpb.account.Screens.started;
import static com.valnolor.cpb.account.Screens.tap;
import static com.valnolor.cpb.account.Screens.text;
import static com.valnolor.cpb.account.Screens.user;
import static com.valnolor.cpb.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.accountDetails.CutOutImageActivity;
import com.valnolor.cpb.account.accountDetails.EditNicknameActivity;
import com.valnolor.cpb.account.accountDetails.MyAccountDetailActivity;
import com.valnolor.cpb.comm.CEditText1;
import com.valnolor.cpb.comm.PasswordDialog;
import com.cydarex.jyh.context.LockManager;
import com.valnolor.cpb.lock.LockPatternActivity;
import com.cydarex.jyh.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import stub.ops.AccountOps;
import testing.Accounts;

/** A2: account details, nickname, avatar, Weibo binding, gesture switch. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    private static String serverNickname(String mobile) {
        synchronized (Screens.state()) {
            return user(mobile).nickname;
        }
    }

    @Test
    public void changedNicknameShowsOnDetails() {
        String mobile = Accounts.loggedIn();
        MyAccountDetailActivity detail = open(MyAccountDetailActivity.class);
        waitFor(() -> text(detail, R.id.nickname).equals(serverNickname(mobile)));

        tap(detail, "昵称");
        Intent edit = started(detail, EditNicknameActivity.class);
        EditNicknameActivity editor = open(EditNicknameActivity.class, edit);
        ((CustomInputText) editor.findViewById(R.id.cit_new_nickname)).setText("交易达人_01");
        editor.findViewById(R.id.btn_submit).performClick();
        waitFor(editor::isFinishing);
        assertEquals("交易达人_01", serverNickname(mobile));

        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> text(detail, R.id.nickname).equals("交易达人_01"));
    }

    @Test
    public void nicknameMustBeTwoToTwentyAllowedCharsAndChanged() {
        EditNicknameActivity editor = open(EditNicknameActivity.class,
                new Intent().putExtra("nikeName", "老昵称"));
        CustomInputText input = (CustomInputText) editor.findViewById(R.id.cit_new_nickname);
        View submit = editor.findViewById(R.id.btn_submit);
        input.setText("新");
        assertFalse(submit.isEnabled());
        input.setText("新名字!");
        assertEquals("", input.getText().toString());
        input.setText("老昵称");
        assertFalse(submit.isEnabled());
        input.setText("abcdefghijklmnopqrstuvw");
        assertEquals(20, input.getText().length());
        assertTrue(submit.isEnabled());
    }

    @Test
    public void photoFromCameraIsCroppedAndUploaded() throws Exception {
        String mobile = Accounts.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyAccountDetailActivity detail = open(MyAccountDetailActivity.class);
        tap(detail, "头像");
        dialog().findViewById(R.id.photographLayout).performClick();

        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), "image/" + out.getLastPathSegment());
        // a wide photo (four frames across) with a black square at its centre
        Bitmap shot = Bitmap.createBitmap(960, 240, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        new Canvas(shot).drawRect(450, 90, 510, 150, new Paint());
        try (FileOutputStream fos = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        CutOutImageActivity cutter = Robolectric.buildActivity(CutOutImageActivity.class, crop.intent).setup().visible().get();
        waitFor(() -> true);
        cutter.findViewById(R.id.toolbar_ok).performClick();
        assertTrue(cutter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
        // the crop keeps the photo's proportions: the square is as wide as it is tall
        Bitmap cut = BitmapFactory.decodeFile(crop.intent.getStringExtra("saveSelectPath"));
        int wide = 0, tall = 0;
        for (int i = 0; i < cut.getWidth(); i++) {
            wide += cut.getPixel(i, cut.getHeight() / 2) == Color.BLACK ? 1 : 0;
        }
        for (int i = 0; i < cut.getHeight(); i++) {
            tall += cut.getPixel(cut.getWidth() / 2, i) == Color.BLACK ? 1 : 0;
        }
        assertTrue(wide > 0);
        assertEquals(tall, wide, 2);

        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> {
            synchronized (Screens.state()) {
                return user(mobile).headIconUrl != null;
            }
        });
    }

    @Test
    public void weiboIsBoundAndUnbound() {
        String mobile = Accounts.loggedIn();
        MyAccountDetailActivity detail = open(MyAccountDetailActivity.class);
        waitFor(() -> text(detail, R.id.weibo).equals("未绑定"));

        tap(detail, "微博");
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> text(detail, R.id.weibo).startsWith("微博用户"));
        synchronized (Screens.state()) {
            assertTrue(AccountOps.of(user(mobile)).bindings.containsKey("2"));
        }

        tap(detail, "微博");
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> text(detail, R.id.weibo).equals("未绑定"));
        synchronized (Screens.state()) {
            assertFalse(AccountOps.of(user(mobile)).bindings.containsKey("2"));
        }
    }

    @Test
    public void wechatIsBoundAndUnboundThroughItsSignIn() {
        String mobile = Accounts.loggedIn();
        MyAccountDetailActivity detail = open(MyAccountDetailActivity.class);
        waitFor(() -> text(detail, R.id.weixin).equals("未绑定"));
        for (String expected : new String[]{"微信用户", "未绑定"}) {
            tap(detail, "微信");
            dialog().findViewById(R.id.dialog_button_ok).performClick();
            // WeChat's entry screen sends the sign-in request; WeChat answers to the same screen.
            Robolectric.buildActivity(WXEntryActivity.class, started(detail, WXEntryActivity.class)).setup();
            Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            waitFor(() -> text(detail, R.id.weixin).startsWith(expected));
        }
        synchronized (Screens.state()) {
            assertFalse(AccountOps.of(user(mobile)).bindings.containsKey("3"));
        }
    }

    private static void typeTradePassword(String password) {
        PasswordDialog ask = Screens.dialog(PasswordDialog.class);
        ((CEditText1) ask.findViewById(R.id.edit_checkstand_password_id)).editText.setText(password);
        ask.findViewById(R.id.sure).performClick();
    }

    @Test
    public void gestureSwitchChecksTradePasswordBeforeChangingGesture() {
        Accounts.loggedIn();
        MyAccountDetailActivity detail = open(MyAccountDetailActivity.class);
        View change = detail.findViewById(R.id.relativeLayout1);
        assertEquals(LockManager.isGestureEnabled() ? View.VISIBLE : View.GONE, change.getVisibility());
        if (LockManager.isGestureEnabled()) {
            detail.findViewById(R.id.slb_gesture_password).performClick();
            PasswordDialog first = Screens.dialog(PasswordDialog.class);
            typeTradePassword("wrongpass1");
            waitFor(() -> Screens.dialog(PasswordDialog.class) != first);
            assertTrue(LockManager.isGestureEnabled());
            typeTradePassword(Accounts.PASSWORD);
            waitFor(() -> !LockManager.isGestureEnabled());
            assertEquals(View.GONE, change.getVisibility());
        }
        Screens.allStarted(detail);
        detail.findViewById(R.id.slb_gesture_password).performClick();
        typeTradePassword(Accounts.PASSWORD);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent lock = started(detail, LockPatternActivity.class);
        assertTrue(lock.getBooleanExtra("isSet", false));
        // backing out of the pattern screen sets no gesture, and the switch goes back off
        shadowOf(detail).receiveResult(lock, Activity.RESULT_CANCELED, null);
        assertFalse(ReflectionHelpers.<Boolean>getField(detail.findViewById(R.id.slb_gesture_password), "checked"));
    }
}
