/*
 * Drives the approver's and the dispatcher's screens under Robolectric against the test server
 * kept by AppTestBase, and checks both what the screens show and the order, car and driver records
 * the server holds afterwards. Most tests first move orders forward by calling the server's
 * /ha/appReq requests directly through call. They then log in as the role under test, open one
 * MainActivity entry into an OrderListActivity, and tap through detail screens, pickers and
 * dialogs with the helpers at the end of the class. Dialogs are found as ShadowDialog's latest
 * dialog, so each ok or dialog call must follow the tap that shows that dialog and come before the
 * next one opens. The refused-request tests change an order on the server while its screen is
 * already open, so the screen's own request is refused.
 */
package com.ha.governmentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ha.governmentcar.ui.ChooseCarDriverActivity;
import com.ha.governmentcar.ui.DispatcherBackRegistDetialActivity;
import com.ha.governmentcar.ui.DispatcherPutCarDetialActivity;
import com.ha.governmentcar.ui.DispatcherStartPutCarActivity;
import com.ha.governmentcar.ui.ExamineDetitalActivity;
import com.ha.governmentcar.ui.MainActivity;
import com.ha.governmentcar.ui.MyCarActivity;
import com.ha.governmentcar.ui.NewTaskItemActivity;
import com.ha.governmentcar.ui.OrderListActivity;
import com.ha.governmentcar.ui.SearchDriverOrCarActivity;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog2;
import com.ha.governmentcar.ui.view.ExamineBHDialog;
import com.ha.governmentcar.ui.view.MyErrorDialog;
import com.ha.governmentcar.ui.view.MyShureDialog;
import com.ha.governmentcar.ui.view.MyShureDialog2;
import com.ha.governmentcar.ui.view.MyShureDialog3;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The approver's and the dispatcher's work, and how the screens answer a refused request. */
public class ApproverDispatcherJobsTest extends AppTestBase {
    /**
     * Phone-number logins for the four roles; every login in this class uses the password
     * "123456".
     */
    static final String APPLICANT = "13800000001", APPROVER = "13800000003", DISPATCHER = "13800000004",
            DRIVER = "13800000005";

    // ---- approver ----

    @Test
    public void approverAssignsSpecialCarAndApproves() throws Exception {
        // Adds order 3, so the approver's list holds three rows, and the expected 3, 2, 1 shows
        // the highest id first.
        submitOverlappingOrder1();
        OrderListActivity list = list(login(APPROVER, "123456"), R.id.tv_examine);
        assertEquals(Arrays.asList("3", "2", "1"), ids(list));
        ExamineDetitalActivity exam = open(list, "1", ExamineDetitalActivity.class);
        assertEquals("李华", text(exam, R.id.tv_ycr));
        // The approver's detail must show the section holding the car field for this order.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_xz).getVisibility());

        exam.findViewById(R.id.et_car).performClick();
        MyCarActivity cars = next(exam, MyCarActivity.class);
        // The car list is opened with the extra "is" set to "2", and for that value the server
        // returns the two rows waited for below.
        assertEquals("2", cars.getIntent().getStringExtra("is"));
        ListView carList = cars.findViewById(R.id.lv_order);
        waitUntil("special cars", () -> carList.getAdapter() != null && carList.getAdapter().getCount() == 2);
        // Picks row 1; idleFor gives the picked car time to reach the exam screen before the car
        // field is read.
        row(carList, 1).findViewById(R.id.rl_sure).performClick();
        idleFor(20);
        assertTrue(cars.isFinishing());
        assertEquals("苏A·D0003", text(exam, R.id.et_car));

        exam.findViewById(R.id.tv_sh).performClick();
        // Approval shows a confirm dialog and then a result dialog, and both must be accepted in
        // this order before the screen finishes.
        ok(MyShureDialog2.class);
        ok(BtOkorErrorDialog.class);
        assertTrue(exam.isFinishing());
        // Order 1 is the third row, position 2, because of the descending order checked above.
        waitUntil("row approved", () -> "已审核".equals(rowText(list, 2, R.id.tv_sure)));
        JSONObject order = server.order("1");
        assertEquals("2", order.getString("status"));
        // Car id 3 is the plate picked from row 1 of the special-car list.
        assertEquals("3", order.getString("special_car_id"));
        assertEquals("王强", order.getString("approved_by"));

        // The next order starts with no car picked, so its approval sends none.
        ExamineDetitalActivity other = open(list, "3", ExamineDetitalActivity.class);
        other.findViewById(R.id.tv_sh).performClick();
        ok(MyShureDialog2.class);
        ok(BtOkorErrorDialog.class);
        assertEquals("2", server.order("3").getString("status"));
        // optString gives "" both when the field is absent and when it is empty, so either case
        // passes.
        assertEquals("", server.order("3").optString("special_car_id"));
    }

