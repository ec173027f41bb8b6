/*
 * Tests OrderSearchActivity by typing into its field and firing the keyboard's search action, then
 * reading the results list. The server filters m1's pending orders by whether their number
 * contains the typed text, so the counts follow from the sample numbers. Each test gets a new page
 * from open.
 */
package com.ixvafen.aiguanzhu;

import static com.ixvafen.aiguanzhu.OrderListTest.ordernum;
import static com.ixvafen.aiguanzhu.OrderListTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderSearchTest extends StandInTest {

	private Activity page;
	private EditText input;
	private ListView results;

	@Before
	public void open() {
		page = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
		input = page.findViewById(R.id.search_et_input);
		results = page.findViewById(R.id.search_lv_tips);
	}

	/** Types the text and starts the search with the keyboard's search action. */
	private void search(String text) {
		input.setText(text);
		// Sends the search action that the field's editor action listener reacts to.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void findsPendingOrdersByPartOfTheNumberWithTheListsRowActions() {
		search("001");
		waitFor(() -> results.getAdapter().getCount() > 0);
		// Of order numbers ending 0001 to 0022, those containing 001 are 0001 and 0010 to 0019,
		// which makes eleven.
		assertEquals(11, results.getAdapter().getCount());
		search("0002");
		// 0002 matches only 202612160002; 202612160020 has just two zeros before its 2.
		waitFor(() -> results.getAdapter().getCount() == 1);
		assertEquals("202612160002", ordernum(results.getAdapter().getView(0, null, results)));
		results.getAdapter().getView(0, null, results)
				.findViewById(R.id.activity_order_listview_item_txtanniu).performClick();
		// Cancelling from a result row also drops it from the results.
		waitForToast("订单已取消");
		assertEquals(0, results.getAdapter().getCount());
	}

	@Test
	public void emptyTextIsRefusedAndNoMatchShowsNoRows() {
		search(" ");
		assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
		// Text that is only spaces is refused before any request, so no wait dialog was ever
		// shown.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		search("0001");
		waitFor(() -> results.getAdapter().getCount() == 1);
		search("9999");
		// The server refuses an empty page with its own description, but the page toasts its own
		// no-results text and clears the earlier match.
		waitForToast("没有相关结果");
		assertEquals(0, results.getAdapter().getCount());
	}

	@Test
	public void deleteClearsTheFieldAndBackReturns() {
		input.setText("0002");
		page.findViewById(R.id.search_iv_delete).performClick();
		// The delete icon empties the field, and the back button finishes the page.
		assertEquals("", input.getText().toString());
		page.findViewById(R.id.search_btn_back).performClick();
		assertTrue(page.isFinishing());
	}
}
