package com.yahoo.doubleplay.store.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.doubleplay.model.SaveForLaterOp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores pending save-for-later operations in the {@code sfl_ops} table.
 */
public class PendingSaveForLaterDao {

	private final SQLiteDatabase db;

	private static final String[] PENDING_SAVE_FOR_LATER_COLS = new String[]{
	        "_id",
	        "uuid",
	        "submitted_timestamp",
	        "save"
	};

	public PendingSaveForLaterDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Persists a {@code isSaved} state for article with id {@code uuid} in the SQLite Db as an op. This methods doesn't
	 * look check whether an article was already added to the db or not.<p/>
	 * Conflicting inserts are ignored.
	 *
	 * @param uuid article id
	 * @param isSaved true if article was saved by user
	 */
	public void add(String uuid, boolean isSaved) {
		ContentValues cv = new ContentValues();
		cv.put("uuid", uuid);
		cv.put("save", isSaved ? 1 : 0);
		// submitted_timestamp is left unset, so the new row counts as pending. A row that breaks a
		// table constraint is dropped silently.
		db.insertWithOnConflict("sfl_ops", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Returns the first pending save-for-later op.
	 * @return {@link SaveForLaterOp}
	 */
	public SaveForLaterOp nextPendingOp() {
		Cursor c = null;
		SaveForLaterOp result = null;
		try {
			// Pending means a timestamp that is null or 0. Ordering by _id with a limit of 1
			// yields the oldest pending op, or null when there is none.
			c = db.query(true, "sfl_ops",
					PENDING_SAVE_FOR_LATER_COLS,
					"submitted_timestamp IS NULL OR submitted_timestamp = 0",
					null, null, null, "_id ASC", "1");
			if (c != null && c.moveToFirst()) {
				result = new SaveForLaterOp();
				result.setId(c.getInt(0));
				result.setUuid(c.getString(1));
				// A null timestamp is reported as 0, the same as an unsubmitted op.
				result.setSubmittedTimestamp(c.isNull(2) ? 0 : c.getLong(2));
				result.setSave(c.getInt(3) != 0);
			}
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Remove completed saved for later op.
	 * @param id the op id.
	 * @return 1 on success.
	 */
	public int removeOp(int id) {
		return db.delete(
				"sfl_ops",
				"_id = ?",
				new String[]{Integer.toString(id)});
	}

	/**
	 * Remove ops with matching article uuid. Subsequent user
	 * actions as well as background thread's save for later
	 * ops will be deleted.
	 * @param uuid the article uuid.
	 * @return number of rows removed.
	 */
	public int removeOp(String uuid) {
		return db.delete(
				"sfl_ops",
				"uuid = ?",
				new String[]{ uuid });
	}

	/**
	 * Set the timestamp of the save for later op.
	 * @param id the op id.
	 * @param timestamp the timestamp we will write.
	 * @return the number of op updated.
	 */
	public int setTimestamp(int id, long timestamp) {
		ContentValues cv = new ContentValues();
		// SQLite matches column names case-insensitively, so this writes submitted_timestamp. A
		// nonzero value removes the op from nextPendingOp.
		cv.put("Submitted_timestamp", timestamp);
		return db.update("sfl_ops", cv,
				"_id = ?", new String[]{Integer.toString(id)});
	}

	/**
	 * Deletes all save for later ops with a timestamp set and the timestamp
	 * value is smaller than the specified time.
	 * @param olderThanMills the millisecond timestamp.
	 * @return the number of ops removed.
	 */
	public int deleteOlderThan (long olderThanMills) {
		// Rows with a null or 0 timestamp are still pending and are never deleted here. Only
		// submitted ops older than the cutoff go.
		return db.delete("sfl_ops",
				"submitted_timestamp IS NOT NULL AND " +
				"submitted_timestamp > 0 AND " +
				"submitted_timestamp < ?",
				new String[]{Long.toString(olderThanMills)});
	}

	/**
	 * Deletes all save for later op that has a matching uuid. 
	 * @param uuid The article uuid.
	 * @return The number of op removed
	 */
	public int deleteAll(String uuid) {
		return db.delete("sfl_ops",
		        "uuid = ?",
                new String[]{ uuid });
	}

	/**
	 * List all pending save for later operations.
	 * @return the list of ops, or null if there are none.
	 */
	public List<SaveForLaterOp> list() {
		// Returns pending and submitted ops alike, and null rather than an empty list when the
		// table has no rows.
		Cursor c = db.query("sfl_ops",
				PENDING_SAVE_FOR_LATER_COLS, null, null, null, null, null);
		List<SaveForLaterOp> result = null;
		if (c != null && c.moveToFirst()) {
			result = new ArrayList<SaveForLaterOp>(c.getCount());
			while (!c.isAfterLast()) {
				SaveForLaterOp op = new SaveForLaterOp();
				op.setId(c.getInt(0));
				op.setUuid(c.getString(1));
				op.setSubmittedTimestamp(c.isNull(2) ? 0 : c.getLong(2));
				op.setSave(c.getInt(3) != 0);
				result.add(op);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return result;
	}

	/**
	 * Gets the number of pending save for later ops that save an article.
	 *
	 * @return the number of ops.
	 */
	public int getPendingSavedCount() {
		// Counts ops with save = 1 whether or not they were submitted, so unsave ops are excluded.
		Cursor cursor = db.query("sfl_ops", new String[]{"count(*) as count"}, "save = ? ",
				new String[]{"1"}, null, null, null);
		int count = 0;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

}
