/*
 * Builds spannable card number text that draws each digit with its own digit drawable, scaled to
 * 60 percent. The constructor copies the text and overlays one ImageSpan per character. It then
 * inserts double spaces so the digits fall into groups.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.BitmapUtil;

/**
 * 将卡号文本中的数字替换为图片
 *
 */

public class CardNumberText extends SpannableStringBuilder
{
    /**
     * Indexed by digit value, so entry 0 is the drawable for '0'.
     */
    private static final int[] digitDrawables = { R.drawable.cardnumber_0,
            R.drawable.cardnumber_1, R.drawable.cardnumber_2,
            R.drawable.cardnumber_3, R.drawable.cardnumber_4,
            R.drawable.cardnumber_5, R.drawable.cardnumber_6,
            R.drawable.cardnumber_7, R.drawable.cardnumber_8,
            R.drawable.cardnumber_9 };
    
    public CardNumberText(Context context, CharSequence text)
    {
        super(text);

        insertDigitImages(context, text);
    }

    private void insertDigitImages(Context context, CharSequence text)
    {
        // The text must be a String, and each character is taken as a digit 0 to 9 that indexes
        // the drawable table.
        String numberText = (String) text;
        int length = numberText.length();
        for (int i = 0; i < length; i++)
        {
            char ch = numberText.charAt(i);
            int digit = ch - '0';
            Drawable drawable = context.getResources().getDrawable(digitDrawables[digit]);
            Bitmap bmp = BitmapUtil.drawableToBitmap(drawable);
            bmp = scaleBitmap(bmp);
            ImageSpan imageSpan = new ImageSpan(context, bmp);
            // Each span covers exactly its one character. Spans are set before any spaces are
            // inserted, so index i still matches the original text.
            setSpan(imageSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Inserting at 9 before 3 keeps index 9 on the original tenth character, so "123456789012"
        // becomes "123  456789  012". Inserting at 3 first would shift that spot to 11.
        if (length > 9)
        {
            insert(9, "  ");
        }
        
        // Text of 4 to 9 characters gets only the gap after the first three.
        if (length > 3)
        {
            insert(3, "  ");
        }
    }

    private static Bitmap scaleBitmap(Bitmap drawableToBitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f);
        // Makes a new bitmap scaled by the matrix, with filtering on for smoother downscaling.
        drawableToBitmap = Bitmap.createBitmap(drawableToBitmap, 0, 0, drawableToBitmap.getWidth(), drawableToBitmap.getHeight(), matrix, true);
        return drawableToBitmap;
    }

}
