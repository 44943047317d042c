/*
 * Drives the order-list search screen end to end for three accounts. Each test logs in, opens an
 * order list from a main-screen entry, opens SearchSelectActivity from the list's search icon, and
 * types a name or picks times. run taps search (tv_search) or show-all (tv_error), waits until the
 * search screen is finishing and the list has a new adapter, then compares the row numbers that
 * ids reads from each built row. Failure paths point the app at a broken server address and expect
 * a toast, or expire the server's sessions and expect a return to login.
 */
package com.ha.governmentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ha.governmentcar.ui.LoginActivity;
import com.ha.governmentcar.ui.MainActivity;
import com.ha.governmentcar.ui.OrderListActivity;
import com.ha.governmentcar.ui.SearchSelectActivity;
import com.ha.governmentcar.ui.view.SearchSelectDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching the order lists of roles 1, 2 and 3 by name and time range, and showing all. */
public class SearchJobsTest extends AppTestBase {

    @Test
    public void applicantSearchesByNameAndTimeRange() throws Exception {
        // The applicant's own list shows order 2 before order 1.
        OrderListActivity list = list("13800000002", R.id.tv_my_order);
        assertEquals(Arrays.asList("2", "1"), ids(list));
        // With the address broken, show-all and search both fail with the same toast and leave the
        // search screen open, so a failed request does not close it.
        SearchSelectActivity failing = search(list);
        breakServerAddress();
        failing.findViewById(R.id.tv_error).performClick();
        waitForFailure("获取数据失败");
        // Reset so that the second failure must produce its own toast.
        ShadowToast.reset();
        failing.findViewById(R.id.tv_search).performClick();
        waitForFailure("获取数据失败");
        assertFalse(failing.isFinishing());
        restoreServerAddress();
        // The failed screen is closed by hand, and a fresh one is opened with the address
        // restored.
        failing.finish();
        SearchSelectActivity search = search(list);
        type(search, R.id.et_name, "李华");
        // Months are passed 1-based; the fields then show yyyy-MM-dd HH:mm.
        pickTime(search, R.id.et_start_time, 2024, 5, 1, 0, 0);
        pickTime(search, R.id.et_end_time, 2024, 5, 31, 23, 59);
        assertEquals("2024-05-01 00:00", text(search, R.id.et_start_time));
        assertEquals("2024-05-31 23:59", text(search, R.id.et_end_time));
        // The name plus a one-month range leaves only order 1.
        run(search, list, R.id.tv_search, Arrays.asList("1"));
        // The results also stay in the static mCompletedBean after the search screen closes.
        assertEquals("1", SearchSelectActivity.mCompletedBean.get(0).getApplication_id());

        // An expired session goes back to login and leaves the list as it is.
        ListView lv = list.findViewById(R.id.lv_order);
        // The adapter in use before the expired search; that same instance must still be there
        // afterwards, showing that the list was not replaced.
        Object shown = lv.getAdapter();
        search = search(list);
        server.expireSessions();
        search.findViewById(R.id.tv_search).performClick();
        next(search, LoginActivity.class);
        idleFor(20);
        assertEquals("信息失效，请重新登录", toast());
        assertTrue(lv.getAdapter() == shown);
    }

    /** Show-all lists the department's orders (getApplied): the approver has no orders of his own. */
    @Test
    public void approverShowAllListsDepartmentOrders() throws Exception {
        // Searching by name finds nothing and tv_empty is shown; show-all then brings back orders
        // 2 and 1.
        OrderListActivity list = list("13800000003", R.id.tv_examine);
        SearchSelectActivity search = search(list);
        type(search, R.id.et_name, "张明");
        run(search, list, R.id.tv_search, Arrays.asList());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        run(search(list), list, R.id.tv_error, Arrays.asList("2", "1"));
    }

