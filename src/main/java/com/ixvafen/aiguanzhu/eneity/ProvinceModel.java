/*
 * Holds a name and an id, plus a list of ProvinceModel2 entries that stays null until
 * setSecondList is called.
 */
package com.ixvafen.aiguanzhu.eneity;

import java.util.ArrayList;

public class ProvinceModel {

	private String name;
	private String id;
	private ArrayList<ProvinceModel2> secondList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the same list object that was set, not a copy, so changes made by callers show up
	 * here.
	 */
	public ArrayList<ProvinceModel2> getSecondList() {
		return secondList;
	}

	public void setSecondList(ArrayList<ProvinceModel2> secondList) {
		this.secondList = secondList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
