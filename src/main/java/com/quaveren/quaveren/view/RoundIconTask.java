/*
 * The icon is built off the main thread from the first bitmap passed to execute; back on the main
 * thread it goes into the owning PraiseAvatarView's image, and the praise list's adding and
 * removing flags are cleared. The output size is FeedNodePraiseList.avatarSize, and resources are
 * taken from the praise list's context when the task is created.
 */
package com.quaveren.quaveren.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.quaveren.quaveren.R;

/**
 * Renders the given avatar as a rounded, darkened square with the "more" dots icon on top.
 */
class RoundIconTask extends AsyncTask<Bitmap, Void, Bitmap> {

    final PraiseAvatarView owner;
    Resources resources;

    RoundIconTask(PraiseAvatarView v) {
        owner = v;
        resources = owner.praiseList.getContext().getResources();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        return createRoundedIcon(params);
    }

    protected Bitmap createRoundedIcon(Bitmap...params) {
        Bitmap result = Bitmap.createBitmap(FeedNodePraiseList.avatarSize,
                                            FeedNodePraiseList.avatarSize,
                                            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF target = new RectF(0, 0, FeedNodePraiseList.avatarSize, FeedNodePraiseList.avatarSize);
        // The source is the whole input bitmap, so it is stretched to the square target whatever
        // its aspect ratio.
        Rect source = new Rect(0, 0, params[0].getWidth(), params[0].getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffff0000);
        // The red rounded rectangle only acts as a mask: with SRC_IN, its color is discarded and
        // only its shape decides which layer pixels survive.
        canvas.drawRoundRect(target, 14f, 14f, paint);
        paint.reset();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Everything drawn until restore goes into this layer, and on restore the SRC_IN paint
        // composites it into the rounded shape, cutting off the square corners.
        canvas.saveLayer(target, paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(params[0], source, target, null);
        // Black at alpha 0x99 darkens the avatar; it is drawn inside the layer, so it stays
        // rounded too.
        canvas.drawColor(0x99000000, PorterDuff.Mode.SRC_OVER);
        Bitmap moreIcon = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.icon_three_dot));
        // The icon is centred with integer division, e.g. a 100 px avatar and a 24 px icon give an
        // offset of 38.
        canvas.drawBitmap(moreIcon, (FeedNodePraiseList.avatarSize - moreIcon.getWidth()) / 2, (FeedNodePraiseList.avatarSize - moreIcon.getHeight()) / 2, null);
        canvas.restore();
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showIcon(result);
    }

    protected void showIcon(Bitmap icon) {
        // A cancelled task leaves the image and the flags untouched; a null icon still clears the
        // flags.
        if (!isCancelled()) {
            if (icon != null) {
                owner.imageView.setImageBitmap(icon);
            }
            owner.praiseList.removing = false;
            owner.praiseList.adding = false;
        }
    }
}
