/*
 * Checks for and strips the outer brackets of JSON text.
 */
package com.ha.governmentcar.util;

public class StringUtils {
	
	public static boolean isHasBracket(String json){
		if(json.startsWith("["))
			return true;
		else
			return false;
	}
	
	// 去掉首尾各一个字符（括号）
	public static String deleteBracket(String json){
		// "[1,2]" gives "1,2". Input shorter than two characters throws.
		return json.substring(1, json.length() - 1);
	}

}
