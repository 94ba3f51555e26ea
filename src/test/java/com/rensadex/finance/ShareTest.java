/*
 * Exercises ShareTask and ShareHelper inside a Robolectric activity. ShareTask draws or uploads an
 * image in the background and reports to the test's handler, while ShareHelper's dialog turns a
 * button click into an intent for a target app or for the system chooser. Installed apps are
 * registered through the shadow package manager, dialogs are driven through ShadowDialog, and
 * started intents are read from the activity's shadow. Uploads go to the ServerRule server, whose
 * data folder shows what was stored.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rensadex.finance.app.tools.FileHelper;
import com.rensadex.finance.share.ShareHelper;
import com.rensadex.finance.share.model.ShareDataPayload;
import com.rensadex.finance.share.task.ShareTask;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Built once per test, since JUnit makes a new instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so a copy is kept for the
            // checks that run later.
            messages.add(Message.obtain(msg));
        }
    };

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package makes share targets that check for it see it as installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Clicks a button of the share dialog that is showing. */
    private static void click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has to be showing, so a click on a dismissed or hidden dialog fails the test
        // instead of passing unnoticed.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String writeImage(int width, int height) throws Exception {
        // Saves a blank bitmap of the given size as screen.jpg in the app's storage folder and
        // returns the path that ShareTask and the checks use.
        String path = FileHelper.getStorageDir(activity) + "/screen.jpg";
        FileHelper.saveBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), path);
        return path;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flashNewsIsDrawnIntoAnImageThatTheSystemShareSends() throws Exception {
        // Kind 1 with an empty image path draws the text into a new image, and message 888 carries
        // the image's path.
        new ShareTask(activity, handler, "image", "share", "美联储宣布维持利率不变", "", 1, "2024-05-01 20:00:00").execute("");
        ServerRule.waitFor(() -> !messages.isEmpty());
        assertEquals(888, messages.get(0).what);
        String path = ((ShareDataPayload) messages.get(0).obj).getImagePath();
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The image is 720 pixels wide; column 60 is scanned until a pixel whose red is under 100
        // shows drawn text.
        assertEquals(720, image.getWidth());
        boolean inked = false;
        for (int y = 0; y < image.getHeight() && !inked; y++) {
            inked = Color.red(image.getPixel(60, y)) < 100;
        }
        assertTrue("text drawn", inked);

        // as a1024's NewsHandler does with message 888
        ShareHelper shareHelper = new ShareHelper(activity, ShareHelper.SHARE_TYPE_IMAGE, "美联储宣布维持利率不变");
        shareHelper.setImagePath(path);
        shareHelper.showDialog();
        // No package for this button is installed, so a not-installed toast appears and nothing is
        // started.
        click(R.id.btn_wx);
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        // The system button wraps the send intent in a chooser, and the stream of that intent is
        // the file Uri of the image.
        click(R.id.btn_system);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gameScreenshotIsSharedToQq() throws Exception {
        install("com.tencent.mobileqq");
        String screenshot = writeImage(40, 30);
        // share() shows the dialog at once on this thread and skips the background step, so the
        // handler receives nothing.
        new ShareTask(activity, handler, "image", "share", "K线游戏", screenshot, 3, "0").share();
        click(R.id.btn_qq);
        Intent qq = nextStarted();
        // The intent goes to the installed package itself and points at the screenshot's own path.
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("qq", qq.getStringExtra("share_to"));
        assertEquals(5, qq.getIntExtra("req_type", 0));
        assertEquals(screenshot, qq.getStringExtra("imageLocalUrl"));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void avatarUploadReachesTheServer() throws Exception {
        String avatar = writeImage(20, 20);
        // With kind 0 the task uploads the image instead of sharing it, and message 123 carries
        // the server's JSON reply.
        new ShareTask(activity, handler, "13800000000", "e10adc3949ba59abbe56e057f20f883e", null, avatar, 0, null).execute();
        ServerRule.waitFor(() -> !messages.isEmpty());
        assertEquals(123, messages.get(0).what);
        JSONObject reply = new JSONObject(messages.get(0).obj.toString());
        assertEquals(1, reply.getInt("status"));
        assertEquals("http://app.service.example/upload/avatar_13800000000.jpg", reply.getString("pic"));
        // The server keeps uploads under www/<host>/<path>, so the stored file's bytes can be
        // compared with the bytes that were sent.
        assertArrayEquals(Files.readAllBytes(new File(avatar).toPath()),
                Files.readAllBytes(new File(server.data, "www/app.service.example/upload/avatar_13800000000.jpg").toPath()));
    }

    @Test
    public void withoutAnImageTheLogoIsShared() throws Exception {
        // With the package installed, the web-page share sends the target URL in one extra and a
        // JPEG thumbnail as bytes in another.
        install("com.sina.weibo");
        ShareHelper page = new ShareHelper(activity, ShareHelper.SHARE_TYPE_WEBPAGE, "标题");
        page.setTargetUrl("http://app.example/page/ad.html");
        page.showDialog();
        click(R.id.btn_xlwb);
        Intent weibo = nextStarted();
        assertEquals("http://app.example/page/ad.html", weibo.getStringExtra("url"));
        byte[] jpeg = weibo.getByteArrayExtra("image");
        // No image was set, so the thumbnail is the logo, 48 pixels wide.
        assertEquals(48, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        ShareHelper image = new ShareHelper(activity, ShareHelper.SHARE_TYPE_IMAGE, "标题");
        image.showDialog();
        click(R.id.btn_system);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // An image share with no path falls back to yl_share_logo.jpg, which is written into the
        // storage folder so it can be sent as the stream.
        File logo = new File(FileHelper.getStorageDir(activity), "yl_share_logo.jpg");
        assertEquals(Uri.fromFile(logo), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(logo.isFile());
    }
}
