/*
 * An ImageView subclass whose three constructors only pass their arguments to ImageView, adding no
 * behaviour of its own.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageLoadZoomView extends ImageView {

    public ImageLoadZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Layout inflation from XML calls this two-argument form, passing the attributes written in
     * the layout.
     */
    public ImageLoadZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoadZoomView(Context context) {
        super(context);
    }

}
