package com.quaveren.quaveren.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 封装PopupWindow的孩子，方便重复调用
 */
public abstract class BasePopupWindow<T> extends PopupWindow {
    protected Context context;
    protected View contentView;
    protected List<T> bundles;

    /**
     * @param contentView 需要显示在PopupWindow上的View
     * @param width PopupWindow宽度
     * @param height PopupWindow高度
     * @param focusable 是否获取焦点
     * @param initData 初始化数据
     */
    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> initData){
        // Passes an empty varargs array so both constructors share the same setup path.
        this(contentView, width, height, focusable, initData, new Object[0]);
    }

    /**
     * @param contentView 需要显示在PopupWindow上的View
     * @param width PopupWindow宽度
     * @param height PopupWindow高度
     * @param focusable 是否获取焦点
     * @param initData 初始化数据
     */
    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> initData, Object... useless){
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        context = contentView.getContext();

        // A null list leaves bundles null; subclasses that read bundles then need a non-null list.
        if(initData != null)
            bundles = initData;

        // PopupWindow needs a non-null background for outside touches and back presses to dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new OutsideTouchListener(this));
        // These run inside the super constructor, before subclass field initializers; a subclass
        // field with an initializer would overwrite anything assigned here.
        initView();
        initData();
    }

    public View findViewById(int viewId){
        return contentView.findViewById(viewId);
    }

    //初始化控件并设置控件的监听事件
    public abstract void initView();
    //获取数据和为列表复制
    public abstract void initData();

}
