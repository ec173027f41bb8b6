/*
 * Shows one order's details and the actions allowed on it, using the orderid and merchanid intent
 * extras. onCreate sets the title, creates the list and adapter, sends the detail request, and
 * then finds the text views. A 4100 reply fills the views and sets up the bottom buttons by order
 * type and state. Cancel, ship and code-check requests send their replies through handlers made by
 * replyFor. Each of these sets tag and then passes the reply to mHandler. A 36865 reply can then
 * close the page for a cancel, switch to the shipped view for a ship, or only show a toast. A 4101
 * reply shows the error and closes the page.
 */
package com.ixvafen.aiguanzhu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ixvafen.aiguanzhu.adapters.OrderDetailAdapter;
import com.ixvafen.aiguanzhu.custome.CustomDialog;
import com.ixvafen.aiguanzhu.eneity.OrderDetail;
import com.ixvafen.aiguanzhu.parser.DataParser;
import com.ixvafen.aiguanzhu.utils.HttpUtils;
import com.ixvafen.aiguanzhu.utils.JsonUtils;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity {

	private ListView listview;
	private Context mContext;
	private OrderDetailAdapter adapter;
	private ArrayList<OrderDetail> list;
	private String orderid;
	private TextView txt_shouhuoname;
	private TextView txt_shouhuphone;
	private TextView txt_shouhuoaddress;
	private TextView txt_dingdanhao;
	private TextView txt_date;
	private TextView txt_zonge;
	private TextView txt_jifen;
	private TextView txt_jifen2;
	private TextView txt_jifen3;
	private TextView txt_jifen4;
	private TextView txt_jifen5;
	private TextView txt_jifen5_1;
	private TextView txt_jifen6;
	private TextView txt_jifen7;
	private TextView txt_tishi;
	private TextView txt_tishi2;
	/**
	 * Sent as "merchanid" with cancel and ship requests, and as "merchantid" with the code check.
	 */
	private String merchanid;
	/**
	 * Set on each 4100 reply to the entry at list position 0, the first detail received.
	 */
	private OrderDetail order;
	/**
	 * Hidden for type "0" and shown for type "1".
	 */
	private RelativeLayout rl6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detaill);
		mContext = this;
		// 获取从列表传过来的参数
		orderid = getIntent().getStringExtra("orderid");
		merchanid = getIntent().getStringExtra("merchanid");
		// 初始化布局
		initTitleData();
		initOrderDetailData();
		// The views are found after the detail request is sent, so the 4100 case depends on the
		// reply arriving through the main thread's queue after onCreate returns.
		initData();

	}

	public void initData() {
		txt_shouhuoname = (TextView) findViewById(R.id.e2_1_activity_shuoshuodizhi_listview_item_txtname);
		txt_shouhuphone = (TextView) findViewById(R.id.e2_1_activity_shuoshuodizhi_listview_item_txtshoujihao);
		txt_shouhuoaddress = (TextView) findViewById(R.id.e2_1_activity_shuoshuodizhi_listview_item_txtdizhi);
		txt_dingdanhao = (TextView) findViewById(R.id.activity_order_detail_txtdingdanhao);
		txt_date = (TextView) findViewById(R.id.activity_order_detail_txtxiaofeiriqi);
		txt_zonge = (TextView) findViewById(R.id.activity_order_detail_txtzonge);
		txt_jifen = (TextView) findViewById(R.id.activity_order_detail_txtdiyongjifen);
		txt_jifen2 = (TextView) findViewById(R.id.activity_order_detail_txtdiyongjifen2);
		txt_jifen3 = (TextView) findViewById(R.id.activity_order_detail_txtdiyongjifen3);
		txt_jifen4 = (TextView) findViewById(R.id.activity_order_detail_txtdiyongjifen4);
		txt_jifen5 = (TextView) findViewById(R.id.activity_order_detail_txtdiyongjifen5);
		txt_jifen5_1 = (TextView) findViewById(R.id.activity_order_detail_txtdiyongjifen5_1);
		txt_jifen6 = (TextView) findViewById(R.id.activity_order_detail_txtdiyongjifen6);
		txt_jifen7 = (TextView) findViewById(R.id.activity_order_detail_txtdiyongjifen7);
		rl6 = (RelativeLayout) findViewById(R.id.activity_order_detail_rl6);
		// 底部提示
		txt_tishi = (TextView) findViewById(R.id.activity_order_detail_txttishi);
		txt_tishi2 = (TextView) findViewById(R.id.activity_order_detail_txttishi2);
	}

	// 定义计数器。用来判断三种不同点击时间的响应
	private int tag = -1;

	public void initTitleData() {
		// 设置头部信息
		this.setTitleContent(R.drawable.title_back, 0, R.string.dingdanxiangqing);
		mLeftBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}

	/**
	 * 4100 means detail loaded, 4101 means load failed, and 36865 means a cancel, ship or code
	 * check succeeded. tag, set by replyFor, tells which action to follow up.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4100:// 获取订单详情成功
				OrderDetail orderdetail = (OrderDetail) msg.obj;
				// Each 4100 reply adds another row to the adapter's list.
				list.add(orderdetail);
				adapter.notifyDataSetChanged();
				// 基本信息
				txt_shouhuoname.setText("联系人：" + orderdetail.getLinkname());
				txt_shouhuoaddress.setText("联系人地址：" + orderdetail.getLinkaddress());
				txt_shouhuphone.setText("联系人电话：" + orderdetail.getLinkmobile());
				// 订单信息
				txt_dingdanhao.setText(orderdetail.getOrdernum());
				txt_date.setText(orderdetail.getDatetime());
				txt_zonge.setText(orderdetail.getPrice());
				txt_jifen.setText(orderdetail.getScore());
				// These values are read straight from public fields instead of getters.
				txt_jifen2.setText(orderdetail.diyongbi);
				txt_jifen3.setText(orderdetail.guanzhubi);
				txt_jifen4.setText(orderdetail.pnum);
				txt_jifen5.setText(orderdetail.otherfee);
				txt_jifen6.setText(orderdetail.getPostage());
				txt_jifen7.setText(orderdetail.cprice);
				order = list.get(0);
				// 设置页面的显示
				if (order.getType().equals("0")) {
					// 隐藏配送费
					rl6.setVisibility(View.GONE);
					txt_jifen5_1.setText("包装费");
					// Only state 1 sets up buttons here. Any other number leaves them untouched,
					// and a state that is not an integer makes parseInt throw.
					switch (Integer.parseInt(order.getState())) {
					case 1:
						txt_tishi.setText("取消订单");
						txt_tishi2.setText("确认消费");
						txt_tishi.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 提交数据，订单id，商家id，
								Map<String, String> map = new HashMap<String, String>();
								map.put("orderid", orderid);
								map.put("merchanid", merchanid);
								// 1确认发货
								// 2取消订单
								map.put("opera", "2");
								String jsonListcontent = JsonUtils.toJson(map);
								// replyFor(1) makes a successful reply close this page.
								DataParser.cancelorder(mContext, Request.Method.GET,
										HttpUtils.cancelorder(jsonListcontent), null,
										replyFor(1));
							};
						});
						txt_tishi2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 显示确认对话框
								final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
								builder.setTitle("请输入订单验证码");
								builder.setPositiveButton("",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The dialog is dismissed before the request is
												// sent, so a failed check needs the button pressed
												// again.
												dialog.dismiss();
												Map<String, String> map = new HashMap<String, String>();
												ToolsUtil.print(
														"----",
														"message = "
																+ builder.getMessage());
												map.put("code",
														builder.getMessage());
												// This request uses the key "merchantid", while the
												// cancel and ship maps use "merchanid".
												map.put("merchantid",
														merchanid);
												String jsonListcontent = JsonUtils
														.toJson(map);
												// Tag 3: a successful check only shows the
												// toast.
												DataParser
														.getYanZhengMa1(
																mContext,
																Request.Method.GET,
																HttpUtils
																		.url_yanzhengma(jsonListcontent),
																null, replyFor(3));
											}
										});
								builder.setNegativeButton("",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();

							};
						});
						break;
					}

				} else if (order.getType().equals("1")) {
					// 显示配送费
					rl6.setVisibility(View.VISIBLE);
					txt_jifen5_1.setText("包装费");
					switch (Integer.parseInt(order.getState())) {
					case 1:
						// An empty delivery time means not yet shipped: cancel and ship are
						// offered. Otherwise both buttons only show a toast.
						if (TextUtils.isEmpty(order.getDelivertytime())) {
							txt_tishi.setText("取消订单");
							txt_tishi2.setText("发货");
							// 发货请求提交
							txt_tishi.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 取消订单请求
									Map<String, String> map = new HashMap<String, String>();
									map.put("orderid", orderid);
									map.put("merchanid", merchanid);
									// 1确认发货
									// 2取消订单
									map.put("opera", "2");
									String jsonListcontent = JsonUtils
											.toJson(map);
									DataParser.cancelorder(mContext, Request.Method.GET,
											HttpUtils
													.cancelorder(jsonListcontent),
											null, replyFor(1));
								}
							});
							txt_tishi2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 确认发货
									Map<String, String> map = new HashMap<String, String>();
									map.put("orderid", orderid);
									map.put("merchanid", merchanid);
									// 1确认发货
									// 2取消订单
									map.put("opera", "1");
									String jsonListcontent = JsonUtils
											.toJson(map);
									// replyFor(2) makes a successful reply switch this screen to
									// the shipped state.
									DataParser.cancelorder(mContext, Request.Method.GET,
											HttpUtils
													.cancelorder(jsonListcontent),
											null, replyFor(2));

								};
							});
						} else {
							txt_tishi.setText("取消订单");
							txt_tishi2.setText("已发货");
							txt_tishi.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(mContext, "已经发货啦~",
											Toast.LENGTH_SHORT).show();

								}
							});
							txt_tishi2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(mContext, "已经发货啦~",
											Toast.LENGTH_SHORT).show();
								};
							});

						}

						break;
					}

				}
				break;
			case 4101:// 获取订单详情失败
				String errdesc = (String) msg.obj;
				Toast.makeText(mContext, errdesc, Toast.LENGTH_SHORT).show();
				// finish does not stop this method, so the adapter is still notified after it.
				finish();
				adapter.notifyDataSetChanged();
				break;
			case 36865:// 操作成功
				String message = (String) msg.obj;
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				// Ship success repeats the already-shipped setup: the label changes and both
				// listeners are replaced by toasts.
				if (tag == 2) {
					txt_tishi2.setText("已发货");
					txt_tishi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "已经发货啦~",
									Toast.LENGTH_SHORT).show();

						}
					});
					txt_tishi2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "已经发货啦~",
									Toast.LENGTH_SHORT).show();
						};
					});
					// Any non-empty time makes the 4100 test treat the order as shipped; the
					// adapter is notified so the row shows it.
					list.get(0).setDelivertytime("123");
					adapter.notifyDataSetChanged();
				} else if (tag == 1) {
					// Cancel success closes the page. A tag of 3 or -1 only shows the toast.
					finish();
				}

				break;
			}
		};
	};

	/**
	 * The Handler for one request: it hands the reply to mHandler with that request's tag, whatever
	 * button was pressed before the reply came.
	 */
	private Handler replyFor(final int tag) {
		return new Handler() {
			public void handleMessage(Message msg) {
				// The tag is written on the main thread right before dispatch, so mHandler reads
				// the tag of this reply's request.
				OrderDetailActivity.this.tag = tag;
				// Calls handleMessage directly instead of resending, so the reply is handled
				// within this same call.
				mHandler.handleMessage(msg);
			}
		};
	}

	// 初始化信息
	public void initOrderDetailData() {
		// 数据
		list = new ArrayList<OrderDetail>();
		listview = (ListView) findViewById(R.id.activity_order_detail_listview);
		adapter = new OrderDetailAdapter(mContext, list, orderid, merchanid);
		listview.setAdapter(adapter);
		// 获取订单详情信息
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderid);
		String jsonListcontent = JsonUtils.toJson(map);
		// The reply goes to mHandler directly and does not change tag.
		DataParser.getOrderdetail(mContext, Request.Method.GET,
				HttpUtils.getOrderdetail(jsonListcontent), null, mHandler);

	}

}
