/*
 * Opens OrderDetailActivity with an intent carrying orderid and merchanid for orders in the sample
 * data, then checks the shown fields, cancel, ship, the code check and failure handling against
 * the server that StandInTest starts. The text, enterCode and waitForToast helpers are shared from
 * OrderListTest. The page field holds the latest opened activity so that waitFor conditions can
 * check whether it is finishing.
 */
package com.ixvafen.aiguanzhu;

import static com.ixvafen.aiguanzhu.OrderListTest.enterCode;
import static com.ixvafen.aiguanzhu.OrderListTest.text;
import static com.ixvafen.aiguanzhu.OrderListTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends StandInTest {

	/**
	 * Each open replaces this, so after a second open the earlier page is no longer checked.
	 */
	private Activity page;

	/** Opens the page as a goods line of the order list does, and waits for the order. */
	private View open(String orderid) {
		// The extra key is spelled merchanid, as the order list passes it.
		Intent intent = new Intent().putExtra("orderid", orderid).putExtra("merchanid", "m1");
		page = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		View screen = page.getWindow().getDecorView();
		// Also stops on finishing, because an unknown order or a network failure closes the page
		// without filling the order number.
		waitFor(() -> page.isFinishing() || text(screen, R.id.activity_order_detail_txtdingdanhao).length() > 0);
		return screen;
	}

	@Test
	public void showsTheOrderWithTheDeliveryFeeRowForDeliveriesOnly() {
		View screen = open("2");
		assertEquals("订单详情", text(screen, R.id.child_title));
		assertEquals("联系人：王五", text(screen, R.id.e2_1_activity_shuoshuodizhi_listview_item_txtname));
		assertEquals("联系人地址：幸福路6号", text(screen, R.id.e2_1_activity_shuoshuodizhi_listview_item_txtdizhi));
		assertEquals("联系人电话：13800000002", text(screen, R.id.e2_1_activity_shuoshuodizhi_listview_item_txtshoujihao));
		assertEquals("202612160002", text(screen, R.id.activity_order_detail_txtdingdanhao));
		assertEquals("68", text(screen, R.id.activity_order_detail_txtzonge));
		assertEquals("20", text(screen, R.id.activity_order_detail_txtdiyongjifen));
		assertEquals("5", text(screen, R.id.activity_order_detail_txtdiyongjifen6));
		// Order 2 is a delivery, so the delivery fee row shows; order 1 is in-store, so the row is
		// hidden.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_order_detail_rl6).getVisibility());
		ListView lines = screen.findViewById(R.id.activity_order_detail_listview);
		// A null convertView makes the adapter build and bind a new row.
		View order = lines.getAdapter().getView(0, null, lines);
		assertEquals("待发货", text(order, R.id.activity_order_listview_item_txtstate));
		assertEquals(2, ((ListView) order.findViewById(R.id.activity_order_listview_item_listview)).getAdapter().getCount());
		screen = open("1");
		assertEquals(View.GONE, screen.findViewById(R.id.activity_order_detail_rl6).getVisibility());
		assertEquals("包装费", text(screen, R.id.activity_order_detail_txtdiyongjifen5_1));
	}

	@Test
	public void cancelClosesThePage() {
		View screen = open("2");
		screen.findViewById(R.id.activity_order_detail_txttishi).performClick();
		// A ship pressed before the cancel's reply leaves that reply as it is.
		screen.findViewById(R.id.activity_order_detail_txttishi2).performClick();
		// The page still closes, so the cancel's reply is handled even though a ship press came
		// between.
		waitFor(() -> page.isFinishing());
		assertTrue(ShadowToast.showedToast("订单已取消"));
	}

	@Test
	public void shipShowsShippedAndThenOnlyToasts() {
		View screen = open("2");
		screen.findViewById(R.id.activity_order_detail_txttishi2).performClick();
		waitForToast("发货成功");
		assertEquals("已发货", text(screen, R.id.activity_order_detail_txttishi2));
		screen.findViewById(R.id.activity_order_detail_txttishi).performClick();
		// Once shipped, the other button only toasts that the order has already shipped.
		assertEquals("已经发货啦~", ShadowToast.getTextOfLatestToast());
		// A new page for order 4 shows the shipped label on opening, with no ship press.
		assertEquals("已发货", text(open("4"), R.id.activity_order_detail_txttishi2));
	}

	@Test
	public void codeCheckSendsTheCodeWithTheMerchantId() {
		View screen = open("1");
		View confirm = screen.findViewById(R.id.activity_order_detail_txttishi2);
		assertEquals("确认消费", text(screen, R.id.activity_order_detail_txttishi2));
		// The wrong code is refused and the order stays pending, so the right code afterwards can
		// still consume it.
		enterCode(confirm, "000000", R.id.positiveButton);
		waitForToast("验证码错误");
		enterCode(confirm, "111111", R.id.positiveButton);
		waitForToast("验证成功，订单已消费");
		// Resets the latest toast so the next wait cannot pass on the earlier success toast.
		ShadowToast.reset();
		ListView lines = open("3").findViewById(R.id.activity_order_detail_listview);
		View row = lines.getAdapter().getView(0, null, lines);
		// The second button of the detail's order row opens the same code dialog. The server
		// matches the code only among orders of the merchant id sent, so the id must travel with
		// the code.
		enterCode(row.findViewById(R.id.activity_order_listview_item_txtanniu2), "333333", R.id.positiveButton);
		waitForToast("验证成功，订单已消费");
	}

	@Test
	public void unknownOrderOrUnreachableServerClosesThePage() {
		open("999");
		// The server refuses unknown order 999, and the page toasts that and finishes.
		waitForToast("订单不存在");
		assertTrue(page.isFinishing());
		server.stop();
		open("1");
		// With the server stopped, the connection fails, and the page reports a network failure
		// and closes.
		waitForToast("网络请求失败");
		assertTrue(page.isFinishing());
	}
}
