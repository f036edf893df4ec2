/*
 * Shows an image file in a ClipImageView so the user can crop it. The image is decoded downsampled
 * toward 640x640 and rotated by its EXIF angle so it appears upright. The crop target path and
 * width come from the intent and are kept in package-private fields, alongside clipView and
 * dismissProgress. The header's done button shows a progress dialog and starts a ClipImageThread
 * with this activity, and back returns RESULT_CANCELED. Both launchers refuse to start the screen
 * when either path is empty.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.widgets.ClipImageView;
import com.quaveren.quaveren.widgets.HeaderBarController;

/**
 * 裁剪图片
 * 
 *
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
   
    private HeaderBarController titleBar;
    private CustomProgressDialog progressDialog;
    
    private String oldPath;
    String clipPath;
    int clipWidth;
    
    ClipImageView clipView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(R.string.picture_clip), getString(R.string.done));
        
        // 获取参数
        Intent intent = getIntent();
        oldPath = intent.getStringExtra("old_path");
        clipPath = intent.getStringExtra("clip_path");
        // 裁剪尺寸
        clipWidth = intent.getIntExtra("clip_width", 180);
        
        clipView = (ClipImageView) findViewById(R.id.clip_view);
        // Decoding is bounded near 640x640 instead of full resolution.
        Bitmap oldBitmap = BitmapUtil.decodeSampledFile(this, oldPath, 640, 640);
        int angle = BitmapUtil.readExifRotation(oldPath);
        // An angle of 0 skips the extra bitmap rotation.
        if (angle != 0) {
            oldBitmap = BitmapUtil.rotateBitmap(angle, oldBitmap);
        }
        
        clipView.setImageBitmap(oldBitmap);
        // Created once and reused across repeated taps on the done button.
        progressDialog = new CustomProgressDialog(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.header_right_menu:
                clipAndReturn();                
                break;
            default:
                break;
        }
    }
    
    /**
     * The dialog is shown before the thread starts, so it is visible while the work runs off the
     * main thread.
     */
    private void clipAndReturn() {
        showProgress();
        new ClipImageThread(this).start();
    }
    
    private void showProgress() {
        // Checking isShowing keeps repeated taps from showing the dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    
    /**
     * Package-private, and it only dismisses a dialog that is actually showing.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void start3(Activity activity, int requestCode, String oldPath, String clipPath,
            int width) {
        // An empty path returns without launching, so the caller gets no result at all.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(clipPath)) {
            return;
        }
        
        Intent intent = new Intent();
        intent.setClass(activity, ClipImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("old_path", oldPath);
        intent.putExtra("clip_path", clipPath);
        intent.putExtra("clip_width", width);
        activity.startActivityForResult(intent, requestCode);
    }
    
    public static void startFromFragment(Fragment fragment, int requestCode, String oldPath, String clipPath,
            int width) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(clipPath)) {
            return;
        }
        
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ClipImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("old_path", oldPath);
        intent.putExtra("clip_path", clipPath);
        intent.putExtra("clip_width", width);
        // Launching through the fragment sends the result to the fragment's onActivityResult
        // rather than the host activity's.
        fragment.startActivityForResult(intent, requestCode);
    }
}
