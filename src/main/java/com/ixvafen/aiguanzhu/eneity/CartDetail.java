/*
 * Holds one record of eighteen String fields, each read and written through a plain getter and
 * setter pair with no checks, defaults or conversion, so any field reads back null until its
 * setter is called.
 */
package com.ixvafen.aiguanzhu.eneity;

/**
 * Every value, including ones that look numeric, boolean or temporal, is kept as raw text, and
 * parsing is left to whoever reads it.
 */
public class CartDetail {
	private String name;
	private String couponname;
	private String state;
	/**
	 * A count kept as text, so callers must parse it before doing arithmetic and handle null or
	 * non-numeric input themselves.
	 */
	private String couponnum;
	/**
	 * Kept as a string; turning it into an actual color is the caller's job.
	 */
	private String couponcolor;
	private String couponcate;
	private String coupondetail;
	private String remind;

	private String couponid;
	private String couponimage;
	private String address;
	/**
	 * A String rather than a boolean, so callers compare text values and must treat null as a
	 * separate case.
	 */
	private String ishas;
	private String uname;
	/**
	 * A price held as text, which avoids float rounding here but means nothing checks the format.
	 */
	private String couponprice;
	private String couponintroduct;
	private String telephone;
	/**
	 * Both time fields take whatever format the source supplies; nothing in this class validates
	 * or normalizes them.
	 */
	private String opentime;
	private String effecttime;


	/**
	 * Accessors pass the stored reference straight through, and setters accept null or empty
	 * strings without complaint.
	 */
	public String getCouponnum() {
		return couponnum;
	}

	public void setCouponnum(String couponnum) {
		this.couponnum = couponnum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCouponname() {
		return couponname;
	}

	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCouponcolor() {
		return couponcolor;
	}

	public void setCouponcolor(String couponcolor) {
		this.couponcolor = couponcolor;
	}


	public String getCouponcate() {
		return couponcate;
	}

	public void setCouponcate(String couponcate) {
		this.couponcate = couponcate;
	}

	public String getCoupondetail() {
		return coupondetail;
	}

	public void setCoupondetail(String coupondetail) {
		this.coupondetail = coupondetail;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getCouponid() {
		return couponid;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public String getCouponimage() {
		return couponimage;
	}

	public void setCouponimage(String couponimage) {
		this.couponimage = couponimage;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIshas() {
		return ishas;
	}

	public void setIshas(String ishas) {
		this.ishas = ishas;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getCouponprice() {
		return couponprice;
	}

	public void setCouponprice(String couponprice) {
		this.couponprice = couponprice;
	}

	public String getCouponintroduct() {
		return couponintroduct;
	}

	public void setCouponintroduct(String couponintroduct) {
		this.couponintroduct = couponintroduct;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getEffecttime() {
		return effecttime;
	}

	public void setEffecttime(String effecttime) {
		this.effecttime = effecttime;
	}
}
