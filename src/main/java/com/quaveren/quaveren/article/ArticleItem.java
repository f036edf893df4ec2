/*
 * Holds one parsed article unit: an int type, text and a view.
 */
package com.quaveren.quaveren.article;

import android.view.View;

/**
 * 解析结构单元
 * 
 */
public class ArticleItem {

	public int type;

	public CharSequence text;

	public View view;

}
