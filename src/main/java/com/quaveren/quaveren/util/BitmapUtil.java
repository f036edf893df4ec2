package com.quaveren.quaveren.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：universal-image-loader 的显示配置，图片的解码、缩放、旋转、圆角、灰度与保存
 */
public class BitmapUtil {

    // ---- display options for universal-image-loader ----

    /**
     * A builder with the placeholder shown while loading and the one shown on failure or for an
     * empty url; a resource id of 0 or less means no placeholder. No caching is set.
     */
    public static DisplayImageOptions.Builder createDisplayOptionsBuilder(int loadingRes, int failRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (loadingRes > 0) {
            builder.showImageOnLoading(loadingRes);
        }
        if (failRes > 0) {
            builder.showImageOnFail(failRes).showImageForEmptyUri(failRes);
        }
        return builder;
    }

    /** Placeholders as in createDisplayOptionsBuilder, cached in memory and on disk. */
    public static DisplayImageOptions createDisplayOptions(int loadingRes, int failRes) {
        return createDisplayOptionsBuilder(loadingRes, failRes).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /** Cached in memory and on disk, no placeholder. */
    public static DisplayImageOptions defaultDisplayOptions() {
        return createDisplayOptions(-1, -1);
    }

    /**
     * The image loader's default: cached, corners rounded by 2dp. An image loaded for a listener
     * alone (loadImage, no view) goes to the listener as it is.
     */
    public static DisplayImageOptions defaultDisplayOptionsWithCorners() {
        return createDisplayOptionsBuilder(-1, -1).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(DisplayUtils.dpToPx(2)) {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        if (imageAware instanceof ImageViewAware) {
                            super.display(bitmap, imageAware, loadedFrom);
                        }
                    }
                }).build();
    }

    /** Cached, corners rounded by radiusDp. */
    public static DisplayImageOptions roundedDisplayOptions(int radiusDp) {
        return createDisplayOptionsBuilder(-1, -1).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DisplayUtils.dpToPx(radiusDp))).build();
    }

    /** For local photos: memory cache only, read upright, sampled down by powers of two. */
    public static DisplayImageOptions noDiskCacheDisplayOptions() {
        return createDisplayOptionsBuilder(-1, -1).cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    /** Cached, sampled down by powers of two (small thumbnails). */
    public static DisplayImageOptions powerOfTwoDisplayOptions() {
        return createDisplayOptionsBuilder(-1, -1).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    /** Loads url into imageView, cached, with no placeholder. */
    public static void displayImageNoDefault(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultDisplayOptions());
    }

    // ---- decoding ----

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the file sampled down by a power of two while it stays at least reqWidth x
     * reqHeight; a size of 0 or less does not limit.
     */
    public static Bitmap decodeFileScaled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((reqWidth > 0 || reqHeight > 0)
                && (reqWidth <= 0 || options.outWidth / (sample * 2) >= reqWidth)
                && (reqHeight <= 0 || options.outHeight / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledFile(Context context, String path, int reqWidth, int reqHeight) {
        return decodeFileScaled(path, reqWidth, reqHeight);
    }

    /** Decodes the file sampled down by powers of two until its longer side is at most maxSide. */
    public static Bitmap decodeSampledStream(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The file path behind a gallery uri (content:// or file://), null if it has none. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    // ---- transforming ----

    /** The clockwise rotation in degrees (0, 90, 180 or 270) that the photo's EXIF asks for. */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** A new bitmap turned clockwise by degrees; the source is recycled when a new one is made. */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** A new, drawable-on bitmap of width x height holding the source stretched to fit. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    /** A new bitmap of the same size with its corners rounded by radius pixels. */
    public static Bitmap roundCornersBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** A new grey-scale copy (saturation 0). */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grey);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    // ---- encoding and saving ----

    public static byte[] bitmapToJpegBytesWithQuality(Bitmap bitmap, int quality, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** JPEG at quality 100. */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap, boolean recycle) {
        return bitmapToJpegBytesWithQuality(bitmap, 100, recycle);
    }

    public static byte[] bitmapToJpegBytesAndRecycle(Bitmap bitmap, int quality) {
        return bitmapToJpegBytesWithQuality(bitmap, quality, true);
    }

    /** Writes the bitmap as a JPEG (quality 100) to path; returns path, or null on failure. */
    public static String saveBitmapToFile(String path, Bitmap bitmap) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return path;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
