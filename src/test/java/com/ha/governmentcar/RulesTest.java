/*
 * Exercises the app's fixed rules directly: the JSON parsers in ParseJson, the code-to-label
 * tables in GetMap, the bracket helpers in StringUtils, the checks ApplyerApplyDetialActivity runs
 * when its confirm button is tapped, and the push and saved-text tables behind QueryDAO. ORDER is
 * one full order record, which the parser test uses whole or with a field removed. checkPair
 * serves the table test and refused serves the form test. The form test drives one activity
 * through successive refusals and reads the stored level preference, which it changes midway. The
 * database tests each get the one QueryDAO instance from the app context.
 */
package com.ha.governmentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.ha.governmentcar.bean.CarBean;
import com.ha.governmentcar.bean.DriverBean;
import com.ha.governmentcar.bean.LoginBean;
import com.ha.governmentcar.bean.PushBean;
import com.ha.governmentcar.bean.TextBean;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.ui.ApplyerApplyDetialActivity;
import com.ha.governmentcar.ui.view.MyShureDialog;
import com.ha.governmentcar.util.GetMap;
import com.ha.governmentcar.util.ParseJson;
import com.ha.governmentcar.util.StringUtils;

import java.util.ArrayList;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules the jobs rest on: parsing, code tables, the form's checks and the local database. */
public class RulesTest extends AppTestBase {

    /**
     * A full order record that the parser test wraps in the shapes each parser expects; a copy
     * without "value" supplies the rejected row.
     */
    private static final String ORDER = "{\"application_id\":\"7\",\"status\":\"3\",\"applier\":\"李华\","
            + "\"applier_id\":\"2\",\"applier_mobile\":\"13800000002\",\"department\":\"市政府办公室\",\"level\":\"3\","
            + "\"user\":\"李华\",\"mobile\":\"13800000002\",\"model\":\"1\",\"area\":\"2\",\"number\":\"2\","
            + "\"start_time\":\"2024-05-06 09:00\",\"end_time\":\"2024-05-06 12:00\",\"start_point\":\"市政府\","
            + "\"end_point\":\"县政府\",\"reason\":\"3\",\"comment\":\"c\",\"value\":\"0\"}";

    /** Order lists: no data, no applications, one incomplete row or bad text give null; no rows give an empty list. */
    @Test
    public void orderParsersGiveNullForMissingFieldsAndKeys() throws Exception {
        // Wraps one ORDER in data.applications, the shape the list parsers accept;
        // getCompletedResult takes the reply as text, while the others take the JSONObject itself.
        JSONObject ok = new JSONObject("{\"data\":{\"applications\":[" + ORDER + "]}}");
        assertEquals("县政府", ParseJson.getCompletedResult(ok.toString()).get(0).getEnd_point());
        assertEquals("3", ParseJson.getCompletedResult1(ok).get(0).getStatus());
        assertEquals("7", ParseJson.getDispatcherResult(ok).get(0).getApplication_id());
        // getDispatcherResult1 reads one order under application_info rather than a list, and
        // returns a single bean.
        assertEquals("0", ParseJson.getDispatcherResult1(new JSONObject().put("application_info", new JSONObject(ORDER))).getValue());

        // A copy without "value"; placed after a good row in oneBad, it shows that one incomplete
        // row voids the whole list rather than being skipped.
        JSONObject incomplete = new JSONObject(ORDER);
        incomplete.remove("value");
        JSONObject oneBad = new JSONObject().put("data", new JSONObject().put("applications",
                new JSONArray().put(new JSONObject(ORDER)).put(incomplete)));
        // Three failing shapes in turn: no data key, data without applications, and a list with
        // one bad row; each list parser gives null for each.
        for (JSONObject o : new JSONObject[] {new JSONObject(), new JSONObject("{\"data\":{}}"), oneBad}) {
            assertNull(ParseJson.getCompletedResult(o.toString()));
            assertNull(ParseJson.getCompletedResult1(o));
            assertNull(ParseJson.getDispatcherResult(o));
        }
        // Text that is not JSON gives null rather than throwing.
        assertNull(ParseJson.getCompletedResult("not json"));
        // An empty applications array is not a failure: the result is an empty list, not null.
        assertTrue(ParseJson.getCompletedResult1(new JSONObject("{\"data\":{\"applications\":[]}}")).isEmpty());
        // A full order under data instead of application_info gives null, so the single-order
        // parser needs that key.
        assertNull(ParseJson.getDispatcherResult1(new JSONObject("{\"data\":" + ORDER + "}")));
        assertNull(ParseJson.getDispatcherResult1(new JSONObject().put("application_info", incomplete)));
    }

