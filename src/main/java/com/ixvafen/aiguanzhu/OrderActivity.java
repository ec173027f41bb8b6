/*
 * Shows a merchant's orders in a pull-to-refresh list, 20 per page. Each onResume builds a fresh
 * list and adapter and requests page 1. Replies reach handler as message 4100 carrying a page of
 * Order objects. A pull from either end sleeps three seconds on a worker thread, then posts a
 * RefredshDataRunnable to the main thread, which reloads page 1 or requests the next page.
 * pageNumber is the state these share. onStop calls DataParser.cancel for this context.
 */
package com.ixvafen.aiguanzhu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvafen.aiguanzhu.adapters.OrderAdapter;
import com.ixvafen.aiguanzhu.eneity.Order;
import com.ixvafen.aiguanzhu.parser.DataParser;
import com.ixvafen.aiguanzhu.utils.HttpUtils;
import com.ixvafen.aiguanzhu.utils.JsonUtils;
import com.ixvafen.aiguanzhu.utils.RequestDailog;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderActivity extends BaseActivity {

	private PullToRefreshListView listview;
	private Context mContext;
	private OrderAdapter adapter;
	private ArrayList<Order> list;
	/**
	 * The page most recently delivered to handler, kept before it is appended to list.
	 */
	private ArrayList<Order> cart;
	/**
	 * Read from shared preferences in onCreate and sent with every order-list request.
	 */
	String merchantid ;
	/**
	 * The last page requested. For example, after a reset to 1, two pull-ups request pages 2 and 3
	 * and leave this at 3.
	 */
	private int pageNumber = 1;
	/**
	 * Created while the activity is built on the main thread, so runnables posted here run on that
	 * thread and may touch views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The reply target given to DataParser; message codes other than 4100 are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The reply's page is appended. A load of page 1 starts from an empty list, and the
			// adapter keeps a reference to list, so it is cleared and refilled in place.
			case 4100:// 隐藏对话框
				RequestDailog.closeDialog();
				// The cast requires msg.obj to be an ArrayList of Order.
				cart = (ArrayList<Order>) msg.obj;
				list.addAll(cart);
				adapter.notifyDataSetChanged();
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		mContext = this;
		merchantid = (String) getSharedPreferenceValue("merchantid");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 初始化布局
		initOrderData();

	}

	// 初始化信息
	public void initOrderData() {
		setTitleContent(R.drawable.title_orange_back, R.drawable.sousuoanniu,
				R.string.dingdanliebiao, true);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		// 数据
		listview = (PullToRefreshListView) findViewById(R.id.activity_order_listview);
		// A new list and adapter on each resume, so rows from an earlier visit are not kept.
		list = new ArrayList<Order>();
		adapter = new OrderAdapter(mContext, list, merchantid);
		listview.setAdapter(adapter);
		// Reset so the next pull-up asks for page 2.
		pageNumber = 1;
		initPTR2();
		this.setPullDownLayout();
		//获取订单列表数据
		RequestDailog.showDialog(OrderActivity.this, "请稍后");
		Map<String, String> map = new HashMap<String, String>();
		map.put("merchantid", merchantid);
		map.put("pagenumber", "1");
		map.put("pagesize", "20");
		// The parameters are turned into JSON and given to HttpUtils.url_orderlist, whose result
		// is the GET URL.
		String jsonListcontent = JsonUtils.toJson(map);
		DataParser.url_orderlist(mContext, Request.Method.GET, HttpUtils.url_orderlist(jsonListcontent),
				null, handler);
	}

	/*************************************** 列表刷新顶部样式设置 **********************************************/
	private void setPullDownLayout() {
		// true, false selects only the pull-down header, so the pull-up footer keeps the library's
		// default labels.
		ILoadingLayout proxy = listview.getLoadingLayoutProxy(true, false);
		proxy.setPullLabel("下拉刷新");
		proxy.setReleaseLabel("放开以加载...");
		proxy.setRefreshingLabel("玩命加载中....");
		// The time is fixed when this runs, which is once per initOrderData call, not on each
		// refresh.
		proxy.setLastUpdatedLabel("最后的更新时间:"
				+ DateFormat.getDateFormat(getApplicationContext()).format(
						new Date()));
		proxy.setLoadingDrawable(getResources().getDrawable(R.drawable.a));
	}

	/**
	 * 列表效刷新设置
	 * */
	private void initPTR2() {
		// BOTH enables pulling from the top and the bottom, each routed to its own
		// OnRefreshListener2 callback.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The wait runs on a worker thread so the UI is not blocked; the result is posted
				// to mHandler because the runnable changes views.
				new Thread() {
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.post(new RefredshDataRunnable(cart, false));
					};
				}.start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread() {
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						mHandler.post(new RefredshDataRunnable(cart, true));
					};
				}.start();
			}

		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent it;
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			// 跳转到订单搜索页面
			it = new Intent();
			it.setClass(mContext, OrderSearchActivity.class);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DataParser.cancel(mContext);
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With list null, a RefredshDataRunnable still waiting in its thread returns at once.
		list = null;
		listview = null;
	}

	/**
	 * Runs on the main thread. With false it clears the list and reloads page 1, and with true it
	 * requests page pageNumber + 1. If the page was destroyed during the wait, it does nothing.
	 */
	class RefredshDataRunnable implements Runnable {
		private boolean isLoadMore;

		public RefredshDataRunnable(ArrayList<Order> cart, boolean isLoadMore) {
			// Only the flag is stored; the list argument is not kept.
			this.isLoadMore = isLoadMore;
		}

		public void run() {
			// onDestroy nulls list and listview.
			if (list == null) {
				return;
			}
			// Closed only when handler receives a 4100 reply.
			RequestDailog.showDialog(mContext, "请稍后");
			if (!isLoadMore) {
					pageNumber = 1;
					// The old rows are cleared and the adapter told at once, so the list is empty
					// until the reply arrives.
					list.clear();
					adapter.notifyDataSetChanged();
					Map<String, String> map = new HashMap<String, String>();
					map.put("merchantid", merchantid);
					map.put("pagenumber", "1");
					map.put("pagesize", "20");
					String jsonListcontent = JsonUtils.toJson(map);
					DataParser.url_orderlist(mContext, Request.Method.GET,HttpUtils.url_orderlist(jsonListcontent), null,
							handler);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("merchantid",merchantid);
				// Pre-increment: with pageNumber 1 this sends "2" and leaves pageNumber at 2.
				map.put("pagenumber", (++pageNumber) + "");
				map.put("pagesize", "20");
				String jsonListcontent = JsonUtils.toJson(map);
				DataParser.url_orderlist(mContext, Request.Method.GET,HttpUtils.url_orderlist(jsonListcontent), null,
						handler);
			}
			// Logs the size when the request is sent, before the reply is appended.
			ToolsUtil.print("----", list.size() + "");

			// Called right after sending, not when the reply comes, so the pull indicator closes
			// while the dialog is still showing.
			listview.onRefreshComplete();
		}
	};

}
