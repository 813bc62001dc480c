/*
 * Lets the user pick an image from a chooser or take one with the camera, then hands the result
 * back to the caller or builds a multipart upload part from it. onCreate reads the intent action
 * and the TYPE_KEY extra; TYPE_PHOTO or TYPE_CAMERA launches the gallery or camera at once, and
 * the "action.photo.auth" action hides the sheet and opens the camera directly. onActivityResult
 * compresses the picture into a file under the SD-card root. For "action.send.image.msg" it
 * returns the Uri as the "uri" extra; for other actions it goes to postImage. imagePaths survives
 * recreation so a restored instance finds the camera's file and does not relaunch a picker.
 */
package com.selrero.main.message;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.selrero.R;
import com.selrero.base.network.XYRequestUtil;
import com.selrero.main.message.bean.CommonResult;
import com.selrero.utils.L;
import com.selrero.utils.XYBitmapUtils;
import com.selrero.utils.XYFileUtil;
import com.selrero.utils.XYDeviceUtil;
import com.selrero.utils.XYPermissionUtil;
import com.selrero.utils.XYSDcardUtil;
import com.selrero.utils.XYToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动系统中的相机、相册、文件管理器等应用程序，供用户选择和调用
 */
public class SendPhotoActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PHOTO_FROM_LOCAL_REQUEST_CODE = 2;
    /**
     * Key of the int extra read by handleIntent; a missing extra counts as TYPE_OTHER, which shows
     * the choice sheet without launching anything.
     */
    public static final String TYPE_KEY = "take_photo";
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_OTHER = 2;
    private final String TAG = SendPhotoActivity.class.getSimpleName();
    private TextView mBtnLocalUpload, mBtnCameraUpload, mBtnCancel;
    private TextView mTitle;
    /**
     * Set in onActivityResult; it stays null when selection or compression fails, and postImage
     * then reports the failure.
     */
    private Uri uri = null;
    /**
     * The file the camera writes into. It is saved under "img_path" across recreation, and
     * deleteFile removes it on cancel.
     */
    private String imagePaths;
    /**
     * JPEG quality passed to compressFile, taken from the "id_card" extra in initData with a
     * default of 80.
     */
    private int quality = 80;
    private int type = TYPE_OTHER;
    private String action;
    private int closeEnterAnimation, closeExitAnimation;
    /**
     * True when the activity is recreated from saved state; it stops handleIntent and initData
     * from launching the camera or gallery a second time.
     */
    private boolean restored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_send_picture);

        // Widening the window to MATCH_PARENT makes the sheet span the screen width.
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        recycleActivityStyle();
        action = this.getIntent().getAction();

        // If the process is killed while the camera is open, the camera's result reaches the new
        // instance, and this restored path is the only way to find the photo.
        if (savedInstanceState != null) {
            imagePaths = savedInstanceState.getString("img_path");
            restored = true;
        }
        initView();
        initListener();
        initData();
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // The type is kept in a field because onActivityResult reads it to decide whether a
            // cancel closes the activity.
            type = intent.getIntExtra(TYPE_KEY, TYPE_OTHER);
            if (!restored && type == TYPE_PHOTO) {//本地上传图片
                localUpload();
            } else if (!restored && type == TYPE_CAMERA) {//打开相机上传图片
                cameraUpload();
            }
        }
    }

    private void recycleActivityStyle() {
        // Two-step lookup: first the theme's window animation style, then that style's close
        // animations. A missing attribute yields 0, and each TypedArray is recycled after use.
        TypedArray a = this.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = a.getResourceId(0, 0);
        a.recycle();
        a = this.getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        closeEnterAnimation = a.getResourceId(0, 0);
        closeExitAnimation = a.getResourceId(1, 0);
        a.recycle();
    }

    private void initView() {
        mBtnCameraUpload = (TextView) findViewById(R.id.tv_choose_camera);//	开启相机
        mBtnLocalUpload = (TextView) findViewById(R.id.tv_choose_local);
        mBtnCancel = (TextView) findViewById(com.luck.picture.lib.R.id.tv_cancel);
        mTitle = (TextView) findViewById(R.id.title);
    }

    private void initListener() {
        mBtnCameraUpload.setOnClickListener(this);
        mBtnLocalUpload.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        // Assigning here overrides the field default, so the quality comes from the "id_card"
        // extra, or 80 when it is absent.
        quality = getIntent().getIntExtra("id_card", 80);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        //拍摄认证照：隐藏此界面，直接调用系统相机
        if ("action.photo.auth".equals(action)) {
            // For the auth action the root layout is hidden, so only the camera appears; a
            // restored instance waits for the pending result instead of reopening the camera.
            this.findViewById(R.id.rootLayout).setVisibility(View.GONE);
            if (!restored) {
                cameraUpload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.luck.picture.lib.R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_choose_camera://拍照
                cameraUpload();
                break;
            case R.id.tv_choose_local://相册
                localUpload();
                break;
        }
    }

    /**
     * 拍照使用摄像头
     */
    private void cameraUpload() {
        // Returns without opening the camera when there is no SD card or storage permission;
        // otherwise AndPermission asks for the camera permission, and a grant opens the camera
        // while a denial shows a toast.
        if (!XYDeviceUtil.checkSDcard()) {//没有sd卡
            return;
        }
        if (!XYPermissionUtil.checkStoragePermission(SendPhotoActivity.this)) {
            return;
        }
        AndPermission.with(SendPhotoActivity.this).runtime()
                .permission("android.permission.CAMERA")
                .onGranted(new Action<List<String>>() {//同意权限
                    @Override
                    public void onAction(List<String> permissions) {
                        openCamera();
                    }
                })
                .onDenied(new Action<List<String>>() {//拒绝权限
                    @Override
                    public void onAction(List<String> permissions) {
                        XYToastUtil.show("未设置相机权限，请在系统设置中进行设置");
                    }
                })
                .start();
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // These extras ask camera apps for the front-facing camera; API 22 and up adds two more
        // keys for the same request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);//前置摄像头
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        } else {
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        // The file name is the current time in milliseconds, placed in a "camera/" folder under
        // the SD-card root.
        imagePaths = XYSDcardUtil.getRootDir() + "camera/" + System.currentTimeMillis() + ".jpg";
        try {
            File temp = new File(imagePaths);
            // Any old file at that path is deleted, then the parent folders and an empty file are
            // created so the camera has a target to write into.
            if (temp.exists()) {
                temp.delete();
            }
            temp.getParentFile().mkdirs();
            temp.createNewFile();
            // 清空VM策略，允许把file:// Uri交给相机
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Uri cameraUri = Uri.fromFile(temp);
            L.i(TAG, "cameraUpload() :: cameraUri = " + cameraUri);
            // With EXTRA_OUTPUT set, the camera writes the full image to this file, so
            // afterOpenCamera reads imagePaths rather than the returned intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            L.i(TAG, "cameraUpload() :: imagePaths = " + imagePaths);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ActivityNotFoundException e) {//启动系统摄像头失败
            // If no app handles the normal capture action, the secure capture action is tried; if
            // that also fails, a toast is shown.
            try {
                cameraIntent.setAction("android.media.action.IMAGE_CAPTURE_SECURE");
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            } catch (ActivityNotFoundException exception) {
                XYToastUtil.show("启动系统摄像头失败");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) { // 保存当前activity状态
        L.i(TAG, "onSaveInstanceState :: imagePaths = " + imagePaths);
        // The path is saved only after openCamera has set it.
        if (!TextUtils.isEmpty(imagePaths)) {
            outState.putString("img_path", imagePaths);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i(TAG, "onActivityResult :: requestCode = " + requestCode + ", resultCode = " + resultCode + ", intent = " + data);
        // On cancel the camera file is removed. Activities launched with TYPE_PHOTO, TYPE_CAMERA
        // or the auth action then close, while a TYPE_OTHER launch stays on the sheet.
        if (resultCode != Activity.RESULT_OK) {//操作取消
            deleteFile();
            if (type == TYPE_PHOTO || type == TYPE_CAMERA) {
                finish();
            }
            if ("action.photo.auth".equals(this.getIntent().getAction())) {
                finish();
            }
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST_CODE://相机返回
                uri = afterOpenCamera();
                break;
            case PHOTO_FROM_LOCAL_REQUEST_CODE:
                if (data != null) {
                    uri = afterChosePicture(data);
                }
                // Removes a leftover camera file from an earlier attempt in this activity, because
                // the gallery path never uses it.
                deleteFile();
                break;
        }

        // The Uri, which may be null, goes back with RESULT_OK under the "uri" extra, and no
        // upload happens.
        if ("action.send.image.msg".equals(action)) {//聊天界面发送照片
            Intent intent = new Intent();
            intent.putExtra("uri", uri);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            postImage(uri);
        }

    }

    /**
     * 启动系统相册选择图片
     */
    private void localUpload() {
        L.i(TAG, "localUpload() ::");
        if (!XYDeviceUtil.checkSDcard()) {//没有sd卡
            return;
        }
        try {
            // GET_CONTENT is limited to openable images and wrapped in a titled chooser, then in
            // an untitled one. Any launch error is caught and shown as a toast.
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
            Intent destIntent = Intent.createChooser(wrapperIntent, null);
            startActivityForResult(destIntent, PHOTO_FROM_LOCAL_REQUEST_CODE);
        } catch (Exception e) {
            XYToastUtil.show("无法打开系统相册");
            e.printStackTrace();
        }
    }

    /**
     * 上传
     */
    private void postImage(Uri uri) {
        if (uri == null) {
            XYToastUtil.show("获取图片失败，请重新选择或选择其他图片");
            finish();
            return;
        }
        File file = null;
        if (uri.toString().contains("file://")) {
            file = new File(uri.toString().replace("file://", ""));
        } else {
            file = new File(XYBitmapUtils.getPath(SendPhotoActivity.this, uri));
        }
        apiPostImage(file);
    }

    private File file;

    /**
     * 上传照片
     */
    private void apiPostImage(File file) {
        if (file == null) {
            finish();
            return;
        }
        // The whole file is the request body. Its form field is "content[content]" for the auth
        // action and "picture" otherwise, with the file's own name as the filename.
        RequestBody paramBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = null;
        if ("action.photo.auth".equals(action)) {
            part = MultipartBody.Part.createFormData("content[content]", file.getName(), paramBody);//必须是上面Post form，后面是文件名字，不能为空字符串
        } else {
            part = MultipartBody.Part.createFormData("picture", file.getName(), paramBody);//必须是上面Post form，后面是文件名字，不能为空字符串
        }
        if (part == null) {
            XYToastUtil.show("不能发送空的内容!");
            finish();
            return;
        }

        // The file is kept in a field so postResult can delete it once a response or failure
        // arrives.
        this.file = file;
        if ("action.photo.auth".equals(action)) {
        } else {
        }
    }

    /**
     * Both outcomes delete the uploaded file, show either a success toast or an error text built
     * from the response or exception, and close the activity.
     */
    private final Callback<CommonResult> postResult = new Callback<CommonResult>() {
        @Override
        public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
            deleteFile(file);
            if (response.isSuccessful()) {
                XYToastUtil.show("图片上传成功，请等待审核");
            } else {
                XYRequestUtil.makeErrorText(SendPhotoActivity.this, response);
            }
            finish();
        }

        @Override
        public void onFailure(Call<CommonResult> call, Throwable t) {
            deleteFile(file);
            XYRequestUtil.makeExceptionText(SendPhotoActivity.this, "请求失败", t);
            finish();
        }
    };

    /**
     * 删除内部缓存路径文件
     */
    private void deleteFile() {
        // An empty path means the camera was never opened, so there is nothing to delete.
        if (TextUtils.isEmpty(imagePaths))
            return;

        File file = new File(imagePaths);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除文件
     */
    private void deleteFile(File file) {
        if (file == null)
            return;
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 压缩
     */
    private Uri afterOpenCamera() {
        L.i(TAG, "afterOpenCamera :: imagePaths = " + imagePaths);
        // Without imagePaths the camera's file cannot be found, so null is returned and postImage
        // reports the failure.
        if (TextUtils.isEmpty(imagePaths)) {
            return null;
        }
        String thumbPath = null;
        try {
            // The compressed copy goes to "compress/<millis>.jpg"; any file already at that path
            // is deleted first. Out of memory shows a toast and returns null, and other exceptions
            // also return null.
            thumbPath = XYSDcardUtil.getRootDir() + "compress/" + System.currentTimeMillis() + ".jpg";
            XYFileUtil.delete(thumbPath);
            File file = null;
            try {
                file = XYBitmapUtils.compressFile(null, imagePaths, thumbPath, quality);
                return Uri.fromFile(file);
            } catch (OutOfMemoryError e) {
                XYToastUtil.show("您的磁盘空间不足，暂时无法使用该功能!");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用户选取图片逻辑处理
     */
    private Uri afterChosePicture(Intent data) {
        // A missing Uri, or a content Uri whose path cannot be resolved, returns null so the
        // caller reports the failure.
        Uri imageUri = data.getData();
        if (imageUri == null) {
            return null;
        }
        File file;
        if (imageUri.toString().contains("file://")) {
            file = new File(imageUri.toString().replace("file://", ""));
        } else {
            String imagPath = XYBitmapUtils.getPath(SendPhotoActivity.this, imageUri);
            if (TextUtils.isEmpty(imagPath)) {
                return null;
            }
            file = new File(imagPath);
        }

        // 判断图片格式
        String path = file.getPath();
        // The suffix check ignores case and has no dot, so "IMG.PNG" and "a.jpeg" pass, while
        // "a.gif" or an empty file gets a toast and null.
        path = path.toLowerCase();
        if (!path.endsWith("jpg") && !path.endsWith("png") && !path.endsWith("jpeg") && !path.endsWith("bmp")) {
            XYToastUtil.show(getString(R.string.tips_choose_valide_image));
            return null;
        }

        if (file.length() == 0) {
            XYToastUtil.show(getString(R.string.tips_choose_valide_image));
            return null;
        }

        // 压缩
        String thumbPath = XYSDcardUtil.getRootDir() + "compress";
        Uri uri = null;
        try {
            File temp = XYBitmapUtils.compressFile(this, file.getPath(), thumbPath, quality);
            Uri compressUri = Uri.fromFile(temp);
            // Uri.decode turns percent escapes back into characters, so "%20" becomes a space,
            // before the string is parsed again. If compression runs out of memory, the original
            // file's Uri is used instead.
            uri = Uri.parse(Uri.decode(compressUri.toString()));
        } catch (OutOfMemoryError e) {
            uri = Uri.parse(Uri.decode(Uri.fromFile(file).toString()));
        }
        return uri;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity rather than a child view closes it.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the close animations read by recycleActivityStyle to every way the activity
        // ends.
        overridePendingTransition(closeEnterAnimation, closeExitAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so the same close animations play.
        finish();
    }

}