    /** carsParse and driversParse: null in gives null, a missing field throws to the caller. */
    @Test
    public void carAndDriverParsersPropagateErrors() throws Exception {
        // Every value is a JSON string, numbers included; status is removed further down to show
        // that a missing field throws.
        JSONObject car = new JSONObject("{\"car_id\":\"3\",\"car_no\":\"苏A·D0003\",\"initial_miles\":\"1\",\"model\":\"2\","
                + "\"photo\":\"\",\"price_day\":\"1\",\"price_hour\":\"1\",\"price_km\":\"1\",\"sit_number\":\"7\",\"status\":\"1\"}");
        JSONObject driver = new JSONObject("{\"department\":\"机关车队\",\"photo\":\"p.png\",\"id\":\"5\","
                + "\"mobile\":\"13800000005\",\"name\":\"孙建国\",\"status\":\"1\",\"type\":\"A1\"}");
        ArrayList<CarBean> cars = ParseJson.carsParse(new JSONArray().put(car));
        assertEquals("苏A·D0003", cars.get(0).getCar_no());
        assertEquals("7", cars.get(0).getSit_number());
        ArrayList<DriverBean> drivers = ParseJson.driversParse(new JSONArray().put(driver));
        // The driver's "photo" key comes back through getHttp, so the getter name does not match
        // the JSON key.
        assertEquals("p.png", drivers.get(0).getHttp());
        // A null array gives null, not an empty list or an exception.
        assertNull(ParseJson.carsParse(null));
        assertNull(ParseJson.driversParse(null));

        // Unlike the order parsers, these do not turn a missing field into null: the JSONException
        // reaches the caller and is caught below.
        car.remove("status");
        driver.remove("name");
        try {
            ParseJson.carsParse(new JSONArray().put(car));
            fail("a car without status was parsed");
        } catch (JSONException expected) {
        }
        try {
            ParseJson.driversParse(new JSONArray().put(driver));
            fail("a driver without name was parsed");
        } catch (JSONException expected) {
        }
    }

    /** getLoginResult: each branch of the login reply. */
    @Test
    public void loginResultBranches() {
        // No result object, a result without resultCode, or code 0 with no data object each give
        // null.
        assertNull(ParseJson.getLoginResult("{}"));
        assertNull(ParseJson.getLoginResult("{\"result\":{\"msg\":\"x\"}}"));
        assertNull(ParseJson.getLoginResult("{\"result\":{\"resultCode\":\"0\"}}"));
        // A reply that is not JSON, such as an HTML page, also gives null.
        assertNull(ParseJson.getLoginResult("<html>"));

        // A nonzero code still gives a bean that carries the code, but no token is read.
        LoginBean refused = ParseJson.getLoginResult("{\"result\":{\"resultCode\":\"10011\",\"msg\":\"账号或密码错误\"}}");
        assertEquals("10011", refused.getResultCode());
        assertNull(refused.getAccess_token());

        // Code 0 with data but no profile gives the token and leaves the profile fields null.
        LoginBean noProfile = ParseJson.getLoginResult("{\"result\":{\"resultCode\":\"0\"},\"data\":{\"access_token\":\"t\"}}");
        assertEquals("t", noProfile.getAccess_token());
        assertNull(noProfile.getPermission());

        // profile is an array holding one object; its fields are read into the returned bean
        // alongside the code.
        LoginBean ok = ParseJson.getLoginResult("{\"result\":{\"resultCode\":\"0\"},\"data\":{\"access_token\":\"t\","
                + "\"profile\":[{\"id\":\"1\",\"username\":\"张明\",\"department\":\"d\",\"mobile\":\"13800000001\","
                + "\"type\":\"1\",\"permission\":\"1\",\"level\":\"1\"}]}}");
        assertEquals("0", ok.getResultCode());
        assertEquals("张明", ok.getUsername());
        assertEquals("1", ok.getPermission());
        assertEquals("1", ok.getLevel());
    }