    /**
     * Rejection needs a typed reason: the first tap of OK with nothing in et_bh must fail and
     * change nothing, and the second, with a reason, goes through.
     */
    @Test
    public void approverRejectsWithReason() throws Exception {
        OrderListActivity list = list(login(APPROVER, "123456"), R.id.tv_examine);
        ExamineDetitalActivity exam = open(list, "1", ExamineDetitalActivity.class);
        exam.findViewById(R.id.tv_bh).performClick();
        dialog(ExamineBHDialog.class).findViewById(R.id.tv_ok).performClick();
        waitForToast("审批驳回失败，请重试");
        assertFalse(exam.isFinishing());
        // Status 1 here is the order's status before any decision; the successful rejection below
        // moves it to 3.
        assertEquals("1", server.order("1").getString("status"));

        exam.findViewById(R.id.tv_bh).performClick();
        Dialog reason = dialog(ExamineBHDialog.class);
        ((TextView) reason.findViewById(R.id.et_bh)).setText("行程可合并");
        reason.findViewById(R.id.tv_ok).performClick();
        ok(BtOkorErrorDialog2.class);
        assertTrue(exam.isFinishing());
        waitUntil("row rejected", () -> "单位驳回".equals(rowText(list, 1, R.id.tv_sure)));
        // The base-class check is run on the order list at positions 1 and 0 once the row shows
        // 单位驳回.
        assertRedBadgeNotReused(list.findViewById(R.id.lv_order), 1, 0);
        assertEquals("3", server.order("1").getString("status"));
        assertEquals("行程可合并", server.order("1").getString("comments"));
    }

    // ---- dispatch with cars and drivers picked from the lists or found by search ----

    @Test
    public void dispatcherDispatchesCarAndDriver() throws Exception {
        // Approves order 1 on the server as the approver, so the dispatcher's list starts with it
        // waiting for dispatch without going through the approver's screens.
        call(APPROVER, "approve", "application_id", "1", "status", "2");
        OrderListActivity list = list(login(DISPATCHER, "123456"), R.id.tv_put_car);
        assertEquals("待调度", rowText(list, 1, R.id.tv_sure));
        DispatcherPutCarDetialActivity detail = open(list, "1", DispatcherPutCarDetialActivity.class);
        DispatcherStartPutCarActivity start = startPutCar(detail);

        // The car picker lists four cars; row 1 is the plate 苏A·D0002, which the server later
        // records as car_id 2.
        ChooseCarDriverActivity cars = choose(start, R.id.tv_car, 4);
        assertEquals("苏A·D0002", rowText(cars, 1, R.id.tv_number));
        pick(cars, 1);
        // Driver row 0 is the one the server records as driver_id 5.
        pick(choose(start, R.id.tv_driver, 2), 0);
        assertEquals("苏A·D0002", text(start, R.id.tv_car));
        assertEquals("孙建国", text(start, R.id.tv_driver));

        // While the address is broken, the dispatch request must fail, leaving the screen open and
        // the order at status 2; after the address is restored, the same tap succeeds.
        breakServerAddress();
        start.findViewById(R.id.btn_sure).performClick();
        ok(MyShureDialog.class);
        waitForFailure("派车失败");
        assertFalse(start.isFinishing());
        assertEquals("2", server.order("1").getString("status"));
        restoreServerAddress();
        start.findViewById(R.id.btn_sure).performClick();
        ok(MyShureDialog.class);
        waitForToast("派车成功");
        assertTrue(start.isFinishing());
        // A successful dispatch closes both the start screen and the detail screen beneath it.
        assertTrue(detail.isFinishing());
        waitUntil("row dispatched", () -> "已调度".equals(rowText(list, 1, R.id.tv_sure)));
        JSONObject order = server.order("1");
        assertEquals("4", order.getString("status"));
        assertEquals("2", order.getString("car_id"));
        assertEquals("5", order.getString("driver_id"));
        assertEquals("赵敏", order.getString("dispatched_by"));
        // Dispatch marks the car and the driver with status 2; the stop test shows them going back
        // to 1.
        assertEquals("2", server.car("2").getString("status"));
        assertEquals("2", server.driver("5").getString("status"));
    }

