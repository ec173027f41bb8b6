/*
 * Gson fills these fields from the JSON keys of the same names, and every value, prices and codes
 * included, stays a String.
 */
package com.ixvafen.aiguanzhu.eneity;

import java.util.ArrayList;

/**
 * One order of the merchant's list. type "0" is consumed in the shop, "1" is delivered; state "1"
 * is pending. An empty delivertytime means a delivery has not shipped yet.
 */
public class Order {
	private String orderid;
	private String ordernum;
	private String type;
	private String state;
	private String price;
	private String delivertytime;
	/**
	 * Stays null when the reply has no goodlist key.
	 */
	private ArrayList<OrderGoodList> goodlist;

	public String getOrderid() {
		return orderid;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public String getType() {
		return type;
	}

	public String getState() {
		return state;
	}

	public String getPrice() {
		return price;
	}

	public String getDelivertytime() {
		return delivertytime;
	}

	/**
	 * This is the only setter, so delivertytime is the one field that code can change after
	 * parsing.
	 */
	public void setDelivertytime(String delivertytime) {
		this.delivertytime = delivertytime;
	}

	public ArrayList<OrderGoodList> getGoodlist() {
		return goodlist;
	}
}
