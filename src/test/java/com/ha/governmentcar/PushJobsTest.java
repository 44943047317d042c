/*
 * Delivers pass-through push messages to the app as broadcasts and checks what
 * MyPushMessageReceiver files through QueryDAO, the order fields it fetches into its static
 * fields, the count shown on MainActivity, and the PushActivity screen that lists, opens and
 * deletes records. Records are filed under the userId in each message's custom content. Only the
 * logged-in user's records are listed, opened or deleted, while other users' rows stay in the
 * table. Opening a record asks the server for the order and starts the screen that fits the
 * logged-in role; a failed or refused request starts nothing.
 */
package com.ha.governmentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.bean.PushBean;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.push.MyPushMessageReceiver;
import com.ha.governmentcar.ui.ApplyDetitalActivity;
import com.ha.governmentcar.ui.LoginActivity;
import com.ha.governmentcar.ui.MainActivity;
import com.ha.governmentcar.ui.PushActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A push arrives, and the push records screen. */
public class PushJobsTest extends AppTestBase {

    /** Delivers a pass-through message as the push service does. */
    private void push(String orderId, String userId, String date) throws Exception {
        // userId decides whose record this is, and date sets the list order, with the newest
        // first.
        JSONObject custom = new JSONObject().put("userId", userId).put("date", date).put("type", "1");
        // The title carries the order id that the receiver fetches and that a record opens.
        String message = new JSONObject().put("title", orderId).put("description", "订单" + orderId + "状态已更新")
                .put("custom_content", custom).toString();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message", message));
        // Runs the main looper, so the receiver handles the broadcast before the test checks what
        // it stored.
        idleFor(0);
    }

    private List<PushBean> stored() {
        return QueryDAO.getInstance(app).querySave();
    }

    private Intent started(Activity from) {
        Intent[] found = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found, and the first activity
        // started from the given screen is returned.
        waitUntil("a screen to start", () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_push_title)).getText()
                .toString();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Accepting must also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushIsStoredFetchedCountedAndItsNotificationOpensTheRecords() throws Exception {
        MainActivity main = login("13800000002", "123456");
        // Clears the receiver's static order id, so the wait below sees a fetch made for this push
        // rather than a value left by an earlier one.
        MyPushMessageReceiver.application_id = "";
        push("2", "6", "2024-05-06 09:00:00"); // another user's: ignored
        assertEquals(0, stored().size());
        push("1", "2", "2024-05-06 10:00:00");
        List<PushBean> records = stored();
        assertEquals(1, records.size());
        assertEquals("1", records.get(0).getTitle());
        assertEquals("2", records.get(0).getUserId());
        assertEquals("订单1状态已更新", records.get(0).getDescription());
        // The main screen counts the one stored record.
        assertEquals("1", text(main, R.id.tv_count));
        waitUntil("the order fetched", () -> "1".equals(MyPushMessageReceiver.application_id));
        // The fetched order's status and start point must match the server's copy of order 1.
        assertEquals(server.order("1").getString("status"), MyPushMessageReceiver.status);
        assertEquals(server.order("1").getString("start_point"), MyPushMessageReceiver.start_point);
        // A message with no custom content names no user: it is not filed under the last push's user.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message", new JSONObject().put("title", "2").put("description", "系统通知").toString()));
        idleFor(0);
        assertEquals(1, stored().size());

        // Tapping the notification opens the records screen, which lists the one stored record.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .setPackage(app.getPackageName()).putExtra("title", "1"));
        PushActivity records2 = next(main, PushActivity.class);
        ListView list = records2.findViewById(R.id.lv_result);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", row(list, 0));
    }

    @Test
    public void pushRecordsOpenTheOrderAndDeleteOneThenAll() throws Exception {
        MainActivity main = login("13800000002", "123456");
        // A row filed for user 6 is inserted straight into the table; it must never be listed for
        // user 2 and must survive the delete-all below.
        QueryDAO.getInstance(app).inPushUpDate("2", "2024-05-08 10:00:00", "派车", "6", 0); // another user's
        push("1", "2", "2024-05-06 10:00:00");
        push("2", "2", "2024-05-07 10:00:00");
        main.findViewById(R.id.ll_push).performClick();
        PushActivity records = next(main, PushActivity.class);
        ListView list = records.findViewById(R.id.lv_result);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", row(list, 0)); // newest first
        breakServerAddress();
        // With the address broken, opening the newest record must fail; after the address is
        // restored, the same tap opens order 2.
        list.performItemClick(null, 0, 0);
        waitForFailure("获取数据失败");
        restoreServerAddress();

        list.performItemClick(null, 0, 0);
        Intent detail = started(records);
        assertEquals(ApplyDetitalActivity.class.getName(), detail.getComponent().getClassName());
        // The applicant's detail screen gets the fetched order as a CompletedBean under the "list"
        // key.
        CompletedBean bean = (CompletedBean) detail.getSerializableExtra("list");
        assertEquals("2", bean.getApplication_id());
        assertEquals(server.order("2").getString("status"), bean.getStatus());

        // Long-pressing row 0 and confirming removes order 2's record from the screen; the table
        // still holds two rows, user 6's and order 1's.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", row(list, 0));
        assertEquals(2, stored().size());

        // The settings icon deletes all of this user's records after a confirm, closes the screen
        // and sets the count to "0", while user 6's row stays.
        records.findViewById(R.id.iv_setting).performClick();
        confirm();
        idleFor(0);
        assertTrue(records.isFinishing());
        assertEquals(1, stored().size());
        assertEquals("6", stored().get(0).getUserId());
        assertEquals("0", text(main, R.id.tv_count));
    }

    @Test
    public void pushRecordOpensTheOrderScreenOfEachOtherRole() throws Exception {
        // Each entry gives the account, the userId the push is filed under, the screen that
        // opening the record must start, and the extra holding the order.
        String[][] roles = {{"13800000003", "3", "ExamineDetitalActivity", "list"},
                {"13800000004", "4", "DispatcherPutCarDetialActivity", "bean"},
                {"13800000006", "6", "NewTaskItemActivity", "list"}};
        for (String[] role : roles) {
            LoginActivity.type = 1; // on the form, as after logging off
            MainActivity main = login(role[0], "123456");
            push("1", role[1], "2024-05-06 10:00:00");
            main.findViewById(R.id.ll_push).performClick();
            PushActivity records = next(main, PushActivity.class);
            ((ListView) records.findViewById(R.id.lv_result)).performItemClick(null, 0, 0);
            Intent detail = started(records);
            assertEquals("com.ha.governmentcar.ui." + role[2], detail.getComponent().getClassName());
            assertEquals("1", ((CompletedBean) detail.getSerializableExtra(role[3])).getApplication_id());
        }
    }

    @Test
    public void pushRecordOfAMissingOrderShowsTheServersAnswer() throws Exception {
        MainActivity main = login("13800000002", "123456");
        // Order 99 does not exist on the server, so opening its record must show the server's
        // answer and start no screen.
        push("99", "2", "2024-05-06 10:00:00");
        main.findViewById(R.id.ll_push).performClick();
        PushActivity records = next(main, PushActivity.class);
        ((ListView) records.findViewById(R.id.lv_result)).performItemClick(null, 0, 0);
        waitForToast("订单不存在");
        assertEquals(null, shadowOf(records).getNextStartedActivity());
        assertEquals(null, server.order("99"));
    }
}
