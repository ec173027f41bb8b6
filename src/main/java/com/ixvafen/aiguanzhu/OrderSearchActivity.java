/*
 * Search page: the keyboard's search action sends the trimmed text as an order number, with the
 * stored merchantid, to the order list request. DataParser's list listener answers on handler with
 * what 4100, and the orders are appended to list, which OrderAdapter shows. Leaving the page in
 * onStop cancels any request still pending for it.
 */
package com.ixvafen.aiguanzhu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ixvafen.aiguanzhu.adapters.OrderAdapter;
import com.ixvafen.aiguanzhu.eneity.Order;
import com.ixvafen.aiguanzhu.parser.DataParser;
import com.ixvafen.aiguanzhu.utils.HttpUtils;
import com.ixvafen.aiguanzhu.utils.JsonUtils;
import com.ixvafen.aiguanzhu.utils.RequestDailog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the merchant's pending orders whose number contains the typed text, shown with the order
 * list's rows and row actions.
 */
public class OrderSearchActivity extends BaseActivity {

	private Context mContext;
	private EditText et_input;
	private OrderAdapter adapter;
	private ArrayList<Order> list = new ArrayList<Order>();
	private String merchantid;
	/**
	 * Built on the main thread when the page is constructed, so its messages run there; any what
	 * other than 4100 is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4100:
				// Appends rather than replaces, which is why search clears list before each
				// request.
				list.addAll((ArrayList<Order>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		mContext = this;
		merchantid = (String) getSharedPreferenceValue("merchantid");
		et_input = (EditText) findViewById(R.id.search_et_input);
		findViewById(R.id.search_iv_delete).setOnClickListener(this);
		findViewById(R.id.search_btn_back).setOnClickListener(this);
		// The adapter gets this same list object, so addAll in handler plus notifyDataSetChanged
		// is all that updates the rows.
		adapter = new OrderAdapter(mContext, list, merchantid);
		((ListView) findViewById(R.id.search_lv_tips)).setAdapter(adapter);
		et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(et_input.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
	}

	private void search(String ordernum) {
		if (TextUtils.isEmpty(ordernum)) {
			Toast.makeText(mContext, "请输入订单号", Toast.LENGTH_SHORT).show();
			return;
		}
		list.clear();
		adapter.notifyDataSetChanged();
		// The dialog is closed by DataParser's listeners, not here.
		RequestDailog.showDialog(mContext, "请稍后");
		Map<String, String> map = new HashMap<String, String>();
		map.put("merchantid", merchantid);
		// Always asks for page 1 with 20 rows; no later page is ever requested.
		map.put("pagenumber", "1");
		map.put("pagesize", "20");
		map.put("ordernum", ordernum);
		// No body is sent: the JSON of map goes to HttpUtils.url_orderlist, which builds the GET
		// URL.
		DataParser.url_orderlist(mContext, Request.Method.GET, HttpUtils.url_orderlist(JsonUtils.toJson(map)), null, handler);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_iv_delete:
			et_input.setText("");
			break;
		case R.id.search_btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DataParser.cancel(mContext);
	}
}
