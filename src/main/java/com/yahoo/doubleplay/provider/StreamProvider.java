/*
 * ContentProvider over the SQLite database opened by HomerunDBHelper, covering stream, article,
 * entity, breaking-news, comment, poll and author tables under one authority built from the
 * configured app id. Each operation matches the URI through uriMatcher to a table name, runs the
 * SQLite call and notifies the content resolver on that URI. An unmatched URI makes delete, update
 * and bulkInsert return 0 and makes query return null, unless a raw query is given. An
 * IllegalStateException from the database is logged through YCrashManager and not rethrown.
 */
package com.yahoo.doubleplay.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.yahoo.doubleplay.store.sqlite.HomerunDBHelper;
import com.yahoo.doubleplay.store.sqlite.SQL;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.util.Util;

public class StreamProvider extends ContentProvider {

    /**
     * The authority is the app id followed by ".doubleplay". A null or empty app id only leaves a
     * crash breadcrumb and still yields "null.doubleplay" or ".doubleplay", and every URI below is
     * then built on that string.
     */
    public static String createAuthority() {
        String packageName = Util.getConfigAppId();

        if (packageName == null || packageName.isEmpty()) {
            YCrashManager.leaveBreadcrumb("Config App Id is null or empty");
        }

        return packageName + ".doubleplay";
    }

	/**
	 * Set once when the class loads. It is declared above the URI constants and the static matcher
	 * block, because static initializers run in text order and all of them read it.
	 */
	private static final String AUTHORITY = createAuthority();

