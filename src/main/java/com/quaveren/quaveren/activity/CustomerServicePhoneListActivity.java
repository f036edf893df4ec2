/*
 * Lists customer service phone numbers under a title chosen by the caller, and dials the number
 * that is tapped. start packs the title and an ArrayList of PhoneInfos into the intent, and
 * onCreate reads both back with the same keys. When the list is missing, onCreate stops before
 * initViews, so the header and adapter are never set. Rows come from CustomerServicePhoneAdapter,
 * and onItemClick hands the tapped entry's number to KeyboardUtil.callPhone.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MyCardListModel.PhoneInfos;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;

import java.util.ArrayList;

/**
 * 客服电话列表
 * 
 */
public class CustomerServicePhoneListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	String title;
	ArrayList<PhoneInfos> phoneInfos;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerservice_phonelist);

		title = getIntent().getStringExtra("intentkey_tittle");
		// The list travels as a Serializable extra, so this unchecked cast relies on start having
		// stored an ArrayList of PhoneInfos under this key.
		phoneInfos = (ArrayList<PhoneInfos>) getIntent().getSerializableExtra("intentkey_list");
		if (phoneInfos == null) {
			return;
		}
		initViews();
	}

	private void initViews() {
		// 标题栏
		HeaderBarController headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
		headerBar.setHeader(true, title, null);
		
		// 电话列表
		ListView listView = (ListView)findViewById(R.id.lv_phone_list);
		listView.setAdapter(new CustomerServicePhoneAdapter(this, this, R.layout.item_customservice_list, phoneInfos));
		listView.setOnItemClickListener(this);
	}

	/**
	 * 进入客服电话列表
	 * @param activity
	 */
	public static void start(Context activity, String title, ArrayList<PhoneInfos> contacts) {
		Intent intent = IntentUtil.createActivityIntent(activity, CustomerServicePhoneListActivity.class, null);
		intent.putExtra("intentkey_tittle", title);
		intent.putExtra("intentkey_list", contacts);
		activity.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the item through the parent's adapter at the position the ListView reports, rather
		// than indexing phoneInfos directly.
		PhoneInfos phoneInfo = (PhoneInfos) parent.getAdapter().getItem(position);
		KeyboardUtil.callPhone(this, phoneInfo.getPhone());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// The header's left button closes the page.
		case R.id.header_left_menu:
			finish();
			break;
		default:
			break;
		}
	}
}
