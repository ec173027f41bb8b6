/*
 * Gson fills name, price and count from the JSON keys of those names, all as Strings.
 */
package com.ixvafen.aiguanzhu.eneity;

/**
 * One goods line of an order.
 */
public class OrderGoodList {
	private String name;
	private String price;
	private String count;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getCount() {
		return count;
	}
}