    @Test
    public void dispatcherFindsCarAndDriverBySearch() throws Exception {
        call(APPROVER, "approve", "application_id", "1", "status", "2");
        OrderListActivity list = list(login(DISPATCHER, "123456"), R.id.tv_put_car);
        DispatcherStartPutCarActivity start = startPutCar(open(list, "1", DispatcherPutCarDetialActivity.class));

        // Searches the car picker (mflag 1) for D0003 and picks the single match; the second
        // picker is opened only to check a search with no match and is then closed.
        pick(search(choose(start, R.id.tv_car, 4), 1, "D0003"), 0);
        searchFindsNothing(choose(start, R.id.tv_car, 4), 1);
        pick(search(choose(start, R.id.tv_driver, 2), 0, "周立新"), 0);
        searchFindsNothing(choose(start, R.id.tv_driver, 2), 0);

        ChooseCarDriverActivity drivers = choose(start, R.id.tv_driver, 2);
        // Opens a driver search that is expected to fail: with the address broken, the tv_error
        // tap must show 获取数据失败 and leave the picker's two rows unchanged.
        SearchDriverOrCarActivity failing = openSearch(drivers, 0);
        breakServerAddress();
        failing.findViewById(R.id.tv_error).performClick();
        waitForFailure("获取数据失败");
        assertFalse(failing.isFinishing());
        assertEquals(2, count(drivers));
        restoreServerAddress();
        // Closing both screens without a pick leaves the car and driver that the earlier searches
        // picked on the start screen.
        failing.finish();
        drivers.finish();

        assertEquals("苏A·D0003", text(start, R.id.tv_car));
        assertEquals("周立新", text(start, R.id.tv_driver));
        start.findViewById(R.id.btn_sure).performClick();
        ok(MyShureDialog.class);
        waitForToast("派车成功");
        // Car 3 and driver 6 are the records behind the two search matches.
        assertEquals("3", server.order("1").getString("car_id"));
        assertEquals("6", server.order("1").getString("driver_id"));
    }

    // ---- reject or stop ----

    @Test
    public void dispatcherRejectsApprovedOrder() throws Exception {
        call(APPROVER, "approve", "application_id", "1", "status", "2");
        OrderListActivity list = list(login(DISPATCHER, "123456"), R.id.tv_put_car);
        DispatcherPutCarDetialActivity detail = open(list, "1", DispatcherPutCarDetialActivity.class);
        // The dispatcher's cancel button opens the same reason dialog that the approver uses to
        // reject.
        detail.findViewById(R.id.btn_cancel).performClick();
        Dialog reason = dialog(ExamineBHDialog.class);
        ((TextView) reason.findViewById(R.id.et_bh)).setText("车辆不足");
        reason.findViewById(R.id.tv_ok).performClick();
        waitForToast("调度驳回成功");
        assertTrue(detail.isFinishing());
        waitUntil("row rejected", () -> "被驳回".equals(rowText(list, 1, R.id.tv_sure)));
        assertRedBadgeNotReused(list.findViewById(R.id.lv_order), 1, 0);
        JSONObject order = server.order("1");
        assertEquals("5", order.getString("status"));
        // The typed reason is stored as final_rejection, and the dispatcher's name is recorded
        // even though nothing was dispatched.
        assertEquals("车辆不足", order.getString("final_rejection"));
        assertEquals("赵敏", order.getString("dispatched_by"));
    }