    /** Role 3 searches the list it came from: orders to dispatch (getApproved) or returns (getReturn). */
    @Test
    public void dispatcherSearchesEachOfItsLists() throws Exception {
        // Sets order 1 to status 2 through the server's approve endpoint, using the approver's
        // token, before the dispatcher logs in; the dispatch list then holds both orders.
        try (InputStream in = new URL(server.url() + "/ha/appReq/approve?application_id=1&status=2&access_token="
                + server.token("13800000003")).openStream()) {
            assertEquals("0", new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("resultCode"));
        }
        MainActivity main = login("13800000004", "123456");
        OrderListActivity putCar = list(main, R.id.tv_put_car);
        assertEquals(Arrays.asList("2", "1"), ids(putCar));
        SearchSelectActivity search = search(putCar);
        // A broken address fails this search too; the same screen is reused once the address is
        // restored.
        breakServerAddress();
        search.findViewById(R.id.tv_search).performClick();
        waitForFailure("获取数据失败");
        restoreServerAddress();
        // This one-month range matches only order 2, and show-all then brings back both.
        pickTime(search, R.id.et_start_time, 2024, 4, 1, 0, 0);
        pickTime(search, R.id.et_end_time, 2024, 4, 30, 23, 59);
        run(search, putCar, R.id.tv_search, Arrays.asList("2"));
        run(search(putCar), putCar, R.id.tv_error, Arrays.asList("2", "1"));
        putCar.finish();

        // The returns list, opened from the same main screen, holds only order 2; its search and
        // show-all stay within that list.
        OrderListActivity returns = list(main, R.id.tv_back_regist);
        assertEquals(Arrays.asList("2"), ids(returns));
        search = search(returns);
        type(search, R.id.et_name, "张明");
        run(search, returns, R.id.tv_search, Arrays.asList());
        run(search(returns), returns, R.id.tv_error, Arrays.asList("2"));
        assertEquals("10", server.order("2").getString("status"));
    }

    /**
     * Logs in with the shared test password and opens the list behind the given entry.
     */
    private OrderListActivity list(String account, int entry) {
        return list(login(account, "123456"), entry);
    }

    /**
     * Waits for the OrderListActivity that the entry starts, then for its first adapter, since a
     * list without one has no rows to read.
     */
    private OrderListActivity list(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        ListView lv = list.findViewById(R.id.lv_order);
        waitUntil("list rows", () -> lv.getAdapter() != null);
        return list;
    }

    private SearchSelectActivity search(OrderListActivity list) {
        list.findViewById(R.id.iv_search).performClick();
        return next(list, SearchSelectActivity.class);
    }

    /** Taps search or show-all; the search screen closes and the list shows the rows found. */
    private void run(SearchSelectActivity search, OrderListActivity list, int button, List<String> expected) {
        ListView lv = list.findViewById(R.id.lv_order);
        // Results are detected by a new adapter instance, so a search that reused the old adapter
        // would time out in the wait below.
        Object before = lv.getAdapter();
        search.findViewById(button).performClick();
        waitUntil("search closed", search::isFinishing);
        waitUntil("results shown", () -> lv.getAdapter() != before);
        assertEquals(expected, ids(list));
    }

    /** Opens the date-time picker from the field and picks the given day and time. */
    private void pickTime(SearchSelectActivity search, int field, int year, int month, int day, int hour, int minute) {
        // The tap must open a SearchSelectDialog; DatePicker months are 0-based, hence month - 1.
        search.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SearchSelectDialog);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        TimePicker time = dialog.findViewById(R.id.time_picker);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        // tv_ok writes the picked value into the field and closes the dialog, which the assertions
        // after the calls check.
        dialog.findViewById(R.id.tv_ok).performClick();
        idleFor(20);
        assertTrue(!dialog.isShowing());
    }

    /**
     * Builds each row with getView and reads its tv_number text, so the ids are what the rows
     * display, in adapter order.
     */
    private static List<String> ids(OrderListActivity list) {
        ListView lv = list.findViewById(R.id.lv_order);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            ids.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_number)).getText().toString());
        return ids;
    }
}
