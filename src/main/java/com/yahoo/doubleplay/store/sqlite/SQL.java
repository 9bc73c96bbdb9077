/*
 * Holds the SQL text the database helper uses to create tables and indexes, and builds the FROM
 * clauses for reading articles and stream rows together with their related data. The create
 * statements are fixed strings built once when the class loads. The two query builders run again
 * on every call, because their saved-items subquery embeds the user name read from the current
 * account at that moment. Both builders return a table expression that starts with a table name
 * rather than SELECT, so the caller supplies the column list, filter and order.
 */
package com.yahoo.doubleplay.store.sqlite;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.model.StreamColumns;

public final class SQL {

    /**
     * Column names come from StreamColumns, so this schema follows their values. The unique clause
     * over user, content id and category lets the same content appear once per user in each
     * category, and the inflate status starts at 0.
     */
    public static final String STREAM_CREATE = "CREATE TABLE stream ("
            +StreamColumns.UNIQUE_ID.getValue()+" INTEGER PRIMARY KEY, "
            +StreamColumns.USERNAME.getValue()+" TEXT NOT NULL, "
            +StreamColumns.CONTENT_ID.getValue()+" TEXT NOT NULL, "
            +StreamColumns.CONTENT_CATEGORY.getValue()+" TEXT NOT NULL default '', "
            +StreamColumns.INFLATE_STATUS.getValue()+" INTEGER NOT NULL default 0, "
            +StreamColumns.CONTENT_TYPE.getValue()+" TEXT NOT NULL, "
            +StreamColumns.CONTENT_PUBLISHED_TIME.getValue()+" INTEGER default 0, "
            +StreamColumns.CREATED_AT.getValue()+" datetime default current_timestamp, "
            +StreamColumns.CONTENT_RANK.getValue()+" INTEGER NOT NULL default 0, "
            +"unique("+StreamColumns.USERNAME.getValue()+", "+ StreamColumns.CONTENT_ID.getValue()+", "+StreamColumns.CONTENT_CATEGORY.getValue()+")"
            +");";

    /**
     * Has no username filter, so it matches SAVED rows of every user, unlike the per-user subquery
     * from getMySavesQuery.
     */
    public static final String STREAM_MY_SAVES = "SELECT * FROM "
            +"stream"+" WHERE category = '"+ "SAVED"+ "'";

    /**
     * context_id is unique, so there is at most one comment summary row per context; articles join
     * to it on that column.
     */
    public static final String COMMENT_META_CREATE = "CREATE TABLE comment_meta ("
            + "_id INTEGER PRIMARY KEY, "
            + "context_id TEXT UNIQUE, "
            + "count INTEGER NOT NULL default 0, "
            + "is_enabled INTEGER default 0, "
            + "next_uri TEXT, "
            + "prev_uri TEXT"
            + ");";

    /**
     * Holds a two-choice poll under a unique poll_id, which articles.poll_id refers to in the
     * query joins; the choice percentages are stored as text.
     */
    public static final String POLL_DATA_CREATE = "CREATE TABLE poll_data ("
            + "_id INTEGER PRIMARY KEY, "
            + "poll_id TEXT UNIQUE, "
            + "title TEXT, "
            + "choice_id_one INTEGER, "
            + "choice_id_two INTEGER, "
            + "choice_text_one TEXT, "
            + "choice_text_two TEXT, "
            + "choice_percent_one TEXT, "
            + "choice_percent_two TEXT"
            + ");";

    /**
     * author_id is the primary key, so each author has one row, reached from articles.author_id.
     */
    public static final String AUTHOR_DATA_CREATE = "CREATE TABLE author_data ("
            + "author_id TEXT PRIMARY KEY, "
            + "author_name TEXT, "
            + "author_bio TEXT, "
            + "author_title TEXT, "
            + "author_profile_url TEXT, "
            + "author_sign_url TEXT, "
            + "author_bg_url TEXT"
            + ");";

    /**
     * Alias rows have no key or unique constraint, so one author can hold any number of rows,
     * duplicates included.
     */
    public static final String AUTHOR_SOCIAL_ALIASES_CREATE = new StringBuffer()
            .append("CREATE TABLE ").append("author_alias").append(" (")
            .append("author_id").append(" TEXT, ")
            .append("alias_type").append(" TEXT, ")
            .append("alias_url").append(" TEXT, ")
            .append("alias_handle").append(" TEXT")
            .append(");").toString();

    /**
     * Column order is username, category, status, so the index can serve filters on username
     * alone, on username and category, or on all three.
     */
    public static final String STREAM_COMPOUND_INDEX_CREATE = String.format(
            "CREATE INDEX IF NOT EXISTS %s on %s (%s)",
            "stream_compound_index", "stream", "username, category, status");

