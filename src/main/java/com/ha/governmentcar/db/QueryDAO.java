package com.ha.governmentcar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ha.governmentcar.bean.PushBean;
import com.ha.governmentcar.bean.TextBean;

import java.util.ArrayList;

/**
 * The app's one local database: the push records (table push) and two lists of saved texts,
 * remarks (table text) and addresses (table text2). Every list comes back newest first and is
 * never null. A saved text that is saved again moves to the top instead of showing twice.
 */
public class QueryDAO {
	private static final String DB_NAME = "governmentcar.db";
	private static QueryDAO instance;
	private final Context context;
	private final DBHelper helper;

	private QueryDAO(Context context) {
		this.context = context;
		this.helper = new DBHelper(context);
	}

	/**
	 * One instance per application context, so a new Application (a new process, or a new test)
	 * gets a helper on its own database file.
	 */
	public static synchronized QueryDAO getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new QueryDAO(app);
		}
		return instance;
	}

	/**
	 * 保存一条推送记录
	 */
	public void inPushUpDate(String title, String time, String description,
			String userId, int state) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("time", time);
		values.put("description", description);
		values.put("userId", userId);
		values.put("state", state);
		helper.getWritableDatabase().insert("push", null, values);
	}

	/**
	 * 所有推送记录 (every user's), the latest stored first.
	 */
	public ArrayList<PushBean> querySave() {
		ArrayList<PushBean> list = new ArrayList<PushBean>();
		Cursor c = helper.getReadableDatabase().query("push",
				new String[] { "title", "time", "description", "userId", "state" },
				null, null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				PushBean bean = new PushBean();
				bean.setTitle(c.getString(0));
				bean.setTime(c.getString(1));
				bean.setDescription(c.getString(2));
				bean.setUserId(c.getString(3));
				bean.setState(c.getInt(4));
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 删除此用户的所有推送记录
	 */
	public void deleteByIdAllPush(String userId) {
		helper.getWritableDatabase().delete("push", "userId = ?",
				new String[] { userId });
	}

	/**
	 * Deletes one push record with this time (the latest stored, if several share it).
	 */
	public void deleteByIdQueryItem(String time) {
		deleteOne("push", time);
	}

	/**
	 * 保存备注
	 */
	public void inTextUpdate(String text, String time) {
		saveText("text", text, time);
	}

	public ArrayList<TextBean> querySaveText() {
		return queryText("text");
	}

	public void deleteByIdQueryText(String time) {
		deleteOne("text", time);
	}

	/**
	 * 保存地址
	 */
	public void inText2Update(String text, String time) {
		saveText("text2", text, time);
	}

	public ArrayList<TextBean> querySaveText2() {
		return queryText("text2");
	}

	public void deleteByIdQueryText2(String time) {
		deleteOne("text2", time);
	}

	private void saveText(String table, String text, String time) {
		ContentValues values = new ContentValues();
		values.put("text", text);
		values.put("time", time);
		// text is UNIQUE: the old row goes and the new one gets the next _id, so it lists first.
		helper.getWritableDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	private ArrayList<TextBean> queryText(String table) {
		ArrayList<TextBean> list = new ArrayList<TextBean>();
		Cursor c = helper.getReadableDatabase().query(table,
				new String[] { "text", "time" }, null, null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				TextBean bean = new TextBean();
				bean.setText(c.getString(0));
				bean.setTime(c.getString(1));
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Times have second precision, so two rows may share one: only the latest of them goes.
	 */
	private void deleteOne(String table, String time) {
		helper.getWritableDatabase().delete(table,
				"_id = (SELECT MAX(_id) FROM " + table + " WHERE time = ?)",
				new String[] { time });
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE push (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
					+ " time TEXT, description TEXT, userId TEXT, state INTEGER)");
			db.execSQL("CREATE TABLE text (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " text TEXT UNIQUE, time TEXT)");
			db.execSQL("CREATE TABLE text2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " text TEXT UNIQUE, time TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS push");
			db.execSQL("DROP TABLE IF EXISTS text");
			db.execSQL("DROP TABLE IF EXISTS text2");
			onCreate(db);
		}
	}
}
