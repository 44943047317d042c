/*
 * Converts between short code strings and the Chinese display labels of several fixed code tables.
 * Each method builds a new HashMap on every call and returns get(prms), so an unknown or null
 * argument gives null rather than an exception. Matching is exact: "02" or " 2" never matches "2".
 * A method whose name ends in 1 inverts the method of the same name, so a code survives a round
 * trip: toFormart("2") gives "处级" and toFormart1("处级") gives "2".
 */
package com.ha.governmentcar.util;

import java.util.HashMap;

public class GetMap {

	/**
	 * Codes "1" to "4". These labels must stay identical to the keys in toFormart1, or round trips
	 * return null.
	 */
	public static String toFormart(String prms){
		 HashMap<String, String> map = new HashMap<String,String>();
	        map.put("1", "厅级");
	        map.put("2", "处级");
	        map.put("3", "科级");
	        map.put("4", "科级以下");
	     return   map.get(prms); 
	}
	
	public static String toFormart1(String prms){
		 HashMap<String, String> map = new HashMap<String,String>();
	        map.put("厅级", "1");
	        map.put("处级", "2");
	        map.put("科级", "3");
	        map.put("科级以下", "4");
	     return   map.get(prms); 
	}
	/**
	 * Codes "1" to "5". toFormartResult1 holds the reverse pairs, so a label added here also needs
	 * its inverse there.
	 */
	public static String toFormartResult(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("1", "轿车");
		mMap.put("2", "商务车");
		mMap.put("3", "面包车");
		mMap.put("4", "客车");
		mMap.put("5", "货车");
		return   mMap.get(prms);
		
	}
	
	public static String toFormartResult1(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("轿车", "1");
		mMap.put("商务车", "2");
		mMap.put("面包车", "3");
		mMap.put("客车", "4");
		mMap.put("货车", "5");
		return   mMap.get(prms);
		
	}
	
	/**
	 * Codes "1" to "4". toFormartCarResult1 below is the inverse.
	 */
	public static String toFormartCarResult(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("1", "市区内");
		mMap.put("2", "县区内");
		mMap.put("3", "市外");
		mMap.put("4", "省外");
		return   mMap.get(prms);
		
	}
	public static String toFormartCarResult1(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("市区内", "1");
		mMap.put("县区内", "2");
		mMap.put("市外", "3");
		mMap.put("省外", "4");
		return   mMap.get(prms);
		
	}
	
	/**
	 * Six codes, "1" to "6". toFormartSmsResult1 holds the reverse pairs.
	 */
	public static String toFormartSmsResult(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("1", "机要通信");
		mMap.put("2", "应急公务");
		mMap.put("3", "调研接待");
		mMap.put("4", "老干部服务");
		mMap.put("5", "行政执法");
		mMap.put("6", "其它公务");
		return   mMap.get(prms);
		
	}
	
	public static String toFormartSmsResult1(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("机要通信", "1");
		mMap.put("应急公务", "2");
		mMap.put("调研接待", "3");
		mMap.put("老干部服务", "4");
		mMap.put("行政执法", "5");
		mMap.put("其它公务", "6");
		return   mMap.get(prms);
		
	}
	
	/**
	 * Only "1" and "0" are known, so any other value, such as "2", returns null. No method maps
	 * these labels back.
	 */
	public static String toFormartVolueResult(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("1", "满意");
		mMap.put("0", "未评价");
		return   mMap.get(prms);
		
	}
	
	/**
	 * The known keys are "4", "7" and "8", which are a subset of the codes in
	 * toFormartStateResult. For example, "5" returns null here.
	 */
	public static String toFormartNewTaskResult(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("4", "未确认");
		mMap.put("7", "已确认");
		mMap.put("8", "已出车");
		return   mMap.get(prms);
		
	}
	
	/**
	 * Maps labels to codes only. "满意" maps to "2" here, while toFormartVolueResult maps "1" to
	 * "满意", so the two tables are not inverses of each other.
	 */
	public static String toFormartSetValueResult(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("等级选择", "0");
		mMap.put("非常满意", "1");
		mMap.put("满意", "2");
		mMap.put("不满意", "3");
		return   mMap.get(prms);
		
	}
	
	/**
	 * Twelve codes, "1" to "12". Entries "3" through "12" match toFormartStatusResult; only the
	 * labels for "1" and "2" differ.
	 */
	public static String toFormartStateResult(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("1", "待审核");
		mMap.put("2", "已审核");
		mMap.put("3", "单位驳回");
		mMap.put("4", "调度通过");
		mMap.put("5", "调度驳回");
		mMap.put("6", "订单终止");
		mMap.put("7", "派单");
		mMap.put("8", "出车中");
		mMap.put("9", "交车");
		mMap.put("10", "归队");
		mMap.put("11", "取消交车");
		mMap.put("12", "服务评价");
		return   mMap.get(prms);
		
	}
	
	/**
	 * Codes "1" to "4". Anything else, including "0", returns null.
	 */
	public static String toFormartDriverInfo(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("1", "空闲");
		mMap.put("2", "出车");
		mMap.put("3", "请假");
		mMap.put("4", "离职");
		return   mMap.get(prms);
		
	}
	
	public static String toFormartStatusResult(String prms){
		HashMap<String, String> mMap = new HashMap<String,String>();
		mMap.put("1", "申请");
		mMap.put("2", "单位通过");
		mMap.put("3", "单位驳回");
		mMap.put("4", "调度通过");
		mMap.put("5", "调度驳回");
		mMap.put("6", "订单终止");
		mMap.put("7", "派单");
		mMap.put("8", "出车中");
		mMap.put("9", "交车");
		mMap.put("10", "归队");
		mMap.put("11", "取消交车");
		mMap.put("12", "服务评价");
		return   mMap.get(prms);
		
	}
}