    /**
     * Already holds every column that the 51, 52 and 53 upgrade steps add to articles, so fresh
     * and upgraded databases match. cid is unique, so there is one article row per content id.
     */
    public static final String ARTICLES_CREATE = "CREATE TABLE articles ("
            + "_id INTEGER PRIMARY KEY, "
            + "cid TEXT NOT NULL UNIQUE, "
            + "uuid TEXT, "
            + "title TEXT, "
            + "link TEXT, "
            + "type TEXT, "
            + "raw_content TEXT, "
            + "published INTEGER, "
            + "summary TEXT, "
            + "summary_source TEXT, "
            + "hosted_type TEXT, "
            + "publisher TEXT, "
            + "author TEXT, "
            + "saved_at datetime, "
            + "thumbnail_url TEXT, "
            + "card_image_url TEXT, "
            + "original_image_url TEXT, "
            + "created_at datetime default current_timestamp, "
            + "cinemagraph_url TEXT,"
            + "cinemagraph_play_frequency INTEGER default 0,"
            + "content TEXT, "
            + "card_image_width INTEGER, "
            + "card_image_height INTEGER, "
            + "category TEXT, "
            + "context_id TEXT, "
            + "poll_id TEXT, "
            + "author_id TEXT, "
            + "additional_image_one TEXT, "
            + "additional_image_two TEXT, "
            + "additional_image_width INTEGER, "
            + "additional_image_height INTEGER"
            + ");";

    public static final String ARTICLES_CID_INDEX_CREATE = String.format(
            "CREATE INDEX IF NOT EXISTS %s on %s (%s)",
            "articles_cid_index", "articles", "cid");

    /**
     * unique(username, term) allows one entity row per user and term; status here is text, not an
     * integer.
     */
    public static final String ENTITIES_CREATE = new StringBuffer()
            .append("CREATE TABLE entities (")
            .append("_id INTEGER PRIMARY KEY, ")
            .append("username TEXT, ")
            .append("term TEXT, ")
            .append("status TEXT, ")
            .append("unique(username, term)")
            .append(");")
            .toString();


    /**
     * The result has the shape articles LEFT JOIN comment_meta ON context_id LEFT JOIN poll_data
     * ON poll_id LEFT JOIN author_data ON author_id LEFT JOIN (saved subquery) mysaves ON cid.
     * Every join is LEFT, so an article with no comment summary, poll, author or save still
     * appears, with nulls in those columns.
     */
    public static String getArticleQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append("articles").append(" LEFT JOIN ").append("comment_meta")
                .append(" ON ").append("articles").append(".")
                .append("context_id").append(" = ").append("comment_meta")
                .append(".").append("context_id")
                .append(" ");

        sb.append(" LEFT JOIN ").append("poll_data");
        sb.append(" ON ").append("articles").append(".").append("poll_id");
        sb.append(" = ").append("poll_data").append(".").append("poll_id").append(" ");

        sb.append(" LEFT JOIN ").append("author_data");
        sb.append(" ON ").append("articles").append(".").append("author_id");
        sb.append(" = ").append("author_data").append(".").append("author_id").append(" ");

        // mysaves columns are non-null only when the current user has a SAVED stream row with the
        // article's cid.
        sb.append(" LEFT JOIN (").append(getMySavesQuery()).append(") ");
        sb.append("mysaves").append(" ON ");
        sb.append("articles").append(".").append("cid");
        sb.append(" = ").append("mysaves");
        sb.append(".").append("cid");
        return sb.toString();
    }

    public static String getStreamContentQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append("stream");
        // An inner join, so stream rows whose cid has no article row are left out of the result.
        sb.append(" JOIN ").append("articles").append(" ON ");
        sb.append("stream").append(".").append("cid").append(" = ");
        sb.append("articles").append(".").append("cid");

        sb.append(" LEFT JOIN ");
        sb.append("comment_meta").append(" ON ");
        sb.append("articles").append(".");
        sb.append("context_id").append(" = ");
        sb.append("comment_meta").append(".");
        sb.append("context_id").append(" ");

        sb.append(" LEFT JOIN ").append("poll_data");
        sb.append(" ON ").append("articles").append(".").append("poll_id");
        sb.append(" = ").append("poll_data").append(".").append("poll_id").append(" ");

        sb.append(" LEFT JOIN ").append("author_data");
        sb.append(" ON ").append("articles").append(".").append("author_id");
        sb.append(" = ").append("author_data").append(".").append("author_id").append(" ");

        sb.append(" LEFT JOIN (").append(getMySavesQuery()).append(") ");
        sb.append("mysaves").append(" ON ");
        // The save lookup matches on stream.cid here; the inner join above makes it equal to
        // articles.cid.
        sb.append("stream").append(".").append("cid");
        sb.append(" = ").append("mysaves");
        sb.append(".").append("cid");
        return sb.toString();
    }

    /**
     * Reads the user name on every call, so a clause built before an account switch keeps the old
     * name. Doubling quotes turns a name such as a'b into the literal 'a''b'.
     */
    private static String getMySavesQuery() {
        String username = DoublePlay.getInstance().getAccountManagerAdapter().getUserName();
        // escape quotes so the user name stays a single SQL string literal
        String escapedUsername = username == null ? null : username.replace("'", "''");
        return "SELECT * FROM "
                + "stream" + " WHERE "
                + "category" + " = '" + "SAVED" + "'"
                + " AND "
                + "username" + " = '" + escapedUsername + "'";
    }
}
