/*
 * Popup listing photo album folders, each with a cover image, a name and an image count. The base
 * constructor keeps the caller's list as bundles and calls initView, which attaches FolderAdapter;
 * the adapter reads bundles directly on every call. The list is held by reference, so a caller
 * that changes it must call refreshList to redraw.
 */
package com.quaveren.quaveren.popup;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册选择文件夹的PopupWindow
 */
public class ImageFolderPopup extends BasePopupWindow<ImageFolderPopup.Folder> {

    /**
     * initView assigns these during the super constructor; giving them initializers here would run
     * afterwards and overwrite those values.
     */
    private ListView folderListView;
    private FolderAdapter folderAdapter;

    /**
     * Initialized after the super constructor returns, which is still before any getView call.
     */
    private DisplayImageOptions imageOptions = BitmapUtil.noDiskCacheDisplayOptions();

    public ImageFolderPopup(View contentView, int width, int height, boolean focusable, List<Folder> initData) {
        super(contentView, width, height, focusable, initData);
    }

    @Override
    public void initView() {
        folderListView = (ListView) contentView.findViewById(R.id.listview_imagefolder);
        folderAdapter = new FolderAdapter();
        folderListView.setAdapter(folderAdapter);
    }

    @Override
    public void initData() { }

    public void refreshList() {
        folderAdapter.notifyDataSetChanged();
    }

    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bundles.size();
        }

        @Override
        public Object getItem(int position) {
            return bundles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the adapter does not claim stable ids.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photopick_pop, null);

            Folder folder = bundles.get(position);
            ImageView folderCover = (ImageView) convertView.findViewById(R.id.iv_folder_photo);
            TextView folderName = (TextView) convertView.findViewById(R.id.tv_folder_photo);

            ImageLoader.getInstance().displayImage("file://" + folder.path, folderCover, imageOptions);

            // Row 0 shows its name as stored; other rows pass it through
            // TextFormatter.getFileName.
            if (position == 0)
                folderName.setText(folder.name + " (" + folder.count + ")");
            else
                folderName.setText(TextFormatter.getFileName(folder.name) + " (" + folder.count + ")");

            return convertView;
        }
    }

    public static class Folder {

        /** 文件夹名 */
        public String name;
        /** 相册下图片的数量 */
        public int count;
        /** 相册封面图地址 */
        public String path;
    }
}
