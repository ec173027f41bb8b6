/*
 * Shows OrderDetail rows in the same row layout as the order list, filling in the order number,
 * the type label, the state text and the goods list. Cancel and ship requests send the orderid and
 * merchanid given to the constructor rather than a row's own id, and the code check sends only the
 * code and merchanid. Every reply goes to the one mHandler, which shows the reply text and redraws
 * without changing list.
 */
package com.ixvafen.aiguanzhu.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ixvafen.aiguanzhu.R;
import com.ixvafen.aiguanzhu.custome.CustomDialog;
import com.ixvafen.aiguanzhu.custome.ListViewForScrollView;
import com.ixvafen.aiguanzhu.eneity.OrderDetail;
import com.ixvafen.aiguanzhu.eneity.OrderGoodList;
import com.ixvafen.aiguanzhu.parser.DataParser;
import com.ixvafen.aiguanzhu.utils.HttpUtils;
import com.ixvafen.aiguanzhu.utils.JsonUtils;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrderDetail> list;
	/**
	 * Sent with cancel and ship requests on every row, since rows never supply their own id.
	 */
	private String orderid;
	private String merchanid;

	/**
	 * Shared by all requests and holding no per-request state, so it cannot tell which button a
	 * reply answers; both codes get the same toast and redraw.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message;
			switch (msg.what) {
			case 36865:
				message = (String) msg.obj;
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			case 4100:
				message = (String) msg.obj;
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			}
		};
	};

	public OrderDetailAdapter(Context mContext, ArrayList<OrderDetail> list,
			String orderid, String merchantid) {
		this.mContext = mContext;
		this.list = list;
		this.orderid = orderid;
		this.merchanid = merchantid;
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
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_order_listview_item, parent, false);
		}
		// Local here, unlike the order list, so no field tracks the last bound row.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.txt_anniu = (TextView) view
					.findViewById(R.id.activity_order_listview_item_txtanniu);
			holder.txt_anniu2 = (TextView) view
					.findViewById(R.id.activity_order_listview_item_txtanniu2);
			holder.txt_ordernum = (TextView) view
					.findViewById(R.id.activity_order_listview_item_txtordernumber);
			holder.txt_state = (TextView) view
					.findViewById(R.id.activity_order_listview_item_txtstate);
			holder.txt_money = (TextView) view
					.findViewById(R.id.activity_order_listview_item_txtmoney);
			holder.txtOrderstate = (TextView) view
					.findViewById(R.id.activity_order_listview_item_txtOrderstate);
			holder.listview = (ListViewForScrollView) view
					.findViewById(R.id.activity_order_listview_item_listview);
			view.setTag(holder);
		}

		final OrderDetail order = list.get(position);
		// txt_anniu2 stays hidden, since nothing later shows it again.
		holder.txt_anniu.setVisibility(View.GONE);
		holder.txt_anniu2.setVisibility(View.GONE);
		holder.txt_ordernum.setText(order.getOrdernum());
		// getType must not be null, and getState must parse as an int or parseInt throws.
		if (order.getType().equals("0")) {// 到店消费
			holder.txtOrderstate.setText("到店消费");
			switch (Integer.parseInt(order.getState())) {
			case 1:// 未消费
				holder.txt_state.setText("未消费");
				holder.txt_anniu.setText("取消订单");
				holder.txt_anniu2.setText("确认消费");

				holder.txt_anniu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> map = new HashMap<String, String>();
						// The adapter's orderid, the same for every row.
						map.put("orderid", orderid);
						map.put("merchanid", merchanid);
						map.put("opera", "2");
						String json = JsonUtils.toJson(map);
						DataParser.cancelorder(mContext, Request.Method.GET,
								HttpUtils.cancelorder(json), null, mHandler);
					}
				});
				holder.txt_anniu2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final CustomDialog.Builder builder = new CustomDialog.Builder(
								mContext);
						builder.setTitle("请输入订单验证码");
						builder.setPositiveButton("",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Map<String, String> map = new HashMap<String, String>();
										ToolsUtil.print("----", "message = "
												+ builder.getMessage());
										map.put("code", builder.getMessage());
										// Only the typed code and the merchant id are sent; no
										// order id goes with the check.
										map.put("merchantid", merchanid);
										String json = JsonUtils.toJson(map);
										DataParser.getYanZhengMa(mContext, Request.Method.GET,
												HttpUtils
														.url_yanzhengma(json),
												null, mHandler);
									}
								});
						builder.setNegativeButton("",
								new android.content.DialogInterface.OnClickListener() {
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
			holder.txtOrderstate.setText("外送");
			switch (Integer.parseInt(order.getState())) {
			case 1:// 待发货
				// Here the delivery time only picks the state text; the listeners below are set
				// either way.
				if (!TextUtils.isEmpty(order.getDelivertytime())) {// 已发货
					holder.txt_state.setText("已发货");
				} else {// 未发货
					holder.txt_state.setText("待发货");
				}
				holder.txt_anniu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("orderid", orderid);
						map.put("merchanid", merchanid);
						map.put("opera", "2");
						String json = JsonUtils.toJson(map);
						DataParser.cancelorder(mContext, Request.Method.GET,
								HttpUtils.cancelorder(json), null, mHandler);
					}
				});
				holder.txt_anniu2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("orderid", orderid);
						map.put("merchanid", merchanid);
						// opera "1" on the same cancelorder URL, sent with the same adapter-wide
						// ids.
						map.put("opera", "1");
						String json = JsonUtils.toJson(map);
						DataParser.cancelorder(mContext, Request.Method.GET,
								HttpUtils.cancelorder(json), null, mHandler);
					}
				});
				break;
			}
		}
		// Runs after the branches, so txt_anniu ends hidden whatever the type and state, and the
		// price line is never shown.
		holder.txt_anniu.setVisibility(View.GONE);
		holder.txt_money.setVisibility(View.GONE);
		ArrayList<OrderGoodList> goodlist = order.getGoodlist();
		// A new goods adapter is made on each bind, because a reused row view may still show
		// another row's goods.
		OrderGoodListAdapter adapter = new OrderGoodListAdapter(mContext,
				goodlist);
		holder.listview.setAdapter(adapter);
		return view;
	}

	/**
	 * Kept in the row view's tag so findViewById runs once per inflated view.
	 */
	class ViewHolder {
		public TextView txt_anniu, txt_anniu2, txt_ordernum, txt_state,
				txt_money, txtOrderstate;
		ListViewForScrollView listview;
	}

}
