/*
 * Shows one image full-screen in a zoomable view and routes two kinds of tap. A click on the
 * surrounding layout goes through HeadIconClickListener to the caller's HeadIconCallback. A single
 * tap on the image cancels the dialog through HeadZoomTapListener. The constructor passes a null
 * URL, so a URL must be assigned to the public shareUrl field afterwards if a remote image is
 * wanted. Once the window gains focus with a non-empty shareUrl, ImageLoader fetches it and
 * HeadImageLoadListener swaps the bitmap into imageView.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.ImageShowZoomView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 单图展示
 */
public class ChangeHeadIconDialog extends Dialog {

    public void setCallback(HeadIconCallback callback) {
        this.callback = callback;
    }

    /**
     * Package-visible so HeadIconClickListener can read it at click time; while it is null, clicks
     * on the layout do nothing.
     */
    HeadIconCallback callback;
    public String shareUrl;

    /**
     * Read by HeadImageLoadListener, so bindImage must have run before any remote load completes.
     */
    ImageShowZoomView imageView;

    public ChangeHeadIconDialog(Context context, Object image) {
        super(context, R.style.Dialog_Theme);

        setupLayout();
        initContent(image, null);
    }

    public interface HeadIconCallback {
        void onHeadClick();
    }

    /**
     * setContentView replaces the view tree, so bindImage and the findViewById lookup must come
     * after setupLayout.
     */
    private void initContent(Object source, String shareUrl){
        setupLayout();
        bindImage(source);

        findViewById(R.id.layout_change_head).setOnClickListener(new HeadIconClickListener(this));
        this.shareUrl = shareUrl;
    }


    private void setupLayout() {
        setContentView(R.layout.dialog_change_headicon);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Any source that is neither a Bitmap nor a Drawable, including null, shows
     * R.drawable.icon_photo_flag.
     */
    private void bindImage(Object source) {
        imageView = (ImageShowZoomView) findViewById(R.id.img_source);

        if (source instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) source);
        } else if (source instanceof Drawable) {
            imageView.setImageDrawable((Drawable) source);
        } else {
            imageView.setImageResource(R.drawable.icon_photo_flag);
        }

        imageView.setOnSingleTabCallback(new HeadZoomTapListener(this));
    }

    /**
     * load imageUrl
     */
    public void loadImage2(){
        ImageLoader.getInstance().loadImage(shareUrl,new HeadImageLoadListener(this));
    }

    /**
     * Focus can be regained, for example after returning from another window, so the fetch repeats
     * each time that happens.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !TextUtils.isEmpty(shareUrl)){
            loadImage2();
        }
    }

}