    @Test
    public void dispatcherStopsDispatchedOrderAndFreesCar() throws Exception {
        // Order 1 is already dispatched with car 1 and driver 5, so rejection is disabled and only
        // stopping is offered.
        dispatched("1", "1", "5");
        OrderListActivity list = list(login(DISPATCHER, "123456"), R.id.tv_put_car);
        DispatcherPutCarDetialActivity detail = open(list, "1", DispatcherPutCarDetialActivity.class);
        assertFalse(detail.findViewById(R.id.btn_cancel).isEnabled());
        detail.findViewById(R.id.btn_stop).performClick();
        // Stopping is confirmed through MyErrorDialog. The server then sets status 6 and puts car
        // 1 and driver 5 back to status 1.
        ok(MyErrorDialog.class);
        waitForToast("任务终止");
        assertTrue(detail.isFinishing());
        assertEquals("6", server.order("1").getString("status"));
        assertEquals("1", server.car("1").getString("status"));
        assertEquals("1", server.driver("5").getString("status"));
    }

    // ---- returns ----

    @Test
    public void dispatcherConfirmsReturnedCar() throws Exception {
        // Order 1 is returned through the server; order 2 is also on this list and is the one
        // already confirmed, which is why it shows no confirm button below.
        returned("1");
        OrderListActivity list = list(login(DISPATCHER, "123456"), R.id.tv_back_regist);
        assertEquals(Arrays.asList("2", "1"), ids(list));
        assertEquals("待确认", rowText(list, 1, R.id.tv_sure));
        DispatcherBackRegistDetialActivity detail = open(list, "1", DispatcherBackRegistDetialActivity.class);
        assertEquals("交车", text(detail, R.id.tv_status));
        detail.findViewById(R.id.btn_sure).performClick();
        waitForToast("还车确认成功");
        assertTrue(detail.isFinishing());
        waitUntil("row confirmed", () -> "已确认".equals(rowText(list, 1, R.id.tv_sure)));
        assertEquals("10", server.order("1").getString("status"));
        DispatcherBackRegistDetialActivity done = open(list, "2", DispatcherBackRegistDetialActivity.class);
        assertEquals(View.GONE, done.findViewById(R.id.btn_sure).getVisibility());
    }

    // ---- refused requests: each screen shows the failure ----

    @Test
    public void approvingAnOrderAlreadyDecidedFailsAndStays() throws Exception {
        OrderListActivity list = list(login(APPROVER, "123456"), R.id.tv_examine);
        ExamineDetitalActivity exam = open(list, "1", ExamineDetitalActivity.class);
        // The order is rejected on the server after its screen has opened, so the screen still
        // offers approval, but the request must be refused.
        call(APPROVER, "approve", "application_id", "1", "status", "3", "comments", "已电话驳回");
        exam.findViewById(R.id.tv_sh).performClick();
        ok(MyShureDialog2.class);
        waitForToast("审批失败，请重试");
        assertFalse(exam.isFinishing());
        // A refusal must show only the toast, never the success dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BtOkorErrorDialog);
        assertEquals("3", server.order("1").getString("status"));
    }

    @Test
    public void dispatchingABusyCarFails() throws Exception {
        // Car 1 is busy on order 1 when order 3, whose time overlaps it, is approved; the car
        // picker's first row shows that car as 出车.
        dispatched("1", "1", "5");
        submitOverlappingOrder1();
        call(APPROVER, "approve", "application_id", "3", "status", "2");
        OrderListActivity list = list(login(DISPATCHER, "123456"), R.id.tv_put_car);
        DispatcherPutCarDetialActivity detail = open(list, "3", DispatcherPutCarDetialActivity.class);
        DispatcherStartPutCarActivity start = startPutCar(detail);
        ChooseCarDriverActivity cars = choose(start, R.id.tv_car, 4);
        assertEquals("出车", rowText(cars, 0, R.id.tv_status));
        // Picking the busy car in row 0, with driver row 1, makes the server refuse the dispatch.
        pick(cars, 0);
        pick(choose(start, R.id.tv_driver, 2), 1);
        start.findViewById(R.id.btn_sure).performClick();
        ok(MyShureDialog.class);
        waitForToast("派车失败");
        assertFalse(detail.isFinishing());
        assertEquals("2", server.order("3").getString("status"));
        assertEquals("", server.order("3").optString("car_id"));
        // The refusal must neither give order 3 a car nor take car 1 from order 1.
        assertEquals("1", server.order("1").getString("car_id"));
    }

