package com.yahoo.doubleplay.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.auth.AccountManagerAdapter;
import com.yahoo.doubleplay.model.SaveForLaterOp;
import com.yahoo.doubleplay.store.sqlite.DbHelperFactory;
import com.yahoo.doubleplay.store.sqlite.dao.PendingSaveForLaterDao;

import java.util.List;

/**
 * Access to the pending save and remove op table. Each method opens the writable database on every
 * call.
 */
public class SaveForLaterProvider {
    
    private static final String TAG = SaveForLaterProvider.class.getSimpleName();

    /**
     * Singleton instance
     */
    private static SaveForLaterProvider instance;
    
    private final Context context;
    private final AccountManagerAdapter accountManager;
    
    private SaveForLaterProvider(Context context) {
        this.context = context;
        accountManager = DoublePlay.getInstance().getAccountManagerAdapter();
    }
    
    /**
     * The first context passed is kept for the life of the process; later arguments are ignored.
     */
    public static SaveForLaterProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SaveForLaterProvider(context);
        }

        return instance;
    }


    /**
     * Add a SFL operation of type save or remove
     * 
     * @param uuid the uuid of the content to save
     * @param isSave true for save, false for remove
     */
    public void addSaveForLaterOp(String uuid, boolean isSave) {

        // Deleting first keeps at most one pending op per uuid, so the latest save or remove wins.
        try {
            SQLiteDatabase db = DbHelperFactory.getWriteableDb(context);
            PendingSaveForLaterDao dao = new PendingSaveForLaterDao(db);
            dao.deleteAll(uuid);
            dao.add(uuid, isSave);
        } catch (SQLiteException ex) {
            Log.e(TAG, "addSaveForLaterOp failed with a SQLiteException", ex);
        }
    }
    
    
    /**
     * delete the SaveForLater op with the id
     * 
     * @param id id of the SaveForLater op
     */
    public int removeSaveForLaterOp(int id) {
        
        // Stays 0 when the delete fails.
        int count = 0;
        
        try {
            SQLiteDatabase db = DbHelperFactory.getWriteableDb(context);
            PendingSaveForLaterDao dao = new PendingSaveForLaterDao(db);
            count = dao.removeOp(id);
        } catch (SQLiteException ex) {
            Log.e(TAG, "removeSaveForLaterOp failed with a SQLiteException", ex);
        }
        
        return count;
    }
    
    /**
     * delete the SaveForLater op with the uuid
     * 
     * @param uuid id of the SaveForLater op
     */
    public int removeSaveForLaterOp(String uuid) {
        int count = 0;
        
        try {
            SQLiteDatabase db = DbHelperFactory.getWriteableDb(context);
            PendingSaveForLaterDao dao = new PendingSaveForLaterDao(db);
            count = dao.removeOp(uuid);
        } catch (SQLiteException ex) {
            Log.e(TAG, "removeSaveForLaterOp failed with a SQLiteException", ex);
        }
        
        return count;
    }


    /**
     * Returns the next pending op, which could be either a save or a remove
     * 
     * @return the next save/remove op or null if there are none
     */
    public SaveForLaterOp getNextPendingSaveForLaterOp() {
        // Also null after a SQLite failure, which ends the deQueuePending loop.
        SaveForLaterOp op = null;
        try {
            SQLiteDatabase db = DbHelperFactory.getWriteableDb(context);
            PendingSaveForLaterDao dao = new PendingSaveForLaterDao(db);
            op = dao.nextPendingOp();
        } catch (SQLiteException ex) {
            Log.e(TAG, "getNextSaveForLaterOp failed with a SQLiteException", ex);
        }
        return op;
    }
    
    /**
     * Sets the submitted timestamp of this op so that it can be expired later
     * 
     * @param id id of the SaveForLater op
     * @param timestamp submission time
     */
    public int setSubmittedTimestamp(int id, long timestamp) {
        // Unlike the methods above, this one lets SQLite exceptions reach the caller. So do
        // deleteStale, list and getPendingSaveCount.
        SQLiteDatabase db = DbHelperFactory.getWriteableDb(context);
        PendingSaveForLaterDao dao = new PendingSaveForLaterDao(db);
        return dao.setTimestamp(id, timestamp);
    }
    
    /**
     * 
     * @param cur Timestamp to use to expire ops older than it
     * @return how many rows affected
     */
    public int deleteStale(long cur) {
        SQLiteDatabase db = DbHelperFactory.getWriteableDb(context);
        PendingSaveForLaterDao dao = new PendingSaveForLaterDao(db);
        return dao.deleteOlderThan(cur);
    }

    public List<SaveForLaterOp> list() {
        SQLiteDatabase db = DbHelperFactory.getWriteableDb(context);
        PendingSaveForLaterDao dao = new PendingSaveForLaterDao(db);
        return dao.list();
    }
    
    public int getPendingSaveCount() {
        SQLiteDatabase db = DbHelperFactory.getWriteableDb(context);
        PendingSaveForLaterDao dao = new PendingSaveForLaterDao(db);
        return dao.getPendingSavedCount();       
    }

}
