/*
 * Cuts image memory and upload size in two separate steps. decodeSampledBitmap reads only the
 * bounds first, picks an integer sample size from the pixel dimensions and the file size, and
 * decodes at that size in RGB_565. compressBitmap re-encodes a bitmap as JPEG at a quality chosen
 * from its full-quality JPEG size.
 */
package com.quaveren.quaveren.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaveren.lib.server.http.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageCompressor {
	
	/**
	 * 根据图片尺寸和文件大小计算采样比例后解码图片
	 */
	public static Bitmap decodeSampledBitmap(String pathName) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		File file = new File(pathName);
		// File size in bytes; a missing file gives 0, so only the dimension rule applies.
		int size = (int) file.length();
		
		//第一次inJustDecodeBounds = true,表示只解析该图片的边框一些基础信息，而不解析整个图片的内容，生成bitmap，省去内存
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		
		// 设置图片内容解析模式
		options.inJustDecodeBounds = false;
		
		int bmpH = options.outHeight;
		int bmpW = options.outWidth;
		float ratio = (float)bmpW/bmpH;
		
		//规定宽1080，高1920为标准
		//宽度缩放比例
		int w = (int) (options.outWidth/ 1920f);
		//高度缩放比例
		int h = (int) (options.outHeight/ 1920f);
		
		//h为最终的尺寸缩放比例
		if(bmpW < 1080f && bmpH < 1920f) {
			//宽高均小于标准，不按尺寸缩放
			h = 1;
		} else if(bmpW >1080f && bmpH > 1920f) {
			//宽高均大于标准：横条型（比例大于4）只按高度缩放，竖条形只按宽度缩放，其余取较大值
			if(!(ratio > 4)) {
				if(ratio < 0.33f) {
					h = w;
				} else {
					// Trace for a 4000×3000 image of 3 MB: ratio 1.33, h = max(2, 1) = 2, the size
					// rule gives 4, so inSampleSize is 4 and decoding gives about 1000×750.
					h = Math.max(w, h);
				}
			}
		} else if(!(ratio > 4) && !(ratio < 0.33f)) {
			//其它情况，比例正常时取较大值
			h = Math.max(w, h);
		} else {
			//其它情况的条形图，不按尺寸缩放
			h = 1;
		}
		
		//大小缩放和尺寸缩放均需要，取最大值
		int scale = 1;
		if(size >10 * 1024 *1024) {
			//超过10M
			scale = 8;
		} else if(size > 2 * 1024 * 1024) {
			//超过2M
			scale = 4;
		} else if(size > 300 * 1024) {
			//超过300K
			scale = 2;
		}
		// The larger of the dimension factor and the file-size factor wins; h can be 0, which the
		// size factor or the floor of 1 covers.
		scale = h> scale ? h: scale;
		//至少为1
		options.inSampleSize = scale > 1 ? scale : 1;
		
		//RGB_565每个像素用2字节存储，减少内存
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		AppLogger.debug("\u5927\u5c0f\u7f29\u653e\u51cf\u5c0f\u6bd4\u4f8b\uff1a\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002"+options.inSampleSize);
		// 再次解析，生成需要的bitmap
		return BitmapFactory.decodeFile(pathName, options);
	}
	
	/**
	 * 根据图片大小质量压缩图片内容
	 */
	public static byte[] compressBitmap(Bitmap bmp) {
		int oldByte = bmp.getByteCount();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The quality-100 encode only measures a reference size; the stream is reset and reused
		// for the real encode.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		//不压缩质量时图片的大小
		int size = baos.toByteArray().length;
		int quality;
		// For example, a 500 KB full-quality encode falls in the under-2 MB band and is re-encoded
		// at quality 60.
		if (size < 100 * 1024) {
			//100K以内 8成
			quality = 80;
		} else if (size < 300 * 1024) {
			//300K以内 7成
			quality = 70;
		} else if (size < 2 * 1024 * 1024) {
			//2M以内 6成
			quality = 60;
		} else if (size < 10 * 1024 * 1024) {
			//10M以内 5成
			quality = 50;
		} else {
			//超过10M 4成
			quality = 40;
		}
		baos.reset();
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] image=baos.toByteArray();
		AppLogger.debug("\u8d28\u91cf\u538b\u7f29\u51cf\u5c0f\u5927\u5c0f\uff1a\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002"+(float)(oldByte - image.length) / oldByte * 100+"%...........\u538b\u7f29\u540e\u5927\u5c0f"+image.length/1024+"kb");
		return image;
	}
	
}