    @Test
    public void driverAcceptingAStoppedOrderFailsAndStays() throws Exception {
        dispatched("1", "1", "5");
        OrderListActivity list = list(login(DRIVER, "123456"), R.id.tv_new_task);
        NewTaskItemActivity task = open(list, "1", NewTaskItemActivity.class);
        // The dispatcher stops the order after the driver's task screen has opened.
        call(DISPATCHER, "dispatch", "application_id", "1", "status", "6");
        task.findViewById(R.id.tv_ok).performClick();
        ok(MyShureDialog3.class);
        waitForToast("派车请求失败，请重试");
        assertFalse(task.isFinishing());
        assertEquals("6", server.order("1").getString("status"));
    }

    @Test
    public void confirmingAReturnTwiceShowsServerReason() throws Exception {
        returned("1");
        OrderListActivity list = list(login(DISPATCHER, "123456"), R.id.tv_back_regist);
        DispatcherBackRegistDetialActivity detail = open(list, "1", DispatcherBackRegistDetialActivity.class);
        // The return is confirmed on the server first, so the screen's second confirmation is
        // refused, and the toast must carry the server's own message.
        call(DISPATCHER, "returnChecking", "application_id", "1");
        detail.findViewById(R.id.btn_sure).performClick();
        waitForToast("只有已交车的订单可以确认归队");
        assertFalse(detail.isFinishing());
        assertEquals("10", server.order("1").getString("status"));
    }

    // ---- helpers ----

    /** Order 3, the applicant's, within order 1's time. */
    private void submitOverlappingOrder1() throws Exception {
        // Order 3's JSON carries the applicant's name, times, places and the "1" codes for model,
        // area and reason; its time range lies within order 1's.
        String info = new JSONObject().put("user", "张明").put("mobile", APPLICANT).put("number", "1")
                .put("start_time", "2024-05-06 10:00").put("end_time", "2024-05-06 11:00").put("start_point", "市政府")
                .put("end_point", "市图书馆").put("model", "1").put("area", "1").put("reason", "1").toString();
        call(APPLICANT, "submitApplication", "application_info", info);
    }

    /** Order 1 approved and dispatched (car, driver) through the server. */
    private void dispatched(String id, String car, String driver) throws Exception {
        call(APPROVER, "approve", "application_id", id, "status", "2");
        call(DISPATCHER, "dispatch", "application_id", id, "status", "4", "car_id", car, "driver_id", driver);
    }

    /** The order driven to status 9 (car returned) through the server. */
    private void returned(String id) throws Exception {
        dispatched(id, "1", "5");
        // The three driver requests run in this order and take the order from status 4 to 9.
        for (String step : new String[] {"getOrder", "dispatchConfirm", "returnCar"}) call(DRIVER, step, "application_id", id);
    }

    /**
     * Sends one request as the given account and fails the test unless the result code is "0"; kv
     * must hold key and value pairs, each value URL-encoded as UTF-8.
     */
    private JSONObject call(String account, String name, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("access_token=" + server.token(account));
        for (int i = 0; i < kv.length; i += 2)
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        try (InputStream in = new URL(server.url() + "/ha/appReq/" + name + "?" + q).openStream()) {
            JSONObject r = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The result code may sit at the top level or inside a "result" object; on failure the
            // whole reply becomes the assertion message.
            assertEquals(r.toString(), "0", r.has("result") ? r.getJSONObject("result").getString("resultCode") : r.getString("resultCode"));
            return r;
        }
    }

    private OrderListActivity list(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        ListView lv = list.findViewById(R.id.lv_order);
        // Waits only for the adapter to be set, not for a row count.
        waitUntil("list rows", () -> lv.getAdapter() != null);
        return list;
    }

    private <T extends Activity> T open(OrderListActivity list, String id, Class<T> type) {
        ListView lv = list.findViewById(R.id.lv_order);
        // The id must be on the list; its position comes from the tv_number texts read by ids.
        int position = ids(list).indexOf(id);
        // The clicked view is built fresh from the adapter, so no laid-out child of the ListView
        // is needed.
        lv.performItemClick(row(lv, position), position, position);
        return next(list, type);
    }

    private DispatcherStartPutCarActivity startPutCar(DispatcherPutCarDetialActivity detail) {
        detail.findViewById(R.id.btn_sure).performClick();
        return next(detail, DispatcherStartPutCarActivity.class);
    }

