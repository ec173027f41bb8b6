/*
 * Lists a merchant's orders, one row per Order, with a label and up to two action buttons chosen
 * by the order's type and state. A button click builds a JSON map and sends it through DataParser
 * with a Handler from replyFor. That Handler stores the request's tag and order in the shared tag
 * and curOrder fields, then runs mHandler. mHandler shows the reply text, then removes the order
 * or stamps it with a delivery time, and redraws the list. Tapping a goods item in a row opens
 * OrderDetailActivity for that order.
 */
package com.ixvafen.aiguanzhu.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ixvafen.aiguanzhu.OrderDetailActivity;
import com.ixvafen.aiguanzhu.R;
import com.ixvafen.aiguanzhu.custome.CustomDialog;
import com.ixvafen.aiguanzhu.custome.ListViewForScrollView;
import com.ixvafen.aiguanzhu.eneity.Order;
import com.ixvafen.aiguanzhu.eneity.OrderGoodList;
import com.ixvafen.aiguanzhu.parser.DataParser;
import com.ixvafen.aiguanzhu.utils.HttpUtils;
import com.ixvafen.aiguanzhu.utils.JsonUtils;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Order> list;
	/**
	 * Written only by replyFor, so it stays -1 until the first reply arrives, and until then
	 * mHandler neither removes nor marks any order.
	 */
	private int tag = -1; // 1取消订单 2发货 3确认消费
	/**
	 * Sent with every cancel, ship and code request, and passed to OrderDetailActivity.
	 */
	private String merchantid;
	/**
	 * The order of the request whose reply mHandler handles. mHandler removes it from the list for
	 * tag 1 and tag 3, and marks it shipped for tag 2.
	 */
	private Order curOrder;
	/**
	 * Views of the row bound most recently by getView.
	 */
	ViewHolder holder;
	
	/**
	 * Bound to the thread that created the adapter. The branch taken depends on tag, which
	 * replyFor sets from the request that the reply answers.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message;
			switch (msg.what) {
			// With this code only tags 1 and 2 change the list; a tag-3 reply with this code just
			// shows its text and redraws.
			case 36865:
				message = (String) msg.obj;
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				// Tag 1 drops curOrder's row. Tag 2 keeps it and gives it a delivery time, so that
				// the redraw shows it as shipped.
				if(tag == 1){
					// ArrayList.remove drops the first element equal to curOrder; if it is already
					// gone, the list stays as it was.
					list.remove(curOrder);
				}else if(tag == 2){
					// getView only checks that this is non-empty, so any value moves the row to
					// the shipped branch.
					curOrder.setDelivertytime(String.valueOf(System.currentTimeMillis()));
				}
				notifyDataSetChanged();
				break;
			// With this code only tag 3, the code check, removes the order; for tags 1 and 2 the
			// text is shown and the list is redrawn unchanged.
			case 4100:
				message = (String) msg.obj;
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				if(tag == 3){
					list.remove(curOrder);
				}
				notifyDataSetChanged();
				break;
			}
		};
	};
	
	public OrderAdapter(Context mContext,ArrayList<Order> list,String merchantid) {
		this.mContext = mContext;
		this.list = list;
		this.merchantid = merchantid;
	}

	/**
	 * The Handler for one request: it hands the reply to mHandler with that request's tag and
	 * order, whatever button was pressed before the reply came.
	 */
	private Handler replyFor(final int tag, final Order order) {
		return new Handler() {
			public void handleMessage(Message msg) {
				// The shared fields are set here, just before delegating, rather than at click
				// time, so two pending requests cannot overwrite each other's tag and order.
				OrderAdapter.this.tag = tag;
				curOrder = order;
				// Called directly rather than posted, so mHandler's branch runs at once on this
				// Handler's thread.
				mHandler.handleMessage(msg);
			}
		};
	}

	@Override
	public int getCount() {
		int count = 0;
		// Equals list.size(), so an empty list gives 0; list must not be null.
		if (list.size() > 0) {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_listview_item, parent, false);
		}
		// A freshly inflated row has no tag, so the holder is built once per view and read back
		// from the tag on reuse.
		holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.txt_anniu = (TextView) view.findViewById(R.id.activity_order_listview_item_txtanniu);
			holder.txt_anniu2 = (TextView) view.findViewById(R.id.activity_order_listview_item_txtanniu2);
			holder.txt_ordernum = (TextView) view.findViewById(R.id.activity_order_listview_item_txtordernumber);
			holder.txt_state = (TextView) view.findViewById(R.id.activity_order_listview_item_txtstate);
			holder.txt_money = (TextView) view.findViewById(R.id.activity_order_listview_item_txtmoney);
			holder.txt_Orderstate = (TextView) view.findViewById(R.id.activity_order_listview_item_txtOrderstate);
			holder.listview = (ListViewForScrollView) view.findViewById(R.id.activity_order_listview_item_listview);
			view.setTag(holder);
		}

		final Order order = list.get(position);
		holder.txt_ordernum.setText(order.getOrdernum());
		// A reused row view still holds its last order's texts and listeners, so they start
		// empty, as in a new row.
		holder.txt_Orderstate.setText("");
		holder.txt_state.setText("");
		holder.txt_anniu.setText("");
		holder.txt_anniu2.setText("");
		holder.txt_anniu.setOnClickListener(null);
		holder.txt_anniu2.setOnClickListener(null);
		// getType must not be null; a type other than "0" or "1" leaves the cleared labels and no
		// button listeners.
		if (order.getType().equals("0")) {// 到店消费
			holder.txt_Orderstate.setText("到店消费");
			// getState must parse as an int or parseInt throws; states other than 1 get no
			// buttons.
			switch (Integer.parseInt(order.getState())) {
			case 1:// 未消费
				holder.txt_state.setText("未消费");
				holder.txt_anniu.setText("取消订单");
				holder.txt_anniu2.setText("确认消费");

				holder.txt_anniu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("orderid", order.getOrderid());
						map.put("merchanid",merchantid);
						// The cancelorder URL serves both cancel, opera "2", and ship, opera "1";
						// the reply is routed as tag 1, which removes the row.
						map.put("opera", "2");
						String json = JsonUtils.toJson(map);
						DataParser.cancelorder(mContext, Request.Method.GET, HttpUtils.cancelorder(json), null, replyFor(1, order));
					}
				});
				holder.txt_anniu2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
						builder.setTitle("请输入订单验证码");
						builder.setPositiveButton("", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Map<String, String> map = new HashMap<String, String>();
								ToolsUtil.print("----", "message = " + builder.getMessage());
								// The code typed into the dialog is read from the builder after
								// dismiss; the reply is routed as tag 3, which removes the order
								// on code 4100.
								map.put("code", builder.getMessage());
								map.put("merchantid", merchantid);
								String json = JsonUtils.toJson(map);
								DataParser.getYanZhengMa(mContext, Request.Method.GET, HttpUtils.url_yanzhengma(json), null, replyFor(3, order));
							}
						});
						builder.setNegativeButton("", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
						
					}
				});

				break;
			}
		} else if (order.getType().equals("1")) {
			holder.txt_Orderstate.setText("外送");
			switch (Integer.parseInt(order.getState())) {
			case 1:// 待发货
				ToolsUtil.print("----", "delivertytime ==========" + order.getDelivertytime());
				// A delivery time, whether from the server or set by mHandler after a ship reply,
				// shows the order as shipped, and both buttons only show a notice.
				if(!TextUtils.isEmpty(order.getDelivertytime())){//已发货
					holder.txt_state.setText("已发货");
					holder.txt_anniu.setText("取消订单");
					holder.txt_anniu2.setText("已发货");

					holder.txt_anniu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "已经发货啦~", Toast.LENGTH_SHORT).show();
						}
					});
					holder.txt_anniu2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "已经发货啦~", Toast.LENGTH_SHORT).show();
						}
					});
				}else {//未发货
					holder.txt_state.setText("待发货");
					holder.txt_anniu.setText("取消订单");
					holder.txt_anniu2.setText("发货");

					holder.txt_anniu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("orderid", order.getOrderid());
							map.put("merchanid",merchantid);
							map.put("opera", "2");
							String json = JsonUtils.toJson(map);
							DataParser.cancelorder(mContext, Request.Method.GET, HttpUtils.cancelorder(json), null, replyFor(1, order));
						}
					});
					holder.txt_anniu2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("orderid", order.getOrderid());
							map.put("merchanid",merchantid);
							// Same URL as cancel, told apart only by opera "1"; tag 2 makes the
							// reply stamp the order's delivery time instead of removing it.
							map.put("opera", "1");
							String json = JsonUtils.toJson(map);
							DataParser.cancelorder(mContext, Request.Method.GET, HttpUtils.cancelorder(json), null, replyFor(2, order));
						}
					});
				}
				break;
			}
		}
		holder.txt_money.setText("共计：￥" + order.getPrice());
		ArrayList<OrderGoodList> goodlist = order.getGoodlist();
		// A new goods adapter is made on each bind, because a reused row view may still show
		// another order's goods.
		OrderGoodListAdapter adapter = new OrderGoodListAdapter(mContext, goodlist);
		holder.listview.setAdapter(adapter);
		// Replaced on every bind, so a reused row opens the order it now shows, with any item tap
		// leading to the whole order.
		holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent it = new Intent();
				it.setClass(mContext, OrderDetailActivity.class);
				it.putExtra("orderid", order.getOrderid());
				it.putExtra("merchanid", merchantid);
				mContext.startActivity(it);
			}
		});
		return view;
	}

	/**
	 * Kept in the row view's tag so findViewById runs once per inflated view.
	 */
	class ViewHolder {
		public TextView txt_anniu, txt_anniu2, txt_ordernum, txt_state, txt_money,txt_Orderstate;
		ListViewForScrollView listview;
	}

}