    /** Each label table and its inverse agree both ways; unknown keys give null. */
    @Test
    public void codeTablesRoundTrip() {
        // The last argument is how many codes the table holds, so checkPair also proves that the
        // code after the last has no label.
        checkPair(GetMap::toFormart, GetMap::toFormart1, 4);
        checkPair(GetMap::toFormartResult, GetMap::toFormartResult1, 5);
        checkPair(GetMap::toFormartCarResult, GetMap::toFormartCarResult1, 4);
        checkPair(GetMap::toFormartSmsResult, GetMap::toFormartSmsResult1, 6);
        // Tables without an inverse are spot-checked: one known key each, plus keys that have no
        // entry and give null.
        assertEquals("处级", GetMap.toFormart("2"));
        assertEquals("5", GetMap.toFormartResult1("货车"));
        assertEquals("3", GetMap.toFormartSetValueResult("不满意"));
        assertEquals("服务评价", GetMap.toFormartStatusResult("12"));
        assertNull(GetMap.toFormartStatusResult("01"));
        assertNull(GetMap.toFormartVolueResult("2"));
    }

    /**
     * Round-trips each code from 1 to size: for example, with size 4, "2" goes to its label and
     * that label must map back to "2". Then size+1 must have no label, and both an unknown label
     * and null must give no code, so the inverse accepts null.
     */
    private static void checkPair(Function<String, String> toLabel, Function<String, String> toCode, int size) {
        for (int code = 1; code <= size; code++) {
            String label = toLabel.apply(String.valueOf(code));
            assertEquals(String.valueOf(code), toCode.apply(label));
        }
        assertNull(toLabel.apply(String.valueOf(size + 1)));
        assertNull(toCode.apply("未知"));
        assertNull(toCode.apply(null));
    }

