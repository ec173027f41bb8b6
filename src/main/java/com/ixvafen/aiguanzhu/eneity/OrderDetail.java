/*
 * Gson fills both the inherited Order fields and these from one "data" object, as
 * OrderDetailListener in DataParser does.
 */
package com.ixvafen.aiguanzhu.eneity;

/**
 * An order with its contact, date and the amounts the detail page shows.
 */
public class OrderDetail extends Order {
	private String linkname;
	private String linkaddress;
	private String linkmobile;
	private String datetime;
	private String score;
	private String postage;
	/**
	 * These public fields have no getters and are read directly; Gson fills them the same way as
	 * the private ones.
	 */
	public String diyongbi;
	public String guanzhubi;
	public String pnum;
	public String otherfee;
	public String cprice;

	public String getLinkname() {
		return linkname;
	}

	public String getLinkaddress() {
		return linkaddress;
	}

	public String getLinkmobile() {
		return linkmobile;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getScore() {
		return score;
	}

	public String getPostage() {
		return postage;
	}
}