    /** Taps the car or driver field and waits for the picker's rows. */
    private ChooseCarDriverActivity choose(DispatcherStartPutCarActivity start, int field, int rows) {
        start.findViewById(field).performClick();
        ChooseCarDriverActivity choose = next(start, ChooseCarDriverActivity.class);
        // count returns -1 until the picker has an adapter, so this wait covers both the load and
        // the expected number of rows.
        waitUntil("picker rows", () -> count(choose) == rows);
        return choose;
    }

    private SearchDriverOrCarActivity openSearch(ChooseCarDriverActivity choose, int mflag) {
        choose.findViewById(R.id.iv_search).performClick();
        SearchDriverOrCarActivity search = next(choose, SearchDriverOrCarActivity.class);
        // The -1 default makes the assertion fail if the search screen was started without mflag.
        assertEquals(mflag, search.getIntent().getIntExtra("mflag", -1));
        return search;
    }

    /** Searches from the picker (mflag 0 drivers, 1 cars); the picker then shows the one match. */
    private ChooseCarDriverActivity search(ChooseCarDriverActivity choose, int mflag, String name) {
        SearchDriverOrCarActivity search = openSearch(choose, mflag);
        type(search, R.id.et_name, name);
        search.findViewById(R.id.tv_search).performClick();
        waitUntil("search done", search::isFinishing);
        waitUntil("one match", () -> count(choose) == 1);
        // The 苏A· prefix is removed from the row text, so a car search for D0003 matches the plate
        // 苏A·D0003; drivers' names are compared as they are.
        assertEquals(name, rowText(choose, 0, mflag == 1 ? R.id.tv_number : R.id.tv_driver).replace("苏A·", ""));
        return choose;
    }

    /** A search with no match says so; the picker keeps its rows, not an earlier search's. */
    private void searchFindsNothing(ChooseCarDriverActivity choose, int mflag) {
        // Rows are counted before the search so that a no-match search can be shown to leave the
        // picker unchanged.
        int rows = count(choose);
        SearchDriverOrCarActivity search = openSearch(choose, mflag);
        type(search, R.id.et_name, "无此");
        search.findViewById(R.id.tv_search).performClick();
        waitForToast("暂无数据");
        waitUntil("search done", search::isFinishing);
        // Gives any late refresh of the picker time to land before its row count is compared.
        idleFor(20);
        assertEquals(rows, count(choose));
        // Closes the picker, so the next choose call opens a fresh one.
        choose.finish();
    }

    private void pick(ChooseCarDriverActivity choose, int position) {
        row(choose.findViewById(R.id.lv_result), position).findViewById(R.id.rl_sure).performClick();
        // Picking a row must also close the picker.
        waitUntil("picker closed", choose::isFinishing);
    }

    private int count(ChooseCarDriverActivity choose) {
        ListAdapter a = ((ListView) choose.findViewById(R.id.lv_result)).getAdapter();
        return a == null ? -1 : a.getCount();
    }

    private void ok(Class<? extends Dialog> type) {
        dialog(type).findViewById(R.id.tv_ok).performClick();
        // Gives the result of the tap time to run before the test goes on.
        idleFor(20);
    }

    private Dialog dialog(Class<? extends Dialog> type) {
        // Waits until the newest dialog both has the wanted type and is showing; a dialog that has
        // already been dismissed does not count.
        waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static View row(ListView lv, int position) {
        // A null convertView makes the adapter build a new row each time, so its texts follow the
        // adapter's current data.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String rowText(Activity screen, int position, int id) {
        // Order lists keep their rows in lv_order, while the car and driver pickers use lv_result.
        ListView lv = screen.findViewById(screen instanceof OrderListActivity ? R.id.lv_order : R.id.lv_result);
        return ((TextView) row(lv, position).findViewById(id)).getText().toString();
    }

    private static List<String> ids(OrderListActivity list) {
        ListView lv = list.findViewById(R.id.lv_order);
        List<String> ids = new ArrayList<>();
        // Each order row's tv_number holds the order id, so the list comes out in display order.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) ids.add(rowText(list, i, R.id.tv_number));
        return ids;
    }
}
