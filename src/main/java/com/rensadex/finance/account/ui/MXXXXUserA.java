/*
 * Shows the signed-in user's name and avatar from the "zxklogin_config" prefs and offers avatar
 * change, name and password screens, and logout. An avatar change is a chain of activity results:
 * takePhoto or pickPhoto starts a request, and onActivityResult sends the image to the system crop
 * screen writing to imageUri. The cropped image is then decoded, saved under the avatar name and
 * uploaded by ShareTask, whose reply AvatarUploadHandler handles. uploadAvatar is a second path:
 * its signed Retrofit call, on success, goes through ModifyAvatarCallback and saveAvatar to
 * download and show the new image.
 */
package com.rensadex.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rensadex.finance.MyApplication;
import com.rensadex.finance.R;
import com.rensadex.finance.share.task.ShareTask;
import com.rensadex.finance.network.ApiClient;
import com.rensadex.finance.app.tools.ProgressDialogHelper;
import com.rensadex.finance.app.tools.ImageUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.a0000.widget.CircleImageView;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.rensadex.finance.mxxxx.account.LoginData;
import com.rensadex.finance.mxxxx.popup.PicturePickerPopup;
import com.rensadex.finance.mxxxx.user.UserApi;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class MXXXXUserA extends BaseActivity {
    /**
     * Package-private, along with avatarPopup and prefs, because AvatarUploadHandler and
     * AvatarOptionClickListener use these fields directly.
     */
    CircleImageView avatarView;
    PicturePickerPopup avatarPopup;
    private TextView nameView;

    /**
     * Set in onCreate; onResume, logout and the upload handler all use this instance, so none of
     * them may run before onCreate.
     */
    SharedPreferences prefs;

    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * The crop target file: it is set by takePhoto or by the pick result, and read again when the
     * crop returns, so it must keep its value between two separate results.
     */
    private Uri imageUri;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Read on every resume, so a name or avatar saved under these keys while another screen
        // was open appears on return; "0" shows if no name was ever stored.
        nameView.setText(prefs.getString("username", "0"));
        Log.e("ZXK", "zxksharedPreferences.getString(\"image\", \"0\"):" + prefs.getString("image", "0"));
        // Loads only when an address is stored; after logout blanks "image", the view is left
        // unchanged.
        if (!prefs.getString("image", "").isEmpty()) {
            Picasso.with(this).load(prefs.getString("image", ""))
                    .placeholder(R.drawable.m1011_user_default_img).into(avatarView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean rtn;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                rtn = true;
                break;
            default:
                rtn = super.onOptionsItemSelected(menuItem);
                break;
        }
        return rtn;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_usera);

        nameView = (TextView) findViewById(R.id.name);
        avatarView = (CircleImageView) findViewById(R.id.avatar);

        imageHelper = new ProgressDialogHelper();
        progressDialog = new ProgressDialog(this);

        prefs = getSharedPreferences("zxklogin_config", MODE_MULTI_PROCESS);
        // avatarClickListener is already set here, because field initialisers run when the
        // activity is constructed, before onCreate.
        avatarPopup = new PicturePickerPopup((AppCompatActivity) getActivityContext(), avatarClickListener);


        // The phone number and password hash are read once here and sent with every later avatar
        // upload from this screen.
        prefs = getSharedPreferences("zxklogin_config", MODE_MULTI_PROCESS);
        userTel = prefs.getString("usertel", "");
        md5Pswd = prefs.getString("md5pswd", "");

    }


    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar and the change-avatar row share one case, and both open the picker popup
            // at the bottom centre of ll_layout.
            case R.id.change_avatar:
            case R.id.avatar:
                avatarPopup.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.change_name:
                Intent changeName = new Intent(getActivityContext(), MXXXXChangeName.class);
                startActivity(changeName);
                break;
            case R.id.change_pwd:
                Intent changePwd = new Intent(getActivityContext(), MXXXXChangePswd.class);
                startActivity(changePwd);
                break;
            case R.id.btn_logout:
                clearLoginInfo();
                finish();
                break;
        }
    }

    /**
     * Writes empty strings instead of removing the keys, so readers get "" afterwards and
     * onResume's default "0" no longer applies.
     */
    private void clearLoginInfo() {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("userid", "");
        prefsEditor.putString("username", "");
        prefsEditor.putString("usertel", "");
        prefsEditor.putString("image", "");
        prefsEditor.putString("userpswd", "");
        prefsEditor.putString("md5pswd", "");
        prefsEditor.commit();
    }


    /**
     * From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool is chosen
     * to avoid waiting behind other tasks.
     */
    @SuppressLint("NewApi")
    private void fetchToken() {

        TokenFetchTask task = new TokenFetchTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "");
        } else {
            task.execute("", "");
        }
    }


    /**
     * Requests the user JSON on a worker thread with the stored "user_id" and "token" and the
     * current Unix time; the client is built in onPreExecute, on the UI thread, before it is used.
     */
    class TokenFetchTask extends AsyncTask<String, Integer, String> {
        private UserApi tokenClient;

        @Override
        protected void onPreExecute() {
            tokenClient = new UserApi();
        }

        protected String requestUserInfo(String... args) {
            return tokenClient.fetchUserJson(prefs.getString("user_id", ""), prefs.getString("token", ""),
                    TimeUtils.currentUnixTime(MXXXXUserA.this));
        }

        protected void onTokenResult(LoginData result) {

        }

        @Override
        protected String doInBackground(String... strings) {
            return requestUserInfo(strings);
        }
    }


    private View.OnClickListener avatarClickListener = new AvatarOptionClickListener(this);

    public static final int REQUEST_TAKE_PHOTO = 1;

    public void takePhoto() {
        // The camera writes straight to this file URI, so imageUri already names the photo when
        // REQUEST_TAKE_PHOTO returns.
        imageUri = ImageUtils.createFileUri(ActivityChecker.getAvatarPath(getActivityContext()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public static final int REQUEST_PICK_PHOTO = 2;
    /**
     * The chosen image comes back as the result intent's data, which the pick branch of
     * onActivityResult passes to the crop screen.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        ((AppCompatActivity) getActivityContext()).startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }


    /**
     * Built when the activity is constructed on the main thread, so its messages are handled on
     * the UI thread.
     */
    private Handler uploadHandler = new AvatarUploadHandler(this);
    private String userTel;
    private String md5Pswd;


    /**
     * 接收activity结果，相册或相机返回的结果都会触发这个方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The crop reads and overwrites the same file at a 1:1 ratio scaled to 150 by
                    // 150 pixels; only the file is read afterwards.
                    Intent intent = new Intent("com.android.camera.action.CROP"); //打开系统自带的裁剪图片的intent
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("scale", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("aspectX", 1); // 裁剪框比例
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CROP);
                }
                break;

            case REQUEST_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    // After this, both branches leave the cropped image at imageUri for the
                    // REQUEST_CROP case to read.
                    imageUri = ImageUtils.createFileUri(ActivityChecker.getAvatarPath(getActivityContext())); //裁剪结果另存，不覆盖相册原图
                    Intent intent = new Intent("com.android.camera.action.CROP"); //打开系统自带的裁剪图片的intent
                    intent.setDataAndType(intentData.getData(), "image/*");
                    intent.putExtra("scale", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("aspectX", 1); // 裁剪框比例
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    startActivityForResult(intent, REQUEST_CROP);
                }
                break;
            case REQUEST_CROP://剪切图片返回
                if (resultCode == RESULT_OK) {
                    InputStream is = null;
                    try {
                        // Without a target URI nothing can be read, so the user gets a "photo
                        // capture failed" toast and no upload starts.
                        if (imageUri != null) {
                            is = getContentResolver().openInputStream(imageUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            MyApplication.logger.debug("saveImage->" + ActivityChecker.getAvatarName(getActivityContext()));
                            // Saved before uploading because ShareTask is given only the avatar
                            // name, not the bitmap; a missing file is logged, and the stream is
                            // closed in finally either way.
                            ImageUtils.saveBitmap(bitmap, ActivityChecker.getAvatarName(getActivityContext()));

                            uploadUserImage();
                        } else {
                            showToast("照片捕获失败！");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MyApplication.logger.info("exception -> " + e.getMessage());
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                        } catch (Exception e) {

                        }
                    }
                }
                break;
        }
    }

    public static final int REQUEST_CROP = 3;

    private ProgressDialogHelper imageHelper;

    /**
     * Sends the saved avatar with the credentials read in onCreate and passes uploadHandler for
     * the reply.
     */
    private void uploadUserImage() {
        ShareTask task = new ShareTask(getActivityContext(),
                uploadHandler, userTel, md5Pswd , null, ActivityChecker.getAvatarName(getActivityContext()), 0, null);
        task.execute();

        MyApplication.logger.info("uploadUserImage");
    }


    /**
     * The signature hashes user id, URL, token and time joined in that order; the one time string
     * goes into both the signature and the request.
     */
    public void uploadAvatar(Context context, String url) {
        String currentTime = TimeUtils.currentUnixTime(context);
        String basicVal = ActivityChecker.getUserId(context) + url + ActivityChecker.getToken(context) + currentTime;
        String signKey = TimeUtils.signKey(basicVal);
        ApiClient.getInstance().modifyAvatar("YOUR_APP_KEY", ActivityChecker.getUserId(context), url,
                ActivityChecker.getToken(context), currentTime, signKey, new ModifyAvatarCallback(this, url));
    }

    /**
     * Called when ModifyAvatarCallback sees code "0"; above Honeycomb the download runs on the
     * thread pool executor.
     */
    void saveAvatar(String url) {
        SaveAvatarTask task = new SaveAvatarTask();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            task.execute(url);
        }
    }


    /**
     * doInBackground saves a thumbnail from the URL to the avatar path; onPostExecute, on the UI
     * thread, reloads that file into avatarView and shows a success toast.
     */
    class SaveAvatarTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            MyApplication.logger.debug("saveFileFromUrl->" + ActivityChecker.getAvatarPath(getActivityContext()));
            ImageUtils.saveThumbnail(getActivityContext(), params[0], ActivityChecker.getAvatarPath(getActivityContext()));
            return null;
        }
        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            Bitmap bitmap = ImageUtils.loadBitmap(getActivityContext(), ActivityChecker.getAvatarPath(getActivityContext()));
            avatarView.setImageBitmap(bitmap);

            showToast("头像修改成功！");

        }

    }
}
