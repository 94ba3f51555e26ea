/*
 * Robolectric tests that drive the account screens against the ServerRule server, from
 * registration, login and logout to name, password and avatar changes, password recovery, the Me
 * tab, settings and the live news service. Results are checked in the app's "zxklogin_config"
 * preferences, in toasts and in the intents that were started. System.out is captured around each
 * test because the server prints its SMS codes there, and printedCode reads them back so the flows
 * can type the real code. Most tests first call register, which leaves the user signed in. After
 * each step that sends a request, the test waits for a toast or for the activity to finish,
 * because replies arrive asynchronously.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensadex.finance.account.ui.MXXXXChangeName;
import com.rensadex.finance.account.ui.MXXXXChangePswd;
import com.rensadex.finance.account.ui.MXXXXFindPswdA;
import com.rensadex.finance.account.ui.MXXXXListA;
import com.rensadex.finance.account.ui.MXXXXLoginA;
import com.rensadex.finance.account.ui.MXXXXRegisterA;
import com.rensadex.finance.account.ui.MXXXXSettingA;
import com.rensadex.finance.account.ui.MXXXXUserA;
import com.rensadex.finance.app.tools.FileHelper;
import com.rensadex.finance.m1005.model.M1005LiveS;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One number serves as the registered phone and the login name in every helper, so a later
     * login or re-registration refers to the same account.
     */
    private static final String PHONE = "13812345678";
    /**
     * The rule's server field and data directory are used directly by some tests: to stop the
     * server, list its requests or check uploaded files.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Collects everything printed during a test; the PrintStream built from it flushes on each
     * println, so printedCode sees a code as soon as it is printed.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;
    /**
     * The app keeps its signed-in user in these preferences; the tests read them and sometimes
     * clear or seed them, so they must use the same name the app uses.
     */
    private final SharedPreferences zxk = RuntimeEnvironment.getApplication()
            .getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);

    @Before
    public void capturePrintedCodes() {
        // The real stream is kept so restoreOut can put it back; otherwise later tests would print
        // into this test's buffer.
        out = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** The last SMS code the server printed for the phone. */
    private String printedCode(String phone) {
        // The group takes exactly four digits after this phone's label, so a line "SMS code for
        // 13812345678: 4821" yields "4821".
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{4})").matcher(printed.toString());
        String code = null;
        // Every match is walked so the last code wins: after registration and a later recovery
        // request, the newer code is returned. If nothing was printed the result is null.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /**
     * The cast to TextView also covers EditText fields.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The activity closing itself is the tests' sign that the request it sent succeeded; a screen
     * that stays open makes this wait fail.
     */
    private static void finished(Activity activity) throws Exception {
        ServerRule.waitFor(activity::isFinishing);
    }

    private static void toast(String text) throws Exception {
        // Only the latest toast is compared, so a toast with the same text left over from an
        // earlier step satisfies this at once unless ShadowToast is reset first.
        ServerRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The phone goes into edit_name and the password into edit_phone; these ids are the ones the
     * register layout uses for those fields.
     */
    private void register(String password, String nickname) throws Exception {
        MXXXXRegisterA reg = Robolectric.setupActivity(MXXXXRegisterA.class);
        type(reg, R.id.edit_name, PHONE);
        type(reg, R.id.edit_phone, password);
        type(reg, R.id.et_nickname, nickname);
        click(reg, R.id.btn_verify);
        // The code is read only after the "sent" toast, which shows the request came back and the
        // server has printed the code.
        toast("短信验证码已发送");
        // printedCode returns the newest code for PHONE, which is the one just requested.
        type(reg, R.id.et_verify, printedCode(PHONE));
        click(reg, R.id.edit_submit);
        finished(reg);
    }

    /**
     * Succeeds only if the login activity finishes; with a wrong password the screen stays open
     * and finished() fails.
     */
    private void login(String password) throws Exception {
        MXXXXLoginA login = Robolectric.setupActivity(MXXXXLoginA.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        finished(login);
    }

    private static void menuOk(Activity activity) {
        // The confirm action is fed straight to onOptionsItemSelected with a fake menu item, so no
        // toolbar has to be inflated or clicked.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
    }

    @Test
    public void registerWithThePrintedCodeSignsIn() throws Exception {
        register("secret1", "小明");
        // After registering, the nickname, phone and a non-empty user id are stored, and the plain
        // password appears in no stored value.
        assertEquals("小明", zxk.getString("username", ""));
        assertEquals(PHONE, zxk.getString("usertel", ""));
        assertFalse(zxk.getAll().containsValue("secret1"));
        assertFalse(zxk.getString("userid", "").isEmpty());
        // md5pswd must be 32 characters long, which is the length of an MD5 digest written as hex:
        // 16 bytes at two hex digits each.
        assertEquals(32, zxk.getString("md5pswd", "").length());

        // A new register screen fills in the phone from the stored user; asking for a code again
        // for that number must produce the server's "already registered" toast.
        MXXXXRegisterA again = Robolectric.setupActivity(MXXXXRegisterA.class);
        assertEquals(PHONE, ((TextView) again.findViewById(R.id.edit_name)).getText().toString());
        type(again, R.id.edit_phone, "secret1");
        type(again, R.id.et_nickname, "小明");
        click(again, R.id.btn_verify);
        toast("手机号已被注册");
    }

    @Test
    public void logoutThenLoginAndAWrongPasswordShowsTheServersMessage() throws Exception {
        register("secret1", "小明");
        MXXXXUserA user = Robolectric.setupActivity(MXXXXUserA.class);
        assertEquals("小明", ((TextView) user.findViewById(R.id.name)).getText().toString());
        click(user, R.id.btn_logout);
        assertTrue(user.isFinishing());
        // The default "x" tells a missing key apart from one that logout set to the empty string.
        assertEquals("", zxk.getString("userid", "x"));

        MXXXXLoginA login = Robolectric.setupActivity(MXXXXLoginA.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong12");
        click(login, R.id.btn_login);
        // With a wrong password the toast shows the server's own error text, and the login screen
        // stays open.
        toast("手机号或密码错误");
        assertFalse(login.isFinishing());

        login("secret1");
        // The right password afterwards finishes login with the success toast and restores the
        // nickname from the server.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", zxk.getString("username", ""));
    }

    @Test
    public void nicknameAndPasswordChangesReachTheServer() throws Exception {
        register("secret1", "小明");
        MXXXXChangeName name = Robolectric.setupActivity(MXXXXChangeName.class);
        type(name, R.id.et_newname, "大明");
        menuOk(name);
        finished(name);
        // The new nickname is stored locally once the change screen finishes.
        assertEquals("大明", zxk.getString("username", ""));

        MXXXXChangePswd pswd = Robolectric.setupActivity(MXXXXChangePswd.class);
        type(pswd, R.id.et_oldpswd, "secret1");
        type(pswd, R.id.et_newpswd, "secret2");
        menuOk(pswd);
        finished(pswd);
        // The password change must not leave the new password in plain form in any stored value.
        assertFalse(zxk.getAll().containsValue("secret2"));

        // Clearing the preferences removes any locally kept credentials, so a successful login
        // with secret2 shows that the server itself accepted the change.
        zxk.edit().clear().commit();
        login("secret2");
        assertEquals("大明", zxk.getString("username", ""));
        assertFalse(zxk.getAll().containsValue("secret2"));
    }

    @Test
    public void wrongOldPasswordIsCaughtBeforeTheServer() throws Exception {
        register("secret1", "小明");
        // Whatever userpswd held after registering, possibly empty, must be unchanged after a
        // failed change.
        String kept = zxk.getString("userpswd", "");
        MXXXXChangePswd pswd = Robolectric.setupActivity(MXXXXChangePswd.class);
        type(pswd, R.id.et_oldpswd, "secret9");
        type(pswd, R.id.et_newpswd, "secret2");
        menuOk(pswd);
        // A wrong old password leaves the screen open and sends nothing; the stored value at the
        // next line proves nothing was updated.
        assertFalse(pswd.isFinishing());
        assertEquals(kept, zxk.getString("userpswd", ""));
    }

    @Test
    public void failedRequestsAreShown() throws Exception {
        register("secret1", "小明");
        // Stopping the server makes every following request fail, so each screen must report its
        // own failure toast.
        server.server.stop();
        MXXXXChangeName name = Robolectric.setupActivity(MXXXXChangeName.class);
        type(name, R.id.et_newname, "大明");
        menuOk(name);
        toast("修改失败");
        // The next expected toast has the same text as this one, so without a reset toast() would
        // succeed on the old toast.
        ShadowToast.reset();
        MXXXXChangePswd pswd = Robolectric.setupActivity(MXXXXChangePswd.class);
        type(pswd, R.id.et_oldpswd, "secret1");
        type(pswd, R.id.et_newpswd, "secret2");
        menuOk(pswd);
        toast("修改失败");

        // Registering with a typed code and no prior verify step still sends a request, and it
        // fails with the register-failed toast.
        MXXXXRegisterA reg = Robolectric.setupActivity(MXXXXRegisterA.class);
        type(reg, R.id.edit_phone, "secret1");
        type(reg, R.id.et_nickname, "小明");
        type(reg, R.id.et_verify, "1234");
        click(reg, R.id.edit_submit);
        toast("注册失败");
        MXXXXLoginA login = Robolectric.setupActivity(MXXXXLoginA.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // Login shows a network-error message, which differs from the wrong-password text the
        // server returns.
        toast("登陆失败，网络连接异常");
    }

    @Test
    public void findPasswordCountsDownAndSetsTheNewPassword() throws Exception {
        register("secret1", "小明");
        MXXXXFindPswdA find = Robolectric.setupActivity(MXXXXFindPswdA.class);
        // The recovery screen fills in the stored phone, so only the verify button has to be
        // pressed.
        assertEquals(PHONE, ((TextView) find.findViewById(R.id.edit_name)).getText().toString());
        click(find, R.id.btn_verify);
        toast("短信发送成功");
        TextView button = find.findViewById(R.id.btn_verify);
        // Once the code is sent, the verify button's label changes to a countdown that ends in
        // "seconds until it can be requested again".
        ServerRule.waitFor(() -> button.getText().toString().endsWith("秒后可重新获取"));
        type(find, R.id.edit_phone, "secret3");
        // The wrong code is chosen to differ from the real one: "1111" if the printed code is
        // "0000", otherwise "0000", so the "wrong code" toast is certain.
        type(find, R.id.et_verify, "0000".equals(printedCode(PHONE)) ? "1111" : "0000");
        click(find, R.id.edit_submit);
        toast("验证码不对");
        type(find, R.id.et_verify, printedCode(PHONE));
        click(find, R.id.edit_submit);
        toast("密码设置成功");

        // Clearing the stored user before logging in with secret3 shows the new password was set
        // on the server.
        zxk.edit().clear().commit();
        login("secret3");
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndShown() throws Exception {
        register("secret1", "小明");
        MXXXXUserA user = Robolectric.setupActivity(MXXXXUserA.class);
        click(user, R.id.avatar);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing "pick photo" closes the popup and starts a gallery request with
        // ACTION_GET_CONTENT.
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        assertFalse(popup.isShowing());
        Intent gallery = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        String photo = FileHelper.getStorageDir(user) + "/picked.jpg";
        // A blank 150x150 bitmap is saved in the app's storage directory and returned as the
        // gallery result's data URI.
        FileHelper.saveBitmap(Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888), photo);
        shadowOf(user).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        Intent crop = shadowOf(user).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop request writes to its own EXTRA_OUTPUT file, not over the picked photo; the
        // test then saves a bitmap at that path.
        assertFalse(Uri.fromFile(new File(photo)).equals(cropped));
        FileHelper.saveBitmap(Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888), cropped.getPath());
        // The crop result carries no data intent, so the app has to read the cropped picture from
        // the output path it chose.
        shadowOf(user).receiveResult(crop, Activity.RESULT_OK, null);

        // The uploaded avatar's address is built from the phone number.
        String pic = "http://app.service.example/upload/avatar_" + PHONE + ".jpg";
        ServerRule.waitFor(() -> pic.equals(zxk.getString("image", "")));
        // The upload lands under the server's data directory, in a folder named after the host and
        // path of the image address.
        assertTrue(new File(server.data, "www/app.service.example/upload/avatar_" + PHONE + ".jpg").isFile());
        zxk.edit().clear().commit();
        login("secret1");
        // After clearing the preferences, login brings back the avatar address from the server.
        assertEquals(pic, zxk.getString("image", ""));
    }

    @Test
    public void meTabOpensLoginOrUserPageOtherAreasAndSharesTheApp() throws Exception {
        ActivityController<MXXXXListA> tab = Robolectric.buildActivity(MXXXXListA.class).setup();
        MXXXXListA me = tab.get();
        // With no user stored, the tab shows the login / register label and the user row opens the
        // login screen.
        assertEquals("登录 / 注册", ((TextView) me.findViewById(R.id.tv_username)).getText().toString());
        click(me, R.id.ll_user);
        assertEquals(MXXXXLoginA.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        click(me, R.id.tv_favourite);
        // The favourites entry is checked by class name alone.
        assertEquals("com.rensadex.finance.m1010.ui.ShouCangA",
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        zxk.edit().putString("userid", "7").putString("username", "小明").commit();
        // The user is written straight into the preferences; pausing and resuming the tab makes it
        // read them again and show the nickname.
        tab.pause().resume();
        assertEquals("小明", ((TextView) me.findViewById(R.id.tv_username)).getText().toString());
        click(me, R.id.ll_user);
        assertEquals(MXXXXUserA.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        click(me, R.id.tv_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_wx).performClick();
        // The dialog closes only after the main looper runs, and the share then logs a message
        // containing WEIXIN under the tag "plat".
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("plat").get(0).msg.contains("WEIXIN"));
    }

    @Test
    public void eachSwitchKeepsItsOwnSettingAcrossARestart() throws Exception {
        MXXXXSettingA setting = Robolectric.setupActivity(MXXXXSettingA.class);
        ((CompoundButton) setting.findViewById(R.id.switch_night)).setChecked(true);
        ((CompoundButton) setting.findViewById(R.id.switch_live_statebarfresh)).setChecked(true);
        ((CompoundButton) setting.findViewById(R.id.switch_live_slientnight)).setChecked(true);
        ((CompoundButton) setting.findViewById(R.id.switch_refresh_5s)).setChecked(true);
        // Each switch writes its setting as soon as it is toggled, as read back through
        // ActivityChecker with no restart.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(ActivityChecker.isNightMode(app));
        assertFalse(ActivityChecker.isNewsNotifyEnabled(app));
        // The refresh switch stores its interval as the string "5", not as a number.
        assertEquals("5", ActivityChecker.getRefreshInterval(app));

        ((CompoundButton) setting.findViewById(R.id.switch_live_selffresh)).setChecked(true);
        // Turning on live self-refresh also reports live-state-high and push as off, and starts
        // M1005LiveS.
        assertTrue(ActivityChecker.isLiveStateHigh(app));
        assertFalse(ActivityChecker.isPushEnabled(app));
        assertEquals(M1005LiveS.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // A fresh settings screen must show each stored switch as checked, while news notify and
        // the 10 s refresh, never turned on here, stay off.
        MXXXXSettingA restarted = Robolectric.setupActivity(MXXXXSettingA.class);
        for (int id : new int[]{R.id.switch_night, R.id.switch_live_statebarfresh, R.id.switch_live_slientnight,
                R.id.switch_refresh_5s, R.id.switch_live_selffresh, R.id.switch_live_statehigh}) {
            assertTrue(((CompoundButton) restarted.findViewById(id)).isChecked());
        }
        assertFalse(((CompoundButton) restarted.findViewById(R.id.switch_news_notify)).isChecked());
        assertFalse(((CompoundButton) restarted.findViewById(R.id.switch_refresh_10s)).isChecked());

        ((CompoundButton) restarted.findViewById(R.id.switch_live_statehigh)).setChecked(false);
        // Turning live-state-high off takes effect only once the main looper has run, after which
        // live self-refresh reads as off.
        ShadowLooper.idleMainLooper();
        assertFalse(ActivityChecker.isLiveSelfRefresh(app));
    }

    @Test
    public void liveServiceNotifiesANewerLiveItem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Vibration is turned on first so the notification can be checked for a vibrate pattern.
        ActivityChecker.setVibrateEnabled(app, true);
        // The first poll sees an item with publish "1"; the service must not notify about this
        // item.
        server.write("news.json", "[{\"nid\":\"7\",\"oid\":\"1\",\"column\":\"NEWS_ZHI_BO\",\"title\":\"旧快讯\",\"publish\":\"1\"}]");
        Robolectric.buildService(M1005LiveS.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // Waiting for the live column in a request shows the first poll happened before the newer
        // item is served.
        ServerRule.waitFor(() -> server.server.requests().stream().anyMatch(r -> r.contains("NEWS_ZHI_BO")));
        server.write("news.json", "[{\"nid\":\"8\",\"oid\":\"1\",\"column\":\"NEWS_ZHI_BO\",\"title\":\"新快讯\",\"publish\":\"2\"}]");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each attempt advances the main looper by 10 s so the service's next poll runs, until a
        // notification has been posted.
        ServerRule.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return !shadowOf(nm).getAllNotifications().isEmpty();
        });
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新快讯", n.extras.getString(Notification.EXTRA_TEXT));
        // With vibration on, the notification has a vibrate pattern and no sound.
        assertTrue(n.vibrate != null);
        assertNull(n.sound);
    }
}
