/*
 * Robolectric tests of the applicant's side of the app. Every test logs in through the real login
 * screen against the StubServer and then taps through the screens a user would. The tests cover a
 * new application, a level-1 applicant choosing a special car, remarks and addresses saved in the
 * local database, listing and opening the applicant's orders, resubmitting a rejected order,
 * rating a finished trip, and drawing a trip's trail on the map. Failures are provoked with
 * breakServerAddress and undone with restoreServerAddress, and results are checked both on screen
 * and in the orders the server stored. get changes server state directly, acting as another user.
 */
package com.ha.governmentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.ui.ApplyDetitalActivity;
import com.ha.governmentcar.ui.ApplyerApplyDetialActivity;
import com.ha.governmentcar.ui.MainActivity;
import com.ha.governmentcar.ui.MyCarActivity;
import com.ha.governmentcar.ui.OrderListActivity;
import com.ha.governmentcar.ui.TraceMapActivity;
import com.ha.governmentcar.ui.UserActivity;
import com.ha.governmentcar.ui.view.ApplyValueDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The applicant's application form, special car, saved texts and orders. */
public class ApplicantJobsTest extends AppTestBase {

    /** A new application through the form's own screens and dialogs lands on the server. */
    @Test
    public void newApplicationIsSubmitted() throws Exception {
        // Every fixture account logs in with password "123456"; this one has no special-car row.
        ApplyerApplyDetialActivity form = openForm("13800000002");
        // The applicant comes from the login: the form shows no applicant inputs.
        assertFalse(form.findViewById(R.id.et_applyName).isShown());
        assertFalse(form.findViewById(R.id.et_applyTel).isShown());
        // UserActivity refuses a malformed phone number and stays open.
        form.findViewById(R.id.ll_user).performClick();
        UserActivity user = next(form, UserActivity.class);
        type(user, R.id.et_name, "刘洋");
        // A five-digit number is too short to be a phone number, so the screen must refuse it with
        // a toast.
        type(user, R.id.et_phone, "12345");
        user.findViewById(R.id.btn_sure).performClick();
        assertEquals("手机号填写不正确，请检查", toast());
        assertFalse(user.isFinishing());

        // Tomorrow at 09:00 and 17:00: future times on a single day.
        String go = day(1, "09:00"), back = day(1, "17:00");
        fill(form, go, back);
        // fill has handed the user screen's result to the form, which shows the name and the rank
        // for spinner position 1.
        assertEquals("刘洋", text(form, R.id.et_useName));
        assertEquals("处级", text(form, R.id.et_useRank));
        // Spinner positions are stored on the server as position plus one: model 1 becomes "2",
        // area 2 becomes "3", reason 4 becomes "5". The rank at position 1 likewise becomes level
        // "2".
        select(form, R.id.sp_useType, 1);
        select(form, R.id.sp_area, 2);
        select(form, R.id.sp_useReason, 4);
        // With the address pointing at a wrong path, the submit must fail, close its waiting
        // dialog and leave the form open.
        breakServerAddress();
        submit(form, "申请提交失败");
        idleFor(20);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        // The server still holds only its two seeded orders, so the failed submit stored nothing.
        assertEquals(2, server.orders().length());
        restoreServerAddress();
        // The same form is sent again with every field still filled.
        submit(form, "已提交申请");
        assertTrue(form.isFinishing());

        // The new order takes id "3", after the two seeded orders.
        JSONObject o = server.order("3");
        assertEquals("1", o.getString("status"));
        // The applier is the logged-in account's name, not the user typed on the user screen. The
        // mobile and the number of people come from fill.
        assertEquals("李华", o.getString("applier"));
        assertEquals("刘洋", o.getString("user"));
        assertEquals("13912345678", o.getString("mobile"));
        assertEquals("2", o.getString("level"));
        assertEquals("3", o.getString("number"));
        assertEquals("2", o.getString("model"));
        assertEquals("3", o.getString("area"));
        assertEquals("5", o.getString("reason"));
        assertEquals("市政府", o.getString("start_point"));
        assertEquals("南京南站", o.getString("end_point"));
        assertEquals(go, o.getString("start_time"));
        assertEquals(back, o.getString("end_time"));
        assertEquals("接待调研组", o.getString("comment"));
    }