    public static final Uri STREAM_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "stream"));
    public static final Uri STREAM_URI_CONFLICT_REPLACE = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "stream_conflict_replace"));
    public static final Uri STREAM_CONTENT_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "stream_content"));
    public static final Uri UIS_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "uis"));
    public static final Uri ARTICLE_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "article"));
    public static final Uri ARTICLE_ENTITY_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "article/entity"));
    public static final Uri BREAKING_NEWS_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "breaking_news"));
    public static final Uri COMMENT_META_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "comment_meta"));
    public static final Uri POLL_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "poll_data"));
    public static final Uri AUTHOR_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "author_data"));
    public static final Uri AUTHOR_SOCIAL_ALIAS_URI = Uri.parse(String.format("content://%s/%s",
            AUTHORITY, "author_alias"));

    /**
     * Match codes returned by uriMatcher, which only need to be distinct. STREAM_REPLACE is
     * handled only by insert and bulkInsert, and STREAM_CONTENT only by query. In delete and
     * update these two codes leave the table null, so nothing changes and 0 is returned.
     */
    private static final int STREAM = 1;
    private static final int STREAM_REPLACE = 2;
    private static final int ARTICLE = 3;
    private static final int ENTITY = 4;
    private static final int STREAM_CONTENT = 11;
    private static final int ARTICLE_ENTITY = 32;
    private static final int BREAKING_NEWS = 20;
    private static final int COMMENT_META = 21;
    private static final int POLL_DATA = 22;
    private static final int AUTHOR_DATA = 23;
    private static final int AUTHOR_SOCIAL_ALIAS = 24;

	private static final UriMatcher uriMatcher;
	static {
		// With NO_MATCH as the root code, any unregistered path matches -1. That value hits no
		// switch case and leaves the table null.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "stream", STREAM);
        uriMatcher.addURI(AUTHORITY, "stream_conflict_replace", STREAM_REPLACE);
        uriMatcher.addURI(AUTHORITY, "stream_content", STREAM_CONTENT);
        // The "uis" path maps to the ENTITY code, which is the entities table.
        uriMatcher.addURI(AUTHORITY, "uis", ENTITY);
        uriMatcher.addURI(AUTHORITY, "article", ARTICLE);
        uriMatcher.addURI(AUTHORITY, "article/entity", ARTICLE_ENTITY);
        uriMatcher.addURI(AUTHORITY, "breaking_news", BREAKING_NEWS);
        uriMatcher.addURI(AUTHORITY, "comment_meta", COMMENT_META);
        uriMatcher.addURI(AUTHORITY, "poll_data", POLL_DATA);
        uriMatcher.addURI(AUTHORITY, "author_data", AUTHOR_DATA);
        uriMatcher.addURI(AUTHORITY, "author_alias", AUTHOR_SOCIAL_ALIAS);
	}

	/**
	 * Created once in onCreate and shared by every operation, each of which asks it for a fresh
	 * readable or writable database.
	 */
	private HomerunDBHelper openHelper;

	@Override
	public boolean onCreate() {
		openHelper = new HomerunDBHelper(getContext());
		return true;
	}

    @Override
    public int delete (Uri uri, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        int numDel = 0;
        String table = null;
        SQLiteDatabase db = openHelper.getWritableDatabase();

        switch (uriType) {
            case STREAM:
                table = "stream";
                break;
            case ARTICLE:
                table = "articles";
                break;
            case ENTITY:
                table = "entities";
                break;
            case ARTICLE_ENTITY:
                table = "article_entities";
                break;
            case BREAKING_NEWS:
                table = "breaking_news";
                break;
            case COMMENT_META:
                table = "comment_meta";
                break;
            case POLL_DATA:
                table = "poll_data";
                break;
            case AUTHOR_DATA:
                table = "author_data";
                break;
            case AUTHOR_SOCIAL_ALIAS:
                table = "author_alias";
                break;
        }

        // The delete, its success mark and the change notification run inside one transaction. If
        // the delete throws, the exception is logged, the transaction rolls back and 0 is
        // returned.
        if (table != null) {
            db.beginTransaction();

            try {
                // A null selection deletes every row of the table and returns how many rows were
                // removed.
                numDel = db.delete(table, selection, selectionArgs);
                db.setTransactionSuccessful();
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (Exception ex) {
                YCrashManager.logHandledException(ex);
            } finally {
                db.endTransaction();
            }
        }

        return numDel;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for any URI.
        return null;
    }

	@SuppressWarnings("incomplete-switch")
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		String table = null;
		// IGNORE keeps the existing row on a conflict, and REPLACE overwrites it. Plain stream,
		// article and article_entities inserts keep the first row. STREAM_REPLACE and the
		// breaking-news, entity, comment, poll and author tables replace it.
		int conflictStrategy = SQLiteDatabase.CONFLICT_IGNORE;
		
		switch(uriType) {
		case STREAM:
			table = "stream";
			break;
		case ARTICLE:
			table = "articles";
			break;
		case ENTITY:
			table = "entities";
			conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
			break;
        case ARTICLE_ENTITY:
            table = "article_entities";
            break;
		case STREAM_REPLACE:
			table = "stream";
			conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
			break;
        case BREAKING_NEWS:
            table = "breaking_news";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case COMMENT_META:
            table = "comment_meta";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case POLL_DATA:
            table = "poll_data";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case AUTHOR_DATA:
            table = "author_data";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case AUTHOR_SOCIAL_ALIAS:
            table = "author_alias";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
		}

        long result = -1;

        try {
            // insertWithOnConflict returns the new row id, or -1 on failure. A caught
            // IllegalStateException leaves result at -1.
            result = db.insertWithOnConflict(table, null, values, conflictStrategy);
        }
        catch (IllegalStateException ex) {
            YCrashManager.logHandledException(ex);
        }

		// Observers are notified only when a row id came back.
		if(result > -1) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		
		// Returns the request URI itself, not a URI with the new row id appended, or null when the
		// insert failed.
		return result > -1 ? uri : null;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, 
			String[] selectionArgs, String sortOrder) {
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		// A "rawQuery" parameter takes priority over everything else: that SQL runs as given with
		// selectionArgs, ignoring the path, projection, selection, sortOrder and limit, even for
		// an unmatched URI.
		String query = uri.getQueryParameter("rawQuery");
        // Passed as the SQL LIMIT text. When the parameter is absent it is null and no limit
        // applies; for example, "?limit=10" returns at most 10 rows.
        String limit = uri.getQueryParameter("limit");
		String table = null;
		Cursor cursor = null;
		
		switch(uriType) {
		case STREAM:
			table = "stream";
			break;
		case ARTICLE:
			// For ARTICLE and STREAM_CONTENT the "table" is FROM-clause text from SQL, so db.query
			// builds its SELECT over that expression instead of over one table.
			table = SQL.getArticleQuery();
			break;
		case ENTITY:
			table = "entities";
			break;
        case ARTICLE_ENTITY:
            // A left join keeps every article_entities row; entities columns come back null where
            // no entity shares the term.
            table = "article_entities" + " LEFT JOIN " +
                    "entities" + " ON article_entities.term = entities.term ";
            break;
        case BREAKING_NEWS:
            table = "breaking_news";
            break;
        case COMMENT_META:
            table = "comment_meta";
            break;
        case POLL_DATA:
            table = "poll_data";
            break;
        case AUTHOR_DATA:
            table = "author_data";
            break;
        case AUTHOR_SOCIAL_ALIAS:
            table = "author_alias";
            break;
		case STREAM_CONTENT:
			table = SQL.getStreamContentQuery();
			break;
		}
		
		// The cursor stays null when there is neither a raw query nor a matched table, so callers
		// must handle null.
		try {
            if (query != null) {
                cursor = db.rawQuery(query, selectionArgs);
            }
            else if (table != null) {
                cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder, limit);
            }
        }
        catch (IllegalStateException ex) {
            YCrashManager.logHandledException(ex);
        }

		return cursor;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updateCount = 0;
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		String table = null;
		
		switch(uriType) {
		case STREAM:
			table = "stream";
			break;
		case ARTICLE:
			table = "articles";
			break;
		case ENTITY:
			table = "entities";
			break;
        case ARTICLE_ENTITY:
            table = "article_entities";
            break;
        case BREAKING_NEWS:
            table = "breaking_news";
            break;
        case COMMENT_META:
            table = "comment_meta";
            break;
        case POLL_DATA:
            table = "poll_data";
            break;
        case AUTHOR_DATA:
            table = "author_data";
            break;
        case AUTHOR_SOCIAL_ALIAS:
            table = "author_alias";
            break;
		}

		// Notifies observers whenever the URI maps to a table, even if no row changed or an
		// IllegalStateException was caught.
		if (table != null) {
			try {
				updateCount = db.update(table, values, selection, selectionArgs);
			}
			catch (IllegalStateException ex) {
				YCrashManager.logHandledException(ex);
			}
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return updateCount;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;
        int uriType = uriMatcher.match(uri);
        String table = null;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        int conflictStrategy = SQLiteDatabase.CONFLICT_IGNORE;
        
        switch(uriType) {
        case STREAM:
            table = "stream";
            break;
        case ARTICLE:
            table = "articles";
            break;
        case ENTITY:
            table = "entities";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case ARTICLE_ENTITY:
            table = "article_entities";
            break;
        case STREAM_REPLACE:
            table = "stream";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case BREAKING_NEWS:
            table = "breaking_news";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case COMMENT_META:
            table = "comment_meta";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case POLL_DATA:
            table = "poll_data";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case AUTHOR_DATA:
            table = "author_data";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        case AUTHOR_SOCIAL_ALIAS:
            table = "author_alias";
            conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        }

		// All rows go in within one transaction and commit together. numInserted counts the rows
		// whose insert did not return -1; for example, 5 values with 2 failures give 3. If an
		// IllegalStateException escapes the loop, endTransaction runs without the success mark, so
		// the batch rolls back.
		if (table != null) {
			try {
				db.beginTransaction();
				try {
					for (ContentValues cv : values) {
						if (db.insertWithOnConflict(table, null, cv, conflictStrategy) != -1) {
							numInserted++;
						}
					}
					db.setTransactionSuccessful();
					// A single notification covers the whole batch instead of one notification per
					// row.
					getContext().getContentResolver().notifyChange(uri, null);
				}
				finally {
					db.endTransaction();
				}
			}
			catch (IllegalStateException ex) {
				YCrashManager.logHandledException(ex);
			}
		}
        
		return numInserted;
	}
}
