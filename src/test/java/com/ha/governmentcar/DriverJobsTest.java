/*
 * Takes a driver through a dispatched order's task steps and opens a finished trip, checking the
 * screens and the server's order, car and driver records. The order is first approved and
 * dispatched through raw server requests. step then opens the single task on the new-task list,
 * taps the one action enabled for its state, accepts the confirm and result dialogs, and waits for
 * the list to reload. Its three calls take the order to statuses 7, 8 and 9. The finished-trip
 * test needs no setup, because order 2 is already complete for another driver.
 */
package com.ha.governmentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ha.governmentcar.ui.DriverOrderDetialActivity;
import com.ha.governmentcar.ui.MainActivity;
import com.ha.governmentcar.ui.NewTaskItemActivity;
import com.ha.governmentcar.ui.OrderListActivity;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog3;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog4;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog5;
import com.ha.governmentcar.ui.view.MyShureDialog3;
import com.ha.governmentcar.ui.view.MyShureDialog4;
import com.ha.governmentcar.ui.view.MyShureDialog5;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The driver's new tasks and finished trips. */
public class DriverJobsTest extends AppTestBase {

    @Test
    public void driverAcceptsDepartsAndReturnsCar() throws Exception {
        // Approves order 1 and dispatches it with car 1 and driver 5, so the driver account below
        // sees one new task.
        call("13800000003", "approve?application_id=1&status=2");
        call("13800000004", "dispatch?application_id=1&status=4&car_id=1&driver_id=5");
        OrderListActivity list = list("13800000005", R.id.tv_new_task);
        ListView lv = list.findViewById(R.id.lv_order);
        assertEquals(View.GONE, list.findViewById(R.id.iv_search).getVisibility());

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        NewTaskItemActivity failing = next(list, NewTaskItemActivity.class);
        // With the address broken, accepting the task must fail and leave it at status 4; the
        // failing screen is then closed, and the list still holds the task.
        breakServerAddress();
        failing.findViewById(R.id.tv_ok).performClick();
        dialog(MyShureDialog3.class).findViewById(R.id.tv_ok).performClick();
        waitForFailure("派车请求失败，请重试");
        assertFalse(failing.isFinishing());
        assertEquals("4", server.order("1").getString("status"));
        restoreServerAddress();
        failing.finish();

        step(list, R.id.tv_ok, MyShureDialog3.class, BtOkorErrorDialog5.class);
        assertEquals("7", server.order("1").getString("status"));
        step(list, R.id.tv_outCar, MyShureDialog4.class, BtOkorErrorDialog3.class);
        assertEquals("8", server.order("1").getString("status"));
        step(list, R.id.tv_error, MyShureDialog5.class, BtOkorErrorDialog4.class);
        // Once the car is returned, the new-task list has no rows and shows its empty view.
        waitUntil("no task left", () -> lv.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("9", server.order("1").getString("status"));
        // The return puts car 1 and driver 5 back to status 1.
        assertEquals("1", server.car("1").getString("status"));
        assertEquals("1", server.driver("5").getString("status"));
    }

    @Test
    public void driverOpensFinishedTrip() throws Exception {
        OrderListActivity list = list("13800000006", R.id.tv_completed);
        ListView lv = list.findViewById(R.id.lv_order);
        View row = lv.getAdapter().getView(0, null, lv);
        // Order 2 is the one completed row for this driver, and it has not been rated yet.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("未评价", ((TextView) row.findViewById(R.id.tv_evaluation)).getText().toString());
        lv.performItemClick(row, 0, 0);
        DriverOrderDetialActivity detail = next(list, DriverOrderDetialActivity.class);
        assertEquals("李华", text(detail, R.id.tv_name));
        assertEquals("13800000002", text(detail, R.id.tv_tel));
        assertEquals("县政府", text(detail, R.id.tv_end));
        assertEquals("2024-04-22 08:30", text(detail, R.id.tv_go_time));
        assertEquals("10", server.order("2").getString("status"));
    }

    /** Logs the driver in and opens one of the two lists, which holds one row. */
    private OrderListActivity list(String account, int entry) {
        MainActivity main = login(account, "123456");
        main.findViewById(entry).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        ListView lv = list.findViewById(R.id.lv_order);
        // Waits for exactly one row, so a list that has not yet loaded or holds extra orders fails
        // here.
        waitUntil("one row", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        return list;
    }

    /** Opens the one task, takes the action enabled for its state, confirms, and closes the result. */
    private void step(OrderListActivity list, int action, Class<? extends Dialog> confirm, Class<? extends Dialog> done) {
        ListView lv = list.findViewById(R.id.lv_order);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        NewTaskItemActivity task = next(list, NewTaskItemActivity.class);
        // Only the action named for this step may be enabled; the other two must be disabled.
        for (int id : new int[] {R.id.tv_ok, R.id.tv_outCar, R.id.tv_error})
            assertEquals(id == action, task.findViewById(id).isEnabled());
        task.findViewById(action).performClick();
        dialog(confirm).findViewById(R.id.tv_ok).performClick();
        dialog(done).findViewById(R.id.tv_ok).performClick();
        assertTrue(task.isFinishing());
        // A reload is detected when the list gets a new adapter object, so the adapter in use
        // before the tap is kept for comparison.
        Object before = lv.getAdapter();
        waitUntil("list reloaded", () -> lv.getAdapter() != before);
        assertFalse(list.isFinishing());
    }

    private Dialog dialog(Class<? extends Dialog> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void call(String account, String query) throws Exception {
        // query must already contain its "?" part, because the token is appended with "&".
        String url = server.url() + "/ha/appReq/" + query + "&access_token=" + server.token(account);
        try (InputStream in = new URL(url).openStream()) {
            // Only a top-level resultCode of "0" is accepted.
            assertEquals("0", new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("resultCode"));
        }
    }
}