    /** A level-1 applicant searches and picks a special car; a busy one is refused. */
    @Test
    public void levelOneApplicantPicksSpecialCar() throws Exception {
        // Another order already holds special car 3 tomorrow.
        JSONObject info = new JSONObject().put("user", "张明").put("mobile", "13800000001").put("number", "1")
                .put("start_time", day(1, "08:00")).put("end_time", day(1, "18:00"))
                .put("start_point", "市政府").put("end_point", "机场");
        get("submitApplication?access_token=" + server.token("13800000001") + "&special_car_id=3&application_info="
                + URLEncoder.encode(info.toString(), "UTF-8"));

        // The form is opened for the same account whose order already holds car 3. For this
        // account the special-car row is visible.
        ApplyerApplyDetialActivity form = openForm("13800000001");
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_car).getVisibility());
        // The car list is opened once with the server address broken. Its load must fail with a
        // toast and a closed dialog, and that screen is then finished by hand.
        breakServerAddress();
        form.findViewById(R.id.et_car).performClick();
        MyCarActivity failed = next(form, MyCarActivity.class);
        waitForFailure("获取数据失败");
        failed.finish();
        restoreServerAddress();
        form.findViewById(R.id.et_car).performClick();
        MyCarActivity cars = next(form, MyCarActivity.class);
        ListView lv = cars.findViewById(R.id.lv_order);
        // With the address restored, the list must load exactly the two special cars.
        waitUntil("special cars", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // A number that matches no car empties the list and shows the no-data toast.
        searchCar(cars, "9999");
        waitForToast("无特殊车辆数据");
        assertEquals(0, lv.getAdapter().getCount());
        searchCar(cars, "0003");
        waitUntil("search result", () -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("苏A·D0003", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        // Tapping a row's rl_sure closes the car list, puts the plate into the form and stores the
        // car's id in the default preferences under "car_id".
        row.findViewById(R.id.rl_sure).performClick();
        idleFor(20);
        assertTrue(cars.isFinishing());
        assertEquals("苏A·D0003", text(form, R.id.et_car));
        assertEquals("3", prefs.getString("car_id", ""));

        // Tomorrow 09:00–12:00 overlaps the other order's 08:00–18:00, so the server refuses it.
        // The count of 3 is the two seeded orders plus the one made through get.
        fill(form, day(1, "09:00"), day(1, "12:00"));
        submit(form, "所选专车在该时段已被占用，请另选车辆");
        assertFalse(form.isFinishing());
        assertEquals(3, server.orders().length());

        // Moving both times to the day after removes the overlap. The other fields are kept from
        // fill.
        pickTime(form, R.id.tv_goTime, day(2, "09:00"));
        pickTime(form, R.id.tv_backTime, day(2, "12:00"));
        submit(form, "已提交申请");
        // Order "4" follows the three already stored, and it carries the chosen car.
        assertEquals("3", server.order("4").getString("special_car_id"));
        assertEquals("1", server.order("4").getString("status"));
    }

    /**
     * Opens the search dialog, types the plate number and confirms. Results arrive asynchronously,
     * so callers wait on the list or on a toast.
     */
    private static void searchCar(MyCarActivity cars, String number) {
        cars.findViewById(R.id.iv_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.et_car_no)).setText(number);
        search.findViewById(R.id.tv_ok).performClick();
    }

    /** Save a remark and an address, pick a saved address, delete the remark. */
    @Test
    public void savedTextsAreSavedPickedAndDeleted() {
        ApplyerApplyDetialActivity form = openForm("13800000002");
        // The remarks dialog lists saved remarks. iv_add asks for confirmation in a second dialog,
        // and its tv_ok saves the typed text.
        form.findViewById(R.id.et_descripe).performClick();
        Dialog remarks = ShadowDialog.getLatestDialog();
        ((TextView) remarks.findViewById(R.id.et_eq)).setText("会议接待");
        remarks.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // MyShureDialog14
        idleFor(20);
        ListView remarkList = remarks.findViewById(R.id.lv_result);
        // The saved remark appears in the same dialog's list right after the idle.
        assertEquals(1, remarkList.getAdapter().getCount());
        remarks.findViewById(R.id.tv_error).performClick();

        // Addresses use their own dialog and their own saved list, separate from remarks
        // (querySaveText2 rather than querySaveText).
        form.findViewById(R.id.et_startAddress).performClick();
        Dialog places = ShadowDialog.getLatestDialog();
        TextView placeField = places.findViewById(R.id.et_eq);
        placeField.setText("市政府东门");
        places.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // MyShureDialog17
        idleFor(20);
        ListView placeList = places.findViewById(R.id.lv_result);
        assertEquals(1, placeList.getAdapter().getCount());
        // The field is cleared first, so the item click is what fills it.
        placeField.setText("");
        placeList.performItemClick(placeList.getAdapter().getView(0, null, placeList), 0, 0);
        assertEquals("市政府东门", placeField.getText().toString());
        // Confirming the address dialog copies its text into the form's start address.
        places.findViewById(R.id.tv_ok).performClick();
        assertEquals("市政府东门", text(form, R.id.et_startAddress));

        // Reopening the remarks dialog shows the remark saved earlier, now read back from storage
        // in a new dialog.
        form.findViewById(R.id.et_descripe).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ListView list = again.findViewById(R.id.lv_result);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("会议接待", ((TextView) row.findViewById(R.id.tv_result)).getText().toString());
        row.findViewById(R.id.iv_delete).performClick();
        // Deletion also goes through a confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // MyShureDialog15
        idleFor(20);
        assertEquals(0, list.getAdapter().getCount());
        // The local database has no remarks left, while the saved address remains: the delete
        // touched only the remark store.
        assertTrue(QueryDAO.getInstance(app).querySaveText().isEmpty());
        assertEquals("市政府东门", QueryDAO.getInstance(app).querySaveText2().get(0).getText());
    }

    /** My orders lists the applicant's orders; a row opens that order. */
    @Test
    public void myOrdersOpenAnOrder() throws Exception {
        OrderListActivity list = myOrders("13800000002");
        ListView lv = list.findViewById(R.id.lv_order);
        // This account has exactly the two seeded orders.
        assertEquals(2, lv.getAdapter().getCount());
        // Rows are found by the id shown in tv_number, so the order of the rows does not matter.
        View row = lv.getAdapter().getView(indexOf(lv, "1"), null, lv);
        assertEquals("申请", ((TextView) row.findViewById(R.id.tv_sure)).getText().toString());
        assertEquals("市档案馆", ((TextView) row.findViewById(R.id.tv_end_address)).getText().toString());

        ApplyDetitalActivity detail = open(list, "1");
        assertEquals("李华", text(detail, R.id.tv_sqr));
        assertEquals("科级", text(detail, R.id.tv_ycrdw));
        assertEquals("轿车", text(detail, R.id.tv_ddrc));
        assertEquals("市政府", text(detail, R.id.tv_ddrqd));
        assertEquals("市档案馆", text(detail, R.id.tv_ddrzd));
        assertEquals("调研接待", text(detail, R.id.tv_tx));
        assertEquals("2024-05-06 09:00", text(detail, R.id.tv_kssj));
        assertEquals("调研档案工作", text(detail, R.id.tv_xq));
        // The resubmit area is hidden for an order in status "1"; in rejectedOrderIsResubmitted it
        // shows after a rejection.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_sure1).getVisibility());
        // Opening the order does not change its status on the server.
        assertEquals("1", server.order("1").getString("status"));
    }

    /** A rejected order is edited and sent again from its detail screen. */
    @Test
    public void rejectedOrderIsResubmitted() throws Exception {
        // Acting as another account, status 3 rejects order 1 before the applicant logs in. A
        // resultCode of "0" means the server accepted the call.
        JSONObject r = new JSONObject(get("approve?access_token=" + server.token("13800000003")
                + "&status=3&comments=x&application_id=1&special_car_id=&approved_by=" + URLEncoder.encode("王强", "UTF-8")));
        assertEquals("0", r.getString("resultCode"));

        OrderListActivity list = myOrders("13800000002");
        ListView lv = list.findViewById(R.id.lv_order);
        // The rejected order's row shows the red badge. A reused row bound to order 2 must lose
        // it.
        assertRedBadgeNotReused(lv, indexOf(lv, "1"), indexOf(lv, "2"));
        ApplyDetitalActivity detail = open(list, "1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_sure1).getVisibility());
        // et_ddr shows the order's number of people ("2"). Changing it to "4" must reach the
        // server.
        assertEquals("2", text(detail, R.id.et_ddr));
        type(detail, R.id.et_ddr, "4");
        breakServerAddress();
        detail.findViewById(R.id.btn_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // MyShureDialog19
        // The failed resend leaves the detail screen open and the order still rejected (status
        // "3").
        waitForFailure("申请提交失败");
        assertFalse(detail.isFinishing());
        assertEquals("3", server.order("1").getString("status"));
        restoreServerAddress();
        detail.findViewById(R.id.btn_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitForToast("已提交申请");
        assertTrue(detail.isFinishing());

        JSONObject o = server.order("1");
        // After the resend the order is back in status "1" with the new number. Level, model, area
        // and reason stay as seeded, and no new order is created (the count stays 2).
        assertEquals("1", o.getString("status"));
        assertEquals("4", o.getString("number"));
        assertEquals("3", o.getString("level"));
        assertEquals("1", o.getString("model"));
        assertEquals("1", o.getString("area"));
        assertEquals("3", o.getString("reason"));
        assertEquals(2, server.orders().length());
    }

    /** A returned trip is rated; the list reloads with the rated order. */
    @Test
    public void finishedTripIsRated() throws Exception {
        OrderListActivity list = myOrders("13800000002");
        // Order 2 is a finished trip, so its rating row is visible.
        ApplyDetitalActivity detail = open(list, "2");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_djxz).getVisibility());
        detail.findViewById(R.id.rl_djxz).performClick();
        // The ll_my choice in the selection dialog sets the rating; the server later stores it as
        // value "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_my).performClick(); // ApplySelectDialog
        assertEquals("满意", text(detail, R.id.tv_djxz));
        detail.findViewById(R.id.tv_sh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // MyShureDialog8
        // ApplyValueDialog appears only after the server has answered, so the test waits for it.
        waitUntil("ApplyValueDialog", () -> ShadowDialog.getLatestDialog() instanceof ApplyValueDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(detail.isFinishing());

        JSONObject o = server.order("2");
        // Rating moves the order to status "12" and stores value "2".
        assertEquals("12", o.getString("status"));
        assertEquals("2", o.getString("value"));
        ListView lv = list.findViewById(R.id.lv_order);
        // indexOf runs again on every poll, because the reloaded list may place order 2 at a
        // different row.
        waitUntil("reloaded list", () -> "服务评价".equals(((TextView) lv.getAdapter()
                .getView(indexOf(lv, "2"), null, lv).findViewById(R.id.tv_sure)).getText().toString()));
    }

    /** The trail of a returned trip is drawn on the map: one line through all points, one marker. */
    @Test
    public void tripTraceIsDrawn() throws Exception {
        // Three points for order 2, each with a higher latitude and longitude than the last.
        server.track("2", 32.04, 118.78);
        server.track("2", 32.05, 118.79);
        server.track("2", 32.06, 118.80);
        ApplyDetitalActivity detail = open(myOrders("13800000002"), "2");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_ck).getVisibility());
        detail.findViewById(R.id.tv_ck).performClick();
        // drawn lists the overlays in the order they were added, so the polyline is second to last
        // and the marker last.
        List<OverlayOptions> drawn = drawn(next(detail, TraceMapActivity.class));
        MarkerOptions marker = (MarkerOptions) drawn.get(drawn.size() - 1);
        List<LatLng> line = ((PolylineOptions) drawn.get(drawn.size() - 2)).getPoints();
        assertEquals(3, line.size());
        assertEquals(1, drawn.stream().filter(o -> o instanceof MarkerOptions).count());
        // The single marker sits on the line's last point.
        assertEquals(line.get(2).latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(line.get(2).longitude, marker.getPosition().longitude, 1e-9);
        // Converted to the map's coordinates: near the recorded point, not on it.
        assertEquals(32.06, marker.getPosition().latitude, 0.02);
        assertEquals(118.80, marker.getPosition().longitude, 0.02);
        // The line keeps the recorded order of the points.
        assertTrue(line.get(0).latitude < line.get(1).latitude && line.get(1).latitude < line.get(2).latitude);

        // Opened again, the map shows the same trail, neither joined to nor beside the earlier one.
        detail.findViewById(R.id.tv_ck).performClick();
        drawn = drawn(next(detail, TraceMapActivity.class));
        List<LatLng> again = ((PolylineOptions) drawn.get(drawn.size() - 2)).getPoints();
        // Three points again, starting where the first trail started, so the new line is not the
        // earlier trail with the points appended.
        assertEquals(3, again.size());
        assertEquals(line.get(0).latitude, again.get(0).latitude, 1e-9);
        assertEquals(2, drawn.stream().filter(o -> o instanceof PolylineOptions).count());
    }

    /**
     * Reads back the options of every overlay on the map view, in list order.
     */
    private static List<OverlayOptions> drawn(TraceMapActivity map) {
        List<OverlayOptions> drawn = new ArrayList<>();
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapView)).getMap().getOverlays()) {
            drawn.add(overlay.getOptions());
        }
        return drawn;
    }

    // ---- helpers ----

    private ApplyerApplyDetialActivity openForm(String account) {
        MainActivity main = login(account, "123456");
        main.findViewById(R.id.tv_apply).performClick();
        return next(main, ApplyerApplyDetialActivity.class);
    }

    /** Fills every field through the form's own screens and dialogs. */
    private void fill(ApplyerApplyDetialActivity form, String go, String back) {
        // The user screen is filled with a valid number and the rank at position 1.
        form.findViewById(R.id.ll_user).performClick();
        UserActivity user = next(form, UserActivity.class);
        type(user, R.id.et_name, "刘洋");
        type(user, R.id.et_phone, "13912345678");
        select(user, R.id.sp_useRanks, 1);
        user.findViewById(R.id.btn_sure).performClick();
        // Activities built with start are not linked, so the result the user screen set (code
        // 1024) is handed to the form with receiveResult, using the user screen's own intent.
        assertEquals(1024, shadowOf(user).getResultCode());
        shadowOf(form).receiveResult(user.getIntent(), 1024, shadowOf(user).getResultIntent());
        // The number of people is typed straight into the form; the other fields go through their
        // dialogs.
        type(form, R.id.et_peopleNum, "3");
        textDialog(form, R.id.et_startAddress, "市政府");
        textDialog(form, R.id.et_endAddress, "南京南站");
        pickTime(form, R.id.tv_goTime, go);
        pickTime(form, R.id.tv_backTime, back);
        textDialog(form, R.id.et_descripe, "接待调研组");
    }

    /**
     * Sending takes two clicks: btn_sure opens a confirmation dialog, and its tv_ok sends the
     * request. The toast then shows whether the send succeeded or failed.
     */
    private void submit(ApplyerApplyDetialActivity form, String expectedToast) {
        form.findViewById(R.id.btn_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // MyShureDialog
        waitForToast(expectedToast);
    }

    private void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // The idle runs any selection callback the spinner posted before the next step reads the
        // form.
        idleFor(20);
    }

    /** RemarksDialog / RemarksDialog2: type the text and confirm. */
    private static void textDialog(Activity activity, int field, String value) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_eq)).setText(value);
        dialog.findViewById(R.id.tv_ok).performClick();
        // The dialog must write the confirmed text back into the field that opened it.
        assertEquals(value, text(activity, field));
    }

    /** SearchSelectDialog2: set the pickers to "yyyy-MM-dd HH:mm" and confirm. */
    private static void pickTime(Activity activity, int field, String when) {
        // For "2024-05-06 09:00": year from 0–4 is 2024; month from 5–7 is 05, minus one because
        // DatePicker months start at 0; day from 8–10 is 06; hour from 11–13 is 09; minute from 14
        // on is 00.
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(Integer.parseInt(when.substring(0, 4)),
                Integer.parseInt(when.substring(5, 7)) - 1, Integer.parseInt(when.substring(8, 10)));
        TimePicker time = dialog.findViewById(R.id.time_picker);
        time.setHour(Integer.parseInt(when.substring(11, 13)));
        time.setMinute(Integer.parseInt(when.substring(14)));
        dialog.findViewById(R.id.tv_ok).performClick();
        // The field must show the time in exactly the same "yyyy-MM-dd HH:mm" form.
        assertEquals(when, text(activity, field));
    }

    /** Today plus some days at the given time, as "yyyy-MM-dd HH:mm". */
    private static String day(int plus, String time) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends. Locale.US keeps the digits ASCII, as the
        // server's stored times are compared with them.
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()) + " " + time;
    }

    private OrderListActivity myOrders(String account) {
        MainActivity main = login(account, "123456");
        main.findViewById(R.id.tv_my_order).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        ListView lv = list.findViewById(R.id.lv_order);
        // Orders load asynchronously. An account with no orders would time out here rather than
        // return an empty list.
        waitUntil("my orders", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return list;
    }

    private ApplyDetitalActivity open(OrderListActivity list, String applicationId) {
        ListView lv = list.findViewById(R.id.lv_order);
        int i = indexOf(lv, applicationId);
        // The row index is passed as both position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return next(list, ApplyDetitalActivity.class);
    }

    private static int indexOf(ListView lv, String applicationId) {
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv);
            // getView with a null convertView builds each row fresh, so its tv_number text is
            // current.
            if (applicationId.equals(((TextView) row.findViewById(R.id.tv_number)).getText().toString())) return i;
        }
        throw new AssertionError("no row for order " + applicationId);
    }

    /** A server call made outside the app, as another user or device would. */
    private String get(String call) throws Exception {
        // The request is made on the test thread, outside the app, and the whole body is read as
        // UTF-8.
        try (InputStream in = new URL(server.url() + "/ha/appReq/" + call).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
