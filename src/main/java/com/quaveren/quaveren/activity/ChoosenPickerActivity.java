/*
 * Shows a titled list of string options passed in the intent and hands back the user's choice. The
 * adapter depends on the category: only 2001 is handled, through ProfileListAdapter. An empty or
 * missing list, or an unhandled category, shows a toast and closes the screen. The adapter also
 * serves as the item click listener. When a picker started for request code 1001 returns OK, this
 * screen joins its own selection with that sub choice and returns the result under "choose_str".
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ChoosenListAdapter;
import com.quaveren.quaveren.adapter.ProfileListAdapter;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

import java.util.ArrayList;

public class ChoosenPickerActivity extends BaseActivity implements View.OnClickListener{
	private HeaderBarController titleBar;
	private ListView listView;
	private ArrayList<String> dataList;
	private int category;
	private int level;
	private ChoosenListAdapter adapter;
	private String title;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosen_picker);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
		    dataList = bundle.getStringArrayList("dataList");
			// Read under "categroy", the same key startForResult writes.
			category = bundle.getInt("categroy", 0);
			level = bundle.getInt("level", 0);
			title = bundle.getString("title");
		}
		// A null list and an empty list both close the screen before any view is set up.
		if (dataList == null || dataList.isEmpty()) {
		    ToastUtil.showText("选项列表为空");
		    finish();
		    return;
		}
		
		adapter = createAdapter();
		
		if (adapter == null) {
		    ToastUtil.showText("不支持该分类");
		    finish();
		    return;
		}
		
		titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
		// A missing title is shown as an empty header rather than null.
		titleBar.setHeader(true, title == null ? "" : title, null);
		
		listView = (ListView)findViewById(R.id.list_choosen_act);
		listView.setAdapter(adapter);
		// The same adapter object fills the rows and handles their clicks.
		listView.setOnItemClickListener(adapter);
		
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            default:
                break;
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Other request codes and cancelled results are ignored, and this screen stays open.
	    if (requestCode == 1001
	            && resultCode == RESULT_OK) {
	        // 继续选择第二层数据
	        String selectStr = adapter.getSelected();
	        
	        // For example, selection "A" with sub choice "B" returns "A,B", and with no sub choice
	        // it returns "A".
	        String subStr = (data != null && data.getStringExtra("choose_str") != null) 
	                ? data.getStringExtra("choose_str") : null;
	        if (subStr != null) {
	            selectStr += "," + subStr;
	        }
	        
	        Intent intent = new Intent();
            intent.putExtra("choose_str", selectStr);
            setResult(RESULT_OK, intent);
            finish();
	    }
	}
	
	/**
	 * Returns null for any category other than 2001, which onCreate treats as unsupported.
	 */
	public ChoosenListAdapter createAdapter() {
		
		ChoosenListAdapter adapter = null;
		
		switch (category) {
            case 2001:
                adapter = new ProfileListAdapter(this, level, dataList);
                break;
            default:
                
                break;
        }
		
		return adapter;
	}
	
	public String getPickerTitle() {
	    return title;
	}
	/**
	 * 
	 * @param activity
	 * @param datalist
	 * @param title
	 * @param category
	 * @param level 选择第几层
	 */
	public static void startForResult(Activity activity, int requestCode, ArrayList<String> datalist, String title, 
	        int category, int level) {
		
		// Each argument travels as a Bundle extra under the key onCreate reads back.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", datalist);
		bundle.putInt("level", level);
		bundle.putString("title", title);
		bundle.putInt("categroy", category);
		
        Intent intent = new Intent();
        intent.setClass(activity, ChoosenPickerActivity.class); 
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startForResultDefaultLevel(Activity activity, int requestCode, ArrayList<String> datalist, String title, 
	        int category) {
	    // Same launch with level 0.
	    ChoosenPickerActivity.startForResult(activity, requestCode, datalist, title, category, 0);
	}

}
