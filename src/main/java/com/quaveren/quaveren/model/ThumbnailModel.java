/*
 * Serializable state for one grid thumbnail: type defaults to TYPE_NORMAL, with TYPE_TAKEPHOTO as
 * the other named value, plus a selection flag, the original path and an image id.
 */
package com.quaveren.quaveren.model;

import java.io.Serializable;

public class ThumbnailModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_TAKEPHOTO = 1;
	public int type = TYPE_NORMAL;
	public boolean isSelected;
	public String originPath;
	public String imageId;	

}
