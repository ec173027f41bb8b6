package com.ixvafen.aiguanzhu.eneity;

import java.util.ArrayList;

/**
 * Public fields that are filled directly. The point values are strings, and detail stays null
 * until a list is assigned.
 */
public class JiFen {
	public String exchang;//兑换比例
	public String curvalue;//当前积分
	public String hisvalue;//历史总积分
	public String outvalue;//失效积分
	public ArrayList<MyIntegral> detail;//积分明细
}