    /** The login reply's bracket handling. */
    @Test
    public void stringUtilsBrackets() {
        // Only the very first character counts: a leading space makes it false, so whitespace is
        // not skipped.
        assertTrue(StringUtils.isHasBracket("[{\"a\":1}]"));
        assertFalse(StringUtils.isHasBracket(" [{\"a\":1}]"));
        // Behaves as cutting one character from each end, so "[]" becomes empty.
        assertEquals("{\"a\":1}", StringUtils.deleteBracket("[{\"a\":1}]"));
        assertEquals("", StringUtils.deleteBracket("[]"));
        // A single character has no room to lose one from each end and throws
        // StringIndexOutOfBoundsException.
        try {
            StringUtils.deleteBracket("[");
            fail("one character cannot lose two brackets");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    /** ApplyerApplyDetialActivity.ChooseLogins refuses each bad input with its toast; good input asks to confirm. */
    @Test
    public void applicationFormChecks() {
        // The form reads the level when the button is tapped: switching it to 1 further down
        // changes the checks without restarting the activity.
        prefs.edit().putString("level", "3").commit();
        ApplyerApplyDetialActivity form = start(ApplyerApplyDetialActivity.class);
        // With nothing typed, the first refusal concerns the user fields; each refusal is followed
        // by filling what it asked for, so the sequence follows the order of the form's checks.
        refused(form, "用车人信息不能为空");
        type(form, R.id.et_useName, "刘洋");
        type(form, R.id.et_useTel, "13912345678");
        type(form, R.id.et_useRank, "处级");
        refused(form, "用车人数不能为空");
        type(form, R.id.et_peopleNum, "2");
        type(form, R.id.et_startAddress, "市政府");
        type(form, R.id.et_endAddress, "机场");
        refused(form, "出发时间不能为空");
        // Times are typed as text, as yyyy-MM-dd HH:mm, into the two time views; the
        // past-departure check runs only after the emptiness checks pass.
        type(form, R.id.tv_goTime, "2000-01-10 08:00");
        type(form, R.id.tv_backTime, "2000-01-10 09:00");
        type(form, R.id.et_descripe, "接待");
        refused(form, "出发时间不能小于当前时间");
        // Equal departure and return times are refused: the return must be strictly later.
        type(form, R.id.tv_goTime, "2099-01-10 08:00");
        type(form, R.id.tv_backTime, "2099-01-10 08:00");
        refused(form, "归队时间须大于出发时间");
        // Exactly 5 days apart is already too long.
        type(form, R.id.tv_backTime, "2099-01-15 08:00");
        refused(form, "归队时间和出发时间相差不能大于5天");

        // Level 1 must name a car, and may then leave before now; 4 days 23:59 is within the limit.
        prefs.edit().putString("level", "1").commit();
        // The same past departure that level 3 refused; at level 1 the next refusal is about the
        // car instead.
        type(form, R.id.tv_goTime, "2000-01-10 08:00");
        type(form, R.id.tv_backTime, "2000-01-15 07:59");
        refused(form, "车辆信息不能为空");
        type(form, R.id.et_car, "苏A·D0001");
        // With a car named, the checks pass and a MyShureDialog appears instead of a toast.
        form.findViewById(R.id.btn_sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MyShureDialog && confirm.isShowing());
        // tv_error dismisses the dialog; the test server then holds two orders.
        confirm.findViewById(R.id.tv_error).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(2, server.orders().length());
    }

    /**
     * Taps confirm and expects the given toast and no dialog; because getLatestDialog must still
     * be null, every refusal has to come before the one successful tap in a test.
     */
    private void refused(ApplyerApplyDetialActivity form, String toast) {
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals(toast, toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Push records are kept per user and deleted one (by time) or all of a user's. */
    @Test
    public void pushRecordsPerUser() {
        // The push table starts empty here.
        QueryDAO dao = QueryDAO.getInstance(app);
        assertTrue(dao.querySave().isEmpty());
        // As the getters show below, getTitle returns the first argument and getUserId the fourth;
        // the last is the state.
        dao.inPushUpDate("1", "2024-05-06 09:00:00", "新的申请", "3", 0);
        dao.inPushUpDate("2", "2024-05-06 09:00:00", "新的申请", "3", 0);
        dao.inPushUpDate("1", "2024-05-06 10:00:00", "已审核", "2", 1);
        // The record added last, which also has the latest time, comes back at index 0.
        ArrayList<PushBean> all = dao.querySave();
        assertEquals(3, all.size());
        assertEquals("已审核", all.get(0).getDescription());
        assertEquals(1, all.get(0).getState());

        // Two records share a time: only the latest of them goes.
        dao.deleteByIdQueryItem("2024-05-06 09:00:00");
        // Index 1 now holds the first record saved at 09:00, whose title is "1", behind the
        // later-time record.
        all = dao.querySave();
        assertEquals(2, all.size());
        assertEquals("1", all.get(1).getTitle());

        // The match is on the fourth argument: both records saved with "3" there are gone, and
        // only the one with "2" remains.
        dao.deleteByIdAllPush("3");
        all = dao.querySave();
        assertEquals(1, all.size());
        assertEquals("2", all.get(0).getUserId());
    }

    /** Remarks and addresses are two separate lists; saving again moves a text to the top; deletes touch one list. */
    @Test
    public void savedTextListsAreKeptApart() {
        QueryDAO dao = QueryDAO.getInstance(app);
        // inTextUpdate fills the remarks list and inText2Update the address list; the time strings
        // are what the deletes later match.
        dao.inTextUpdate("会议接待", "2024-05-06 09:00:00");
        dao.inTextUpdate("调研", "2024-05-06 09:00:01");
        dao.inText2Update("市政府", "2024-05-06 09:00:00");
        assertEquals(2, dao.querySaveText().size());
        ArrayList<TextBean> places = dao.querySaveText2();
        assertEquals(1, places.size());
        assertEquals("市政府", places.get(0).getText());

        // Saving an existing text again replaces its time rather than adding a row: the count
        // stays 2 and the text moves to index 0.
        dao.inTextUpdate("会议接待", "2024-05-06 09:00:02");
        ArrayList<TextBean> remarks = dao.querySaveText();
        assertEquals(2, remarks.size());
        assertEquals("会议接待", remarks.get(0).getText());
        assertEquals("2024-05-06 09:00:02", remarks.get(0).getTime());

        // Neither delete finds a match: no address has the remark's new time, and no remark keeps
        // the old time that was replaced.
        dao.deleteByIdQueryText2("2024-05-06 09:00:02");
        dao.deleteByIdQueryText("2024-05-06 09:00:00");
        assertEquals(2, dao.querySaveText().size());
        assertEquals(1, dao.querySaveText2().size());
        // Deleting by the updated time removes the re-saved remark and leaves the other.
        dao.deleteByIdQueryText("2024-05-06 09:00:02");
        assertEquals("调研", dao.querySaveText().get(0).getText());
        assertEquals(1, dao.querySaveText().size());
        dao.deleteByIdQueryText2("2024-05-06 09:00:00");
        assertTrue(dao.querySaveText2().isEmpty());
    }
}
