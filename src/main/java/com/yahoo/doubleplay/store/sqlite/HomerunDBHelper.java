/*
 * Creates and migrates the SQLite schema, currently version 53, through SQLiteOpenHelper, which
 * calls onCreate for a new database file and onUpgrade when the stored version is lower. onCreate
 * builds the tables, indexes and two status triggers, mostly from statements in SQL. onUpgrade
 * either rebuilds everything for versions below 50 or replays one step per version. A fresh
 * install gets the full current schema at once, so it must end up with the same columns as an
 * upgraded database.
 */
package com.yahoo.doubleplay.store.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Main DB storage for HomeRun that provides table creates, and upgrades
 */
public class HomerunDBHelper extends SQLiteOpenHelper {

    public HomerunDBHelper(Context context) {
        // Passing 53 here means a file at 50, 51 or 52 is stepped forward by onUpgrade, and one
        // below 50 is rebuilt.
        super(context, "yahoo_dpsdk.db", null, 53);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL.ARTICLES_CREATE);
        db.execSQL(SQL.ARTICLES_CID_INDEX_CREATE);
        db.execSQL(SQL.ENTITIES_CREATE);

        // unique(cid, term) allows at most one row for each pair of content id and entity term.
        String article_entities_table_create = "CREATE TABLE article_entities ("
                + "_id INTEGER PRIMARY KEY, "
                + "cid TEXT NOT NULL, "
                + "term TEXT NOT NULL, "
                + "label TEXT NOT NULL, "
                + "created_at datetime default current_timestamp, "
                + "unique(cid, term)"
                + ");";
        db.execSQL(article_entities_table_create);

        db.execSQL(SQL.STREAM_CREATE);
        db.execSQL(SQL.STREAM_COMPOUND_INDEX_CREATE);
        // The status index orders by status first, then rank and category; dropAll names both
        // indexes, so renaming one here means changing it there too.
        db.execSQL("create index if not exists stream_category_index on stream (category);");
        db.execSQL("create index if not exists stream_status_index on stream (status, rank, category);");

        db.execSQL(SQL.COMMENT_META_CREATE);

        db.execSQL(SQL.POLL_DATA_CREATE);

        db.execSQL(SQL.AUTHOR_DATA_CREATE);

        db.execSQL(SQL.AUTHOR_SOCIAL_ALIASES_CREATE);

        //breaking news table
        String breaking_news_table_crete = "CREATE TABLE breaking_news ("
                + "id TEXT NOT NULL UNIQUE, "
                + "title TEXT, "
                + "link TEXT, "
                + "developing_stories TEXT, "
                + "revision INTEGER ,"
                + "severity INTEGER,"
                + "type TEXT,"
                + "creation_time INTEGER"
                + ");";
        db.execSQL(breaking_news_table_crete);

        // If a stream article is already existing, after article is inflated. We set status to 1.
        String created_after_insert_article_trigger = "create trigger after_insert_article_trigger AFTER INSERT ON articles \n" +
                "BEGIN UPDATE stream set status = 1 where cid = new.cid and status = 0; \n" +
                "END;";
        // Only stream rows still at status 0 are moved to 1, so any other status value is left
        // unchanged.
        db.execSQL(created_after_insert_article_trigger);

        // After stream is inserted, if corresponding article is existing, set status to 1. Otherwise status stays 0.
        String create_after_insert_stream_trigger = "create trigger after_insert_stream_trigger AFTER INSERT ON Stream \n" +
                "BEGIN \n" +
                " update stream set status = 1 " +
                         "where status = 0 and cid = new.cid and ( select cid from articles where cid=new.cid ) is not null; \n" +
                "END;";
        // Together with the article trigger, status 1 comes to mean that an article row with that
        // cid exists, whatever the insert order. A stream row for cid X inserted before X's
        // article stays at 0 here, and the later article insert flips it to 1.
        db.execSQL(create_after_insert_stream_trigger);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions below 50 have no step functions, so every table is dropped and recreated, and
        // all stored rows are lost.
        if (oldVersion < 50) {
            dropAll(db);
            onCreate(db);
        } else {
            // Each pass applies the step that ends at version i+1, in ascending order. For
            // oldVersion 50 and newVersion 53 this runs upgrade50to51, upgrade51to52 and
            // upgrade52to53 in turn.
            for (int i = oldVersion; i < newVersion; i++) {
                upgradeDatabase(db, i+1);
            }
        }
    }

    private void upgradeDatabase(SQLiteDatabase db, int newVersion) {
        switch (newVersion) {
            case 51:
                upgrade50to51(db);
                break;

            case 52:
                upgrade51to52(db);
                break;

            case 53:
                upgrade52to53(db);
                break;

            // A target version with no case passes without change, so raising the version number
            // without adding a case leaves the schema as it was.
            default:
                break;
        }
    }

    /**
     * Every statement uses IF EXISTS, so this succeeds on a partial or empty schema. It runs
     * before onCreate, whose plain CREATE TABLE statements fail if their table is still present.
     */
    private void dropAll(SQLiteDatabase db) {
        String drop_tables = "DROP TABLE IF EXISTS ";
        db.execSQL(drop_tables + "images");
        db.execSQL(drop_tables + "articles");
        db.execSQL(drop_tables + "entities");
        db.execSQL(drop_tables + "article_entities");
        db.execSQL(drop_tables + "ads");
        db.execSQL(drop_tables + "stream");
        db.execSQL(drop_tables + "comment_meta");
        db.execSQL(drop_tables + "breaking_news");

        String drop_idx = "DROP INDEX IF EXISTS ";
        db.execSQL(drop_idx + "stream_status_index");
        db.execSQL(drop_idx + "stream_category_index");
        db.execSQL(drop_tables + "author_data");
        db.execSQL(drop_tables + "author_alias");

        String drop_trig = "DROP TRIGGER IF EXISTS ";
        db.execSQL(drop_trig + "after_insert_article_trigger");
        db.execSQL(drop_trig + "after_insert_stream_trigger");
        db.execSQL(drop_trig + "after_delete_article_trigger");
    }

    /**
     * ALTER TABLE ADD COLUMN leaves existing article rows with null in each new column.
     */
    private void upgrade50to51(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE articles ADD COLUMN additional_image_one TEXT");
        db.execSQL("ALTER TABLE articles ADD COLUMN additional_image_two TEXT");
        db.execSQL("ALTER TABLE articles ADD COLUMN additional_image_width INTEGER");
        db.execSQL("ALTER TABLE articles ADD COLUMN additional_image_height INTEGER");
        db.execSQL("ALTER TABLE articles ADD COLUMN poll_id TEXT");

        db.execSQL(SQL.POLL_DATA_CREATE);
    }

    private void upgrade51to52(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE articles ADD COLUMN author_id TEXT");

        db.execSQL(SQL.AUTHOR_DATA_CREATE);

        db.execSQL(SQL.AUTHOR_SOCIAL_ALIASES_CREATE);
    }

    /**
     * The default of 0 means existing stream rows read published as 0 rather than null.
     */
    private void upgrade52to53(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE stream ADD COLUMN published INTEGER default 0");
        db.execSQL("ALTER TABLE articles ADD COLUMN author TEXT");
    }
}
