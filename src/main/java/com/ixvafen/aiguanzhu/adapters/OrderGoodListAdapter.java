/*
 * Adapter that shows an order's goods, one row each: a count of "3" shows as x3 and a price of
 * "12.5" as ￥12.5.
 */
package com.ixvafen.aiguanzhu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvafen.aiguanzhu.R;
import com.ixvafen.aiguanzhu.eneity.OrderGoodList;

import java.util.ArrayList;

/**
 * One line per goods of an order: its name, count and price.
 */
public class OrderGoodListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrderGoodList> list;

	public OrderGoodListAdapter(Context mContext, ArrayList<OrderGoodList> list) {
		this.mContext = mContext;
		// Keeps the caller's list, so the rows follow changes to it after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused, and all three texts are set again below, so no stale values
		// remain.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_order_listview_item_listview_item, parent, false);
		}
		// Reads the row from list on every call; position must be below getCount.
		OrderGoodList good = list.get(position);
		((TextView) view.findViewById(R.id.d2_activity_querendingdan_listview_item_listview_item_txtgoodsname))
				.setText(good.getName());
		((TextView) view.findViewById(R.id.d2_activity_querendingdan_listview_item_listview_item_txtnum))
				.setText("x" + good.getCount());
		((TextView) view.findViewById(R.id.d2_activity_querendingdan_listview_item_listview_item_txtmoney))
				.setText("￥" + good.getPrice());
		return view;
	}
}
