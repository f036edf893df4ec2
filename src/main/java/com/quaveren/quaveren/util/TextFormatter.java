/*
 * Static text helpers that color whole strings, ranges or embedded numbers with
 * ForegroundColorSpan. They also measure text by character class or GBK byte count, mask the
 * middle of a string and take the last path segment. No state is shared between them.
 */
package com.quaveren.quaveren.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatter {

	/**
	 * 将整个字段设置为相应的颜色
	 */
	public static SpannableString colorWhole(String text, int color_dark_orange) {
		if (text == null) return null;
		return colorRange(text, 0, text.length(), color_dark_orange);
	}
	
	/**
	 * 将字符串中某个区间内的字符改变颜色
	 */
	public static SpannableString colorRange(String original, int start,
			int end, int colorId) {
		if (original == null) return null;
		SpannableString ss = new SpannableString(original);

		// A start below 0 becomes 0, and an end past the length or negative becomes the length, so
		// colorRange("hello", -2, 99, c) colors all five chars.
		if (start < 0) {
			start = 0;
		}

		if (end > original.length() || end < 0) {
			end = original.length();
		}

		ForegroundColorSpan span = new ForegroundColorSpan(colorId);
		// With INCLUSIVE_EXCLUSIVE, text later inserted at the start takes the color and text
		// inserted at the end does not.
		ss.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return ss;
	}

	/**
	 * 获取字符串的显示宽度。中文字符认为是2个，英文字符认为是1个
	 */
	public static int getDisplayWidth(String text) {
		if (TextUtils.isEmpty(text)) return 0;
		int count = 0;
		int code = 0;
		// Code points 0 to 255 count 1 and everything else counts 2, so "ab中" measures 4.
		for (int i = 0; i < text.length(); i++) {
			code = Character.codePointAt(text, i);
            if (code >= 0 && code <= 255) {
            	count++;
            } else {
            	count+=2;
            }
		}
		return count;
	}
	
	/**
	 * 得到GBK编码的文本实际长度
	 */
	public static int getGbkLength(String text) {
		int i = 0;
		try {
			// Decoding the GB2312 bytes as ISO-8859-1 yields one char per byte, so the length is
			// the byte count: "a中" gives 3.
			i = new String(text.getBytes("GB2312"), "iso-8859-1").length();
		} catch (UnsupportedEncodingException e) {
			i = text.length();
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * get the text's first 3 chars then replace 4th - 7th(8-3) chars to * and 
	 * the left chars will be displayed normally 
	 */
	public static String maskMiddle(String text) {
		if (!TextUtils.isEmpty(text) && text.length() >= 3) {
			char[] chars = text.toCharArray();
			// Indices 3 to 6 are starred, so "abcdefghij" becomes "abc****hij" and "abcde" becomes
			// "abc**".
			int k = text.length() > 7 ? 7 : text.length() ;
			for (int i = 3; i < k; i++) {
				chars[i] = '*';
			}
			text = String.valueOf(chars);
		}
		return text;
	}
	
	/**
	 * return Filename of a path
	 * @return empty string if the path is a directory path (and not a file path)
	 */
	public static String getFileName(String path) {
		String fileName = "";
		int i = path.lastIndexOf("/");
		// "dir/b.txt" gives "b.txt", while "dir/" or a path with no slash gives an empty string.
		if (i != -1 && !path.endsWith("/")) {
			fileName = path.substring(i + 1);
		} else {
			// directory path
		}
		return fileName;
	}

	/**
	 * 设置所有数字的颜色
	 */
    public static SpannableString colorNumbers(String content, int color) {
            if (TextUtils.isEmpty(content)) {
                    return new SpannableString("");
            }
            SpannableString spannableString = new SpannableString(content);
            try {
                    // Matches an optional minus, digits with optional comma groups, an optional
                    // decimal part and an optional percent sign, such as "-1,234.5%".
                    String fristvalue = "(-?[0-9]+)(,[0-9]+)*(\\.[0-9]+)?(\\%)?";
                    Pattern pattern2 = Pattern.compile(fristvalue);
                    Matcher matcher2 = pattern2.matcher(content);
                    while (matcher2.find()) {
                            int start = matcher2.start();
                            int end = start + matcher2.group().length();
                            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
            } catch (Exception e) {
                    e.printStackTrace();
            }
            return spannableString;
    }
}
