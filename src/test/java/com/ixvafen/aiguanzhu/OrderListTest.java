/*
 * Drives OrderActivity, the pull-to-refresh list of merchant m1's pending orders, and its
 * OrderAdapter against the server from StandInTest. open builds the activity and waits for the
 * first page. rows unwraps the list's adapter. pull reaches the library's private refresh listener
 * by reflection and waits for a new wait dialog to show and close. The static helpers text,
 * ordernum, enterCode and waitForToast are shared with the detail and search tests.
 */
package com.ixvafen.aiguanzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvafen.aiguanzhu.adapters.OrderAdapter;
import com.ixvafen.aiguanzhu.custome.CustomDialog;
import com.ixvafen.aiguanzhu.eneity.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class OrderListTest extends StandInTest {

	/**
	 * Kept so tests can move the activity through pause, stop, restart and destroy.
	 */
	private ActivityController<OrderActivity> controller;
	private ListView listView;

	private void open() {
		controller = Robolectric.buildActivity(OrderActivity.class).setup();
		listView = ((PullToRefreshListView) controller.get().findViewById(R.id.activity_order_listview))
				.getRefreshableView();
		// Waits until the first reply fills the adapter.
		waitFor(() -> rows().getCount() > 0);
	}

	private ListAdapter rows() {
		// The refreshable ListView wraps the adapter in a HeaderViewListAdapter whose count
		// includes its header and footer views, so counts are read from the wrapped adapter.
		return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
	}

	private View row(int position) {
		// A null convertView makes each call inflate a fresh row bound to the data now at that
		// position.
		return rows().getView(position, null, listView);
	}

	static String text(View view, int id) {
		// Fails with a ClassCastException if the id is not a TextView, and with a
		// NullPointerException if no view has it.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String ordernum(View row) {
		return text(row, R.id.activity_order_listview_item_txtordernumber);
	}

	/** Pulls the list as the merchant does: the refresh listener, then its 3 second wait. */
	private void pull(boolean up) throws Exception {
		PullToRefreshBase.OnRefreshListener2 listener = refreshListener();
		PullToRefreshListView ptr = controller.get().findViewById(R.id.activity_order_listview);
		// ShadowDialog keeps every dialog shown in the test, so a pull is done only when a new
		// dialog has been added and the latest one has closed.
		int before = ShadowDialog.getShownDialogs().size();
		if (up) {
			listener.onPullUpToRefresh(ptr);
		} else {
			listener.onPullDownToRefresh(ptr);
		}
		waitFor(() -> ShadowDialog.getShownDialogs().size() > before && !ShadowDialog.getLatestDialog().isShowing());
	}

	private PullToRefreshBase.OnRefreshListener2 refreshListener() throws Exception {
		// mOnRefreshListener2 is private in PullToRefreshBase, so it is read by reflection and
		// called directly instead of faking the gesture. A rename in the library makes this throw
		// NoSuchFieldException.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2) field.get(controller.get().findViewById(R.id.activity_order_listview));
	}

	/** Types a code into the row's code dialog and presses the given button. */
	static void enterCode(View button, String code, int dialogButton) {
		// Also checks that the click opened a CustomDialog rather than the wait dialog.
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
		((EditText) dialog.findViewById(R.id.message)).setText(code);
		dialog.findViewById(dialogButton).performClick();
		// Both buttons close the dialog.
		assertFalse(dialog.isShowing());
	}

	static void waitForToast(String text) {
		// Only the latest toast is compared, so an earlier identical toast would pass at once;
		// tests reset the toasts before waiting for a repeat.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void openingShowsTheWaitDialogThenPageOneWithItsGoods() {
		open();
		// The first dialog shown is the wait dialog from opening, and by now it has closed.
		Dialog wait = ShadowDialog.getShownDialogs().get(0);
		// findViewById on the text view with its own id returns itself.
		assertEquals("请稍后", text(wait.findViewById(R.id.dialog_text), R.id.dialog_text));
		assertFalse(wait.isShowing());
		assertEquals("订单列表", text(controller.get().getWindow().getDecorView(), R.id.child_title));
		// The list asks for pages of 20; the server defaults to 20 when no page size is sent.
		assertEquals(20, rows().getCount());
		View row = row(0);
		assertEquals("202612160001", ordernum(row));
		assertEquals("到店消费", text(row, R.id.activity_order_listview_item_txtOrderstate));
		assertEquals("未消费", text(row, R.id.activity_order_listview_item_txtstate));
		assertEquals("取消订单", text(row, R.id.activity_order_listview_item_txtanniu));
		assertEquals("确认消费", text(row, R.id.activity_order_listview_item_txtanniu2));
		assertEquals("共计：￥46", text(row, R.id.activity_order_listview_item_txtmoney));
		ListView goods = row.findViewById(R.id.activity_order_listview_item_listview);
		assertEquals(2, goods.getAdapter().getCount());
		View line = goods.getAdapter().getView(0, null, goods);
		assertEquals("鲜榨橙汁", text(line, R.id.d2_activity_querendingdan_listview_item_listview_item_txtgoodsname));
		assertEquals("x2", text(line, R.id.d2_activity_querendingdan_listview_item_listview_item_txtnum));
		row = row(1);
		assertEquals("外送", text(row, R.id.activity_order_listview_item_txtOrderstate));
		assertEquals("待发货", text(row, R.id.activity_order_listview_item_txtstate));
		assertEquals("发货", text(row, R.id.activity_order_listview_item_txtanniu2));
		// Row 3 is still listed while its state reads shipped. The server lists orders in state
		// "1", and shipping only sets delivertytime, so a shipped delivery stays pending there.
		assertEquals("已发货", text(row(3), R.id.activity_order_listview_item_txtstate));
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownOrReturnStartsOver() throws Exception {
		open();
		// Page 2 starts at (2 - 1) × 20 = 20, so with 22 pending orders it adds the last two.
		pull(true);
		assertEquals(22, rows().getCount());
		assertEquals("202612160022", ordernum(row(21)));
		// Pulling down reloads page 1 and replaces the rows, leaving 20.
		pull(false);
		assertEquals(20, rows().getCount());
		pull(true);
		assertEquals(22, rows().getCount());
		// Coming back to the page reloads page 1, which the wait below checks.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> rows().getCount() == 20);
		pull(true);
		assertEquals(22, rows().getCount());
		// The merchant pulls and leaves the page before the wait ends.
		refreshListener().onPullDownToRefresh(null);
		// The refresh was started and the page destroyed before its wait ended. Running the looper
		// for 3.5 seconds, past the 3 second wait, lets the delayed work run on a destroyed page;
		// the test passes if nothing throws.
		controller.pause().stop().destroy();
		long end = System.currentTimeMillis() + 3500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void cancelDropsThatOrder() {
		open();
		row(0).findViewById(R.id.activity_order_listview_item_txtanniu).performClick();
		waitForToast("订单已取消");
		// Cancelling row 0 (order 0001) leaves 19 rows, with 0002 first.
		assertEquals(19, rows().getCount());
		assertEquals("202612160002", ordernum(row(0)));
		// Two cancels before either reply: each reply drops its own order.
		row(0).findViewById(R.id.activity_order_listview_item_txtanniu).performClick();
		// Rows 0 and 4 are orders 0002 and 0006. Dropping both leaves 17 rows: 0003, 0004, 0005,
		// 0007 and so on.
		row(4).findViewById(R.id.activity_order_listview_item_txtanniu).performClick();
		waitFor(() -> rows().getCount() == 17);
		assertEquals("202612160003", ordernum(row(0)));
		assertEquals("202612160007", ordernum(row(3)));
	}

	@Test
	public void aReusedRowKeepsNoActionOfItsLastOrder() {
		// Two in-store orders with no goods: the first is pending, and the second cancelled.
		ArrayList<Order> orders = new Gson().fromJson("[{\"type\":\"0\",\"state\":\"1\",\"goodlist\":[]},"
				+ "{\"type\":\"0\",\"state\":\"3\",\"goodlist\":[]}]", new TypeToken<ArrayList<Order>>() {}.getType());
		OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(), orders, "m1");
		// The pending order's row is reused as convertView for the cancelled one. Its action texts
		// and click listeners must be cleared; performClick returns false when no listener is set.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("", text(row, R.id.activity_order_listview_item_txtanniu2));
		assertFalse(row.findViewById(R.id.activity_order_listview_item_txtanniu).performClick());
		assertFalse(row.findViewById(R.id.activity_order_listview_item_txtanniu2).performClick());
	}

	@Test
	public void shipMarksThatRowAndNoOther() {
		open();
		// Row 1 is order 0002, a delivery.
		row(1).findViewById(R.id.activity_order_listview_item_txtanniu2).performClick();
		waitForToast("发货成功");
		View row = row(1);
		assertEquals("已发货", text(row, R.id.activity_order_listview_item_txtstate));
		assertEquals("已发货", text(row, R.id.activity_order_listview_item_txtanniu2));
		// Row 5 is another delivery still waiting, so the shipped mark belongs to that order and
		// not to a reused view.
		assertEquals("待发货", text(row(5), R.id.activity_order_listview_item_txtstate));
		row.findViewById(R.id.activity_order_listview_item_txtanniu2).performClick();
		// This toast is read without waiting, so it comes from the click itself, without a
		// request.
		assertEquals("已经发货啦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void codeDialogConsumesWithTheRightCodeOnly() {
		open();
		// A wrong code keeps the order in the list.
		enterCode(row(0).findViewById(R.id.activity_order_listview_item_txtanniu2), "000000", R.id.positiveButton);
		waitForToast("验证码错误");
		assertEquals("202612160001", ordernum(row(0)));
		// Cleared so the null check below sees only toasts made after this point.
		ShadowToast.reset();
		enterCode(row(0).findViewById(R.id.activity_order_listview_item_txtanniu2), "111111", R.id.negativeButton);
		// The negative button closes the dialog without sending. 800 ms with no toast shows no
		// request was made.
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		enterCode(row(0).findViewById(R.id.activity_order_listview_item_txtanniu2), "111111", R.id.positiveButton);
		waitForToast("验证成功，订单已消费");
		// The right code consumes the order, and the list drops it.
		assertEquals(19, rows().getCount());
		assertEquals("202612160002", ordernum(row(0)));
	}

	@Test
	public void goodsSearchAndBackOpenAndClosePages() {
		open();
		ListView goods = row(2).findViewById(R.id.activity_order_listview_item_listview);
		// Row 2 is order 3. A click on any of its goods opens the detail with that order id and
		// the merchant id from preferences.
		goods.performItemClick(null, 0, 0);
		Intent detail = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("orderid"));
		assertEquals("m1", detail.getStringExtra("merchanid"));
		// The right button opens the search page; the left one finishes this page.
		controller.get().findViewById(R.id.right_btn).performClick();
		assertEquals(OrderSearchActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		controller.get().findViewById(R.id.left_btn).performClick();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void leavingThePageCancelsItsPendingRequest() throws Exception {
		server.stop();
		// With the server stopped, this socket on the same port accepts the connection but never
		// answers, so the request stays pending while the page pauses and stops.
		try (ServerSocket silent = new ServerSocket(8686)) {
			controller = Robolectric.buildActivity(OrderActivity.class).setup();
			Socket pending = silent.accept();
			controller.pause().stop();
			pending.close();
		}
		// No toast within 800 ms after the socket closes shows that the failed request reached no
		// handler.
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerClosesTheWaitDialogAndTellsTheMerchant() {
		server.stop();
		controller = Robolectric.buildActivity(OrderActivity.class).setup();
		waitForToast("网络请求失败");
		// On a failed connection the wait dialog still closes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
