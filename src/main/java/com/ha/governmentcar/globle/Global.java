/*
 * Holds the server address pieces and request paths that the app's HTTP calls build on, plus a few
 * shared integer codes. Each endpoint path is relative and starts with URL_PORT, so a caller puts
 * a base address and a slash in front of it, as the push receiver does with its stored or default
 * IP. ChannelId is written by the push receiver when binding reports back.
 */
package com.ha.governmentcar.globle;

public class Global {
	/**
	 * The push receiver falls back to this base when the "ip" preference is empty; it has scheme
	 * and port but no trailing slash, so callers add one.
	 */
	public static String URL_IP = "http://203.0.113.38:8080";
	public static String URL_PORT = "ha";
	public static String URL_WORK = "appReq";
	/**
	 * Evaluated once at class initialization, giving "ha/appReq/"; every path below is
	 * concatenated from it at that moment, so reassigning URL_PORT, URL_WORK or URL_MAIN later
	 * does not change the endpoint strings already built.
	 */
	public static String URL_MAIN = URL_PORT + "/" + URL_WORK + "/";
	/************************************ AppReq ****************************************/
	public static String URL_LOGIN = URL_MAIN + "login";
	public static String URL_LOGOFF = URL_MAIN+ "logoff";
	public static String URL_APPLYER_SUBMIT = URL_MAIN + "submitApplication";
	public static String URL_GETCOMPLETED = URL_MAIN + "getCompleted";
	public static String URL_GETVALUED = URL_MAIN + "getValued";
	public static String URL_PUT_CAR = URL_MAIN + "dispatch";
	public static String URL_GET_DRIVERS = URL_MAIN + "getDrivers";
	public static String URL_GET_APPROVED = URL_MAIN + "getApproved";
	public static String URL_GET_RETURN = URL_MAIN + "getReturn";
	public static String URL_GET_CARS = URL_MAIN + "getCars";
	public static String URL_RETURN_CHECK = URL_MAIN + "returnChecking";
	public static String URL_GETAPPLIED = URL_MAIN + "getApplied";
	public static String URL_GETNEWTASK = URL_MAIN + "getNewTask";
	public static String URL_GETAPPROVE = URL_MAIN + "approve";
	public static String URL_GETDISPATCH_CONFIRM = URL_MAIN + "dispatchConfirm";
	public static String URL_GETRETUEN_CAR = URL_MAIN + "returnCar";
	public static String URL_SETVALUE = URL_MAIN + "setValue";
	public static String URL_GET_ORDER = URL_MAIN + "getOrder";
	public static String URL_GET_APPLIERRELATED =  URL_MAIN + "getApplierRelatedOrder";
	public static String URL_GET_APPROVERRELATED =  URL_MAIN + "getApproverRelatedOrder";
	public static String URL_GET_VERFICATIONCODE =  URL_MAIN + "getVerificationCode";
	public static String URL_GET_PASSWORDWITH =  URL_MAIN + "setPasswordWithCode";
	public static String URL_GET_RESETPWD =  URL_MAIN + "resetPassword";
	public static String URL_GET_SPECAILCARS =  URL_MAIN + "getSpecailCars";
	/**
	 * The push receiver requests base + "/" + this, so the full address ends in
	 * /ha/appReq/getApplicationInfo.
	 */
	public static String URL_GET_APPLICATIONINFO =  URL_MAIN + "getApplicationInfo";
	public static String URL_GET_VERSION = URL_MAIN + "getVersion";
	
	/*****************
	 * CAR STATUS DEF
	 *****************/
	
	public static final int DRIVER_NEW_ORDER = 1;
	public static final int DRIVER_COMPLETED_ORDER = 2;
	public static final int DISPATCHER_BACK_REGISTE = 3;
	public static final int DISPATCHER_PUT_CAR = 4;
	
	public static final int CAR_RESULE_CODE = 11;
	public static final int DRIVER_RESULE_CODE = 10; 

	/*************************************用于推送***************************************************/
	public static String ChannelId="";
}
