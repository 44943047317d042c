/*
 * Shows a vehicle's trail on a Baidu map. onCreate parses the point array passed in the "ary"
 * intent extra. parseLatLng converts each non-zero GPS point to Baidu map coordinates, appends it
 * to the static pointList and calls drawRealtimePoint. drawRealtimePoint stores a camera update, a
 * marker and, once there are 2 to 10000 points, a red polyline in static fields, and addMarker
 * applies them to the map. Because this state is static and outlives an instance, onCreate clears
 * pointList and polyline before parsing. getLatLngData requests points from the server and sends
 * them through the same parse path.
 */
package com.ha.governmentcar.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ha.governmentcar.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceMapActivity extends Activity {
	public static SharedPreferences prefs;
	/**
	 * Static and shared by every instance. It holds converted points in arrival order, and the
	 * polyline is built from this list.
	 */
	private static List<LatLng> pointList = new ArrayList<LatLng>();
	/**
	 * Created once from icon_geo on first use and reused for every later marker.
	 */
	private static BitmapDescriptor realtimeBitmap;
	/**
	 * Handle to the marker currently on the map, so the next draw can remove it and leave one
	 * marker showing.
	 */
	private static Overlay overlay = null;
	protected static OverlayOptions overlayOptions;
	protected static MapStatusUpdate msUpdate = null;
	/**
	 * Stays null until at least two points exist, which keeps addMarker from drawing a line.
	 */
	private static PolylineOptions polyline = null;
	private BaiduMap mbaidumap;
	String mMsg;
	private String token, id;
	/**
	 * Stays null if the "ary" extra is not valid JSON.
	 */
	private JSONArray arry ;
	private String ary;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化baidumap SDK
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_trace_map);
		// Assigned to the static field so getLatLngData can read the stored "token".
		prefs = PreferenceManager.getDefaultSharedPreferences(TraceMapActivity.this);
		id = getIntent().getStringExtra("application_id");
		ary = getIntent().getStringExtra("ary");
		try {
			arry = new JSONArray(ary);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 获取地图控件
		MapView mMapView = (MapView) findViewById(R.id.mapView);
		mbaidumap = mMapView.getMap();
		// Clears points and the line left over from an earlier instance; without this the old
		// trail would join onto the new one.
		pointList.clear();
		polyline = null;
		try {
			// Each parsed point is drawn as it is added, so the camera ends centred on the last
			// valid point.
			parseLatLng(arry,pointList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}

	// 获取当前行程经纬度数据
	private void getLatLngData(String token) {
		RequestParams rp = new RequestParams();
		// The token comes from the "token" preference and falls back to an empty string.
		rp.add("access_token", prefs.getString("token", ""));
		rp.add("application_id", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://203.0.113.10:8080/trace/appReq/getTrail", rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("getLatLngData", "response = " + response.toString());
						try {
							// A resultCode of "0" counts as success, and the points are read from
							// data.points; any other code shows result.msg in a toast.
							if (response.getJSONObject("result").getString("resultCode").equals("0")) {
								JSONArray ja = response.getJSONObject("data").getJSONArray("points");
								// Points are appended to the existing pointList, so the trail
								// continues from the points already drawn.
								parseLatLng(ja,pointList);
							} else {
								mMsg = response.getJSONObject("result").getString("msg");
								Toast.makeText(TraceMapActivity.this, mMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.i("statusCode", statusCode + "");
						Log.i("headers", "" + headers);
						Log.i("throwable", "" + throwable);
					}
				});
	}

	// 画图
	private void drawRealtimePoint(LatLng point) {
		// Removes the previous marker so that only the newest position is marked.
		if (overlay != null) {
			overlay.remove();
		}
		// Centres the camera on this point at zoom 19; addMarker applies it.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(19)
				.build();
		msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		if (realtimeBitmap == null) {
			realtimeBitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_geo);
		}
		overlayOptions = new MarkerOptions().position(point)// 定位点位置
				.icon(realtimeBitmap)// 定位图标
				.zIndex(9)// 图层zIndex
				.draggable(true);// 是否允许拖拽标志物移动
		// A line needs at least two points. Past 10000 points the field keeps the last options it
		// built.
		if (pointList.size() >= 2 && pointList.size() <= 10000) {
			polyline = new PolylineOptions().width(10).color(Color.RED)
					.points(pointList);// 经纬度列表
		}
		addMarker();
	}

	// 添加驾车轨迹和定位标志
	protected void addMarker() {
		// Each call adds a new polyline overlay without keeping a handle to it; only the marker
		// overlay is stored for later removal.
		if (msUpdate != null) {
			mbaidumap.setMapStatus(msUpdate);
		}
		if (polyline != null) {
			mbaidumap.addOverlay(polyline);
		}
		if (overlayOptions != null) {
			overlay = mbaidumap.addOverlay(overlayOptions);
		}
	}

	// 对获取到的经纬度数据进行解析
	private List<LatLng> parseLatLng(JSONArray ja, List<LatLng> pointList ) throws JSONException {
		// Each element must have numeric "lat" and "lng". A missing key throws and ends the loop,
		// and the points added before it stay in the list.
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			double latitude = jo.getDouble("lat");// 纬度
			double longitude = jo.getDouble("lng");// 经度
			// Points within 1e-6 of zero on both axes are skipped. For example, lat 0.0000005 with
			// lng 0 is dropped, while lat 0.0000005 with lng 113.6 is kept.
			if (Math.abs(latitude - 0) < 1.0E-6
					&& Math.abs(longitude - 0) < 1.0E-6) {
				continue;
			}
			LatLng latLng = new LatLng(latitude, longitude);
			LatLng sourceLatLng = latLng;
			// A new converter is made for each point. It converts from GPS coordinates to the
			// map's own coordinate system before the point is stored.
			CoordinateConverter converter = new CoordinateConverter();
		    converter.from(CoordinateConverter.CoordType.GPS);
		    // sourceLatLng待转换坐标
		    converter.coord(sourceLatLng);
		    latLng = converter.convert();
			pointList.add(latLng);
			// Drawn after the add, so the polyline already includes this point.
			drawRealtimePoint(latLng);//实时展示位置和轨迹
		}
		return pointList;
	}
	
	
	
}
