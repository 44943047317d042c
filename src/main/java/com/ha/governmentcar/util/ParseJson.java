/*
 * Turns JSON replies into beans. It builds lists of CompletedBean from a data.applications array,
 * a single CompletedBean from application_info, a LoginBean with token and profile, and lists of
 * CarBean and DriverBean from raw arrays. The parsers that take a String or JSONObject catch
 * JSONException, print it and return null. One missing field in any element therefore discards the
 * whole list rather than returning part of it. carsParse and driversParse instead declare
 * JSONException and leave it to the caller. Bean fields are read with getString, which throws when
 * a key is absent.
 */
package com.ha.governmentcar.util;

import com.ha.governmentcar.bean.CarBean;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.bean.DriverBean;
import com.ha.governmentcar.bean.LoginBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {
    
    
    /**
     * Parses the text itself, so malformed input also lands in the catch and returns null. A
     * missing "data" or "data.applications" returns null, while an empty applications array gives
     * an empty list.
     */
    public static ArrayList<CompletedBean> getCompletedResult(String Json){
        try {
            JSONObject obj = new JSONObject(Json);
            if (obj.has("data")) {
                JSONObject objresult = obj.getJSONObject("data");
                ArrayList<CompletedBean> list = new ArrayList<CompletedBean>();
                // The list is created before this check but returned only inside it, so a data
                // object without applications yields null, not an empty list.
                if(objresult.has("applications")){
                    JSONArray ary = objresult.getJSONArray("applications");
                    for (int i = 0; i < ary.length(); i++) {
                        CompletedBean bean = new CompletedBean();
                        JSONObject jbo = ary.getJSONObject(i);
                        // Each of these keys must exist in every element. For example, if one
                        // element lacks "comment", getString throws and the beans already built
                        // are dropped.
                        bean.setApplication_id(jbo.getString("application_id"));
                        bean.setStatus(jbo.getString("status"));
                        bean.setApplier(jbo.getString( "applier"));
                        bean.setApplier_id(jbo.getString("applier_id"));
                        bean.setApplier_mobile(jbo.getString("applier_mobile"));
                        bean.setDepartment(jbo.getString("department"));
                        bean.setLevel(jbo.getString("level"));
                        bean.setUser(jbo.getString("user"));
                        bean.setMobile(jbo.getString("mobile"));
                        bean.setModel(jbo.getString("model"));
                        bean.setArea(jbo.getString("area"));
                        bean.setNumber(jbo.getString("number"));
                        bean.setStart_time(jbo.getString("start_time"));
                        bean.setEnd_time(jbo.getString("end_time"));
                        bean.setStart_point(jbo.getString("start_point"));
                        bean.setEnd_point(jbo.getString("end_point"));
                        bean.setReason(jbo.getString("reason"));
                        bean.setComment(jbo.getString("comment"));
                        bean.setValue(jbo.getString("value"));
                        list.add(bean);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            
        }
       // Shared result for a missing data or applications key and for any JSONException.
       return null; 
    }
    
    /**
     * Same mapping as getCompletedResult, but from an already parsed object. A null obj throws
     * NullPointerException, which is not caught.
     */
    public static ArrayList<CompletedBean> getCompletedResult1(JSONObject obj){
        try {
            if (obj.has("data")) {
                JSONObject objresult = obj.getJSONObject("data");
                ArrayList<CompletedBean> list = new ArrayList<CompletedBean>();
                if(objresult.has("applications")){
                    JSONArray ary = objresult.getJSONArray("applications");
                    for (int i = 0; i < ary.length(); i++) {
                        CompletedBean bean = new CompletedBean();
                        JSONObject jbo = ary.getJSONObject(i);
                        bean.setApplication_id(jbo.getString("application_id"));
                        bean.setStatus(jbo.getString("status"));
                        bean.setApplier(jbo.getString( "applier"));
                        bean.setApplier_id(jbo.getString("applier_id"));
                        bean.setApplier_mobile(jbo.getString("applier_mobile"));
                        bean.setDepartment(jbo.getString("department"));
                        bean.setLevel(jbo.getString("level"));
                        bean.setUser(jbo.getString("user"));
                        bean.setMobile(jbo.getString("mobile"));
                        bean.setModel(jbo.getString("model"));
                        bean.setArea(jbo.getString("area"));
                        bean.setNumber(jbo.getString("number"));
                        bean.setStart_time(jbo.getString("start_time"));
                        bean.setEnd_time(jbo.getString("end_time"));
                        bean.setStart_point(jbo.getString("start_point"));
                        bean.setEnd_point(jbo.getString("end_point"));
                        bean.setReason(jbo.getString("reason"));
                        bean.setComment(jbo.getString("comment"));
                        bean.setValue(jbo.getString("value"));
                        list.add(bean);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            
        }
       return null; 
    }
    
    /**
     * Behaves identically to getCompletedResult1: it reads data.applications with the same
     * nineteen keys per element.
     */
    public static ArrayList<CompletedBean> getDispatcherResult(JSONObject obj){
        try {
            if (obj.has("data")) {
                JSONObject objresult = obj.getJSONObject("data");
                ArrayList<CompletedBean> list = new ArrayList<CompletedBean>();
                if(objresult.has("applications")){
                    JSONArray ary = objresult.getJSONArray("applications");
                    for (int i = 0; i < ary.length(); i++) {
                        CompletedBean bean = new CompletedBean();
                        JSONObject jbo = ary.getJSONObject(i);
                        bean.setApplication_id(jbo.getString("application_id"));
                        bean.setStatus(jbo.getString("status"));
                        bean.setApplier(jbo.getString( "applier"));
                        bean.setApplier_id(jbo.getString("applier_id"));
                        bean.setApplier_mobile(jbo.getString("applier_mobile"));
                        bean.setDepartment(jbo.getString("department"));
                        bean.setLevel(jbo.getString("level"));
                        bean.setUser(jbo.getString("user"));
                        bean.setMobile(jbo.getString("mobile"));
                        bean.setModel(jbo.getString("model"));
                        bean.setArea(jbo.getString("area"));
                        bean.setNumber(jbo.getString("number"));
                        bean.setStart_time(jbo.getString("start_time"));
                        bean.setEnd_time(jbo.getString("end_time"));
                        bean.setStart_point(jbo.getString("start_point"));
                        bean.setEnd_point(jbo.getString("end_point"));
                        bean.setReason(jbo.getString("reason"));
                        bean.setComment(jbo.getString("comment"));
                        bean.setValue(jbo.getString("value"));
                        list.add(bean);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            
        }
       return null; 
    }
    
    /**
     * Reads one application from the top-level "application_info" object instead of an array.
     * Returns null when that key is absent or any of its nineteen fields is missing.
     */
    public static CompletedBean getDispatcherResult1(JSONObject obj){
        try {
            // Unlike the list parsers, no "data" wrapper is expected here.
            if (obj.has("application_info")) {
                JSONObject objresult = obj.getJSONObject("application_info");
                CompletedBean bean = new CompletedBean();
               
                bean.setApplication_id(objresult.getString("application_id"));
                bean.setStatus(objresult.getString("status"));
                bean.setApplier(objresult.getString( "applier"));
                bean.setApplier_id(objresult.getString("applier_id"));
                bean.setApplier_mobile(objresult.getString("applier_mobile"));
                bean.setDepartment(objresult.getString("department"));
                bean.setLevel(objresult.getString("level"));
                bean.setUser(objresult.getString("user"));
                bean.setMobile(objresult.getString("mobile"));
                bean.setModel(objresult.getString("model"));
                bean.setArea(objresult.getString("area"));
                bean.setNumber(objresult.getString("number"));
                bean.setStart_time(objresult.getString("start_time"));
                bean.setEnd_time(objresult.getString("end_time"));
                bean.setStart_point(objresult.getString("start_point"));
                bean.setEnd_point(objresult.getString("end_point"));
                bean.setReason(objresult.getString("reason"));
                bean.setComment(objresult.getString("comment"));
                bean.setValue(objresult.getString("value"));
                  return bean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            
        }
       return null; 
    }
    
    /**
     * Returns null when the text is not JSON or has no "result" object. Otherwise it returns a
     * bean whose profile fields are filled only on a successful login that includes a profile
     * array.
     */
    public static LoginBean getLoginResult(String Json){
       
        try {
            JSONObject obj = new JSONObject(Json);
            if (obj.has("result")) {
                JSONObject objresult = obj.getJSONObject("result");
              LoginBean bean = new LoginBean();
              // Read before the has check below, so a result without resultCode throws here and
              // the method returns null.
              bean.setResultCode(objresult.getString("resultCode"));
              if(objresult.has("resultCode")){
                  // Only resultCode "0" reads data. Any other code, such as "1", returns the bean
                  // with just resultCode set.
                  if (objresult.getString("resultCode").equals("0")) {
                     
                       // Both data and its access_token are required on this path. If either is
                       // missing, the JSONException discards the bean and null is returned.
                       JSONObject objdata = obj.getJSONObject("data");
                      bean.setAccess_token(objdata.getString("access_token"));
                         
                      if(objdata.has("profile")){
                       
                     
                          JSONArray ary = objdata.getJSONArray("profile");
                          // Each profile element overwrites the same bean fields, so with two
                          // profiles the second one's id, username and other values are kept. An
                          // empty array leaves them unset.
                          for (int i = 0; i < ary.length(); i++) {
                              JSONObject jbo = ary.getJSONObject(i);
                              bean.setId(jbo.getString("id"));
                              bean.setUsername(jbo.getString("username"));
                              bean.setDepartment(jbo.getString("department"));
                              bean.setMobile(jbo.getString("mobile"));
                              bean.setType(jbo.getString("type"));
                              bean.setPermission(jbo.getString("permission"));
                              bean.setLevel(jbo.getString("level"));
                          }
                          // Returns as soon as the profile array has been applied, with
                          // access_token already set.
                          return bean;
                      }
                }
              }
              // Reached for a non-"0" code, or for a success without a profile array. In the
              // second case access_token is set but the profile fields are not.
              return bean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            
        }
       // Reached when result is absent or when any required read inside the try throws.
       return null; 
    }
    
    /**
     * A null array returns null and an empty array returns an empty list. A missing key throws
     * JSONException to the caller instead of being caught.
     */
    public static ArrayList<CarBean> carsParse(JSONArray array) throws JSONException {
        if (array != null) {
            ArrayList<CarBean> list = new ArrayList<CarBean>();
            for (int i = 0; i < array.length(); i++) {
                CarBean bean = new CarBean();
                // getJSONObject(i) is looked up again for every field. All ten keys must be
                // present in each element.
                bean.setCar_id(array.getJSONObject(i).getString("car_id"));
                bean.setCar_no(array.getJSONObject(i).getString("car_no"));
                bean.setInitial_miles(array.getJSONObject(i).getString("initial_miles"));
                bean.setModel(array.getJSONObject(i).getString("model"));
                bean.setPhoto(array.getJSONObject(i).getString("photo"));
                bean.setPrice_day(array.getJSONObject(i).getString("price_day"));
                bean.setPrice_hour(array.getJSONObject(i).getString("price_hour"));
                bean.setPrice_km(array.getJSONObject(i).getString("price_km"));
                bean.setSit_number(array.getJSONObject(i).getString("sit_number"));
                bean.setStatus(array.getJSONObject(i).getString("status"));
                list.add(bean);
            }
            return list;
        }
       return null; 
    }
    
    /**
     * Same contract as carsParse: a null array gives null, and missing keys throw to the caller.
     */
    public static ArrayList<DriverBean> driversParse(JSONArray array) throws JSONException {
        if (array != null) {
            ArrayList<DriverBean> list = new ArrayList<DriverBean>();
            for (int i = 0; i < array.length(); i++) {
                DriverBean bean = new DriverBean();
                bean.setDepartment(array.getJSONObject(i).getString("department"));
                // The "photo" key is stored through setHttp.
                bean.setHttp(array.getJSONObject(i).getString("photo"));
                bean.setId(array.getJSONObject(i).getString("id"));
                bean.setMobile(array.getJSONObject(i).getString("mobile"));
                bean.setName(array.getJSONObject(i).getString("name"));
                bean.setStatus(array.getJSONObject(i).getString("status"));
                bean.setType(array.getJSONObject(i).getString("type"));
                list.add(bean);
            }
            return list;
        }
       return null; 
    }
}
