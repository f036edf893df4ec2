package com.quaveren.quaveren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 模糊背景：把图片缩小后做盒式模糊，再放大到需要的尺寸。结果是可以在上面继续绘制的新位图。
 */
public class BlurHelper {

    /** The blur works on a copy whose longer side is at most this many pixels. */
    private static final int WORK_SIZE = 120;

    private static final int RADIUS = 6;

    /**
     * A new blurred bitmap of width x height drawn from source (stretched to fill), or null when
     * there is nothing to blur or the size is empty.
     */
    public static Bitmap blurScaled(Context context, Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return null;
        }
        float scale = Math.min(1f, (float) WORK_SIZE / Math.max(width, height));
        int workWidth = Math.max(1, Math.round(width * scale));
        int workHeight = Math.max(1, Math.round(height * scale));
        Bitmap small = Bitmap.createBitmap(workWidth, workHeight, Bitmap.Config.ARGB_8888);
        new Canvas(small).drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Rect(0, 0, workWidth, workHeight), new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[workWidth * workHeight];
        small.getPixels(pixels, 0, workWidth, 0, 0, workWidth, workHeight);
        // Three box passes each way come close to a gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, workWidth, workHeight, RADIUS, true);
            boxBlur(pixels, workWidth, workHeight, RADIUS, false);
        }
        small.setPixels(pixels, 0, workWidth, 0, 0, workWidth, workHeight);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(small, new Rect(0, 0, workWidth, workHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        small.recycle();
        return result;
    }

    /** One box-blur pass along rows (horizontal) or columns, edges clamped. */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        int window = radius * 2 + 1;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = line[Math.min(length - 1, Math.max(0, k))];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                pixels[horizontal ? l * width + i : i * width + l] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = line[Math.max(0, i - radius)];
                int in = line[Math.min(length - 1, i + radius + 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
