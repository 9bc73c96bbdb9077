/*
 * Stores and reads a news stream through a ContentResolver, against the StreamProvider URIs for
 * stream, article, entity, breaking-news, comment-meta, poll, author and alias tables. Writers
 * turn model objects into ContentValues and bulk-insert them. Stream rows are scoped by category
 * and by the current username, and carry a numeric rank: new rows are placed either below the
 * table's minimum rank or above its maximum. A status of "2" marks inflated "item" rows and "0"
 * marks id-only "more_item" rows. Readers either map cursors back into model lists or hand ranked
 * cursors to the caller. Trimming deletes stream rows and then purges article, comment and entity
 * rows whose cid no longer appears in the stream.
 */
package com.yahoo.doubleplay.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.DoublePlayDbTrimPolicy;
import com.yahoo.doubleplay.model.StreamColumns;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.AuthorSocialAlias;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.model.content.CommentMeta;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.ContentId;
import com.yahoo.doubleplay.model.content.PollData;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Its only state is the resolver taken from the context at construction. The five-argument
 * putStream is synchronized on the instance, but the other methods are not.
 */
public class StreamProviderHelperImpl implements ContentProviderHelper {

    /**
     * Every query, insert, update and delete in this class goes through this resolver.
     */
    private final ContentResolver contentResolver;
    /**
     * Subquery that lists every cid in the stream table for all users and categories; syncTables
     * uses it to find rows no longer referenced.
     */
    private static final String STREAM_CID_SELECT = "(SELECT " + StreamColumns.CONTENT_ID.getValue() + " FROM stream)";

    public StreamProviderHelperImpl(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * Column order is a contract with buildArticleContent, which reads by position. For example,
     * index 12 is mysaves.category and is turned into the saved flag, index 21 is
     * comment_meta.context_id, and index 26 is the author. Reordering or inserting entries shifts
     * every later index.
     */
    private interface ArticleQuery {
        String[] ARTICLE_COLS = {
                "articles.cid",
                "articles.uuid",
                "articles.title",
                "articles.link",
                "articles.type",
                "articles.published",
                "articles.publisher",
                "articles.summary",
                "articles.summary_source",
                "articles.hosted_type",
                "articles.thumbnail_url",
                "articles.card_image_url",
                "mysaves.category",
                "articles.original_image_url",
                "articles.raw_content",
                "articles.cinemagraph_url",
                "articles.cinemagraph_play_frequency",
                "articles.content",
                "articles.category",
                "articles.card_image_width",
                "articles.card_image_height",
                "comment_meta.context_id",
                "articles.additional_image_one",
                "articles.additional_image_two",
                "articles.additional_image_width",
                "articles.additional_image_height",
                "articles.author"
        };
    }

    /**
     * The order term, label, status matches the three UserInterest constructor arguments used in
     * getUserInterests.
     */
    private interface EntityQuery {
        String[] ARTICLE_ENTITY_COLS = { "article_entities.term",
                                        "article_entities.label",
                                        "entities.status"
                                        };
    }

    /**
     * Used by queryArticleCursor for the cursors returned from getArticleCursor and
     * getBigTopCursor. It starts with stream._id, so article columns sit one position later than
     * in ArticleQuery. It also adds comment count, comment flag and author fields.
     */
    public interface ArticleContentQuery {
        String[] ARTICLE_CONTENT_COLS = {
                "stream._id",
                "articles.cid",
                "articles.uuid",
                "articles.title",
                "articles.link",
                "articles.type",
                "articles.published",
                "articles.publisher",
                "articles.summary",
                "articles.summary_source",
                "articles.hosted_type",
                "articles.thumbnail_url",
                "articles.card_image_url",
                "mysaves.category",
                "articles.original_image_url",
                "articles.raw_content",
                "articles.cinemagraph_url",
                "articles.cinemagraph_play_frequency",
                "articles.content",
                "articles.category",
                "articles.card_image_width",
                "articles.card_image_height",
                "articles.context_id",
                "comment_meta.count",
                "comment_meta.is_enabled",
                "articles.author_id",
                "author_data.author_name",
                "author_data.author_title",
                "author_data.author_sign_url",
                "articles.author"
        };
    }

    /**
     * Projection for getStreamCursor. It includes the poll columns and the full set of author
     * columns, and ends with articles.content and articles.author, so callers indexing this cursor
     * must follow this order.
     */
    public interface StreamQuery {
        String[] STREAM_CONTENT_COLS = {
                "stream._id",
                "articles.cid",
                "articles.uuid",
                "articles.title",
                "articles.type",
                "articles.published",
                "articles.publisher",
                "articles.thumbnail_url",
                "articles.card_image_url",
                "articles.raw_content",
                "articles.link",
                "articles.summary",
                "articles.category",
                "articles.card_image_width",
                "articles.card_image_height",
                "articles.context_id",
                "comment_meta.count",
                "comment_meta.is_enabled",
                "articles.additional_image_one",
                "articles.additional_image_two",
                "articles.additional_image_width",
                "articles.additional_image_height",
                "articles.poll_id",
                "poll_data.title",
                "poll_data.choice_id_one",
                "poll_data.choice_id_two",
                "poll_data.choice_text_one",
                "poll_data.choice_text_two",
                "poll_data.choice_percent_one",
                "poll_data.choice_percent_two",
                "mysaves.category",
                "articles.author_id",
                "author_data.author_name",
                "author_data.author_bio",
                "author_data.author_title",
                "author_data.author_profile_url",
                "author_data.author_sign_url",
                "author_data.author_bg_url",
                "articles.content",
                "articles.author"
        };
    }

    /**
     * Index 0, author_alias.author_id, is selected but not read by getAuthorSocialAliases, which
     * reads positions 1 to 3.
     */
    private interface AuthorSocialAliasQuery{
        String[] AUTHOR_SOCIAL_ALIAS_COLS = {
                "author_alias.author_id", "author_alias.alias_type",
                "author_alias.alias_url", "author_alias.alias_handle"
        };
    }

    /**
     * Returns every breaking-news row whose id equals the argument, in provider order. A null or
     * empty cursor gives an empty list, not null.
     */
    @Override
    public List<BreakingNews> getBreakingNews(String id) {
        List<BreakingNews> entities = new ArrayList<BreakingNews>();
        Cursor c = contentResolver.query(StreamProvider.BREAKING_NEWS_URI,
                new String[] {
                        "id",
                        "title",
                        "link",
                        "developing_stories",
                        "revision",
                        "severity",
                        "type",
                        "creation_time" }, "id = ?", new String[] { id }, null);
        try {
            if (c != null && c.moveToFirst()) {
                do {
                    // Positions 0 to 7 follow the projection above. Revision and severity are read
                    // as ints and creation_time as a long, then boxed for the constructor.
                    BreakingNews breakingNews = new BreakingNews(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                            Integer.valueOf(c.getInt(4)), Integer.valueOf(c.getInt(5)), c.getString(6), Long.valueOf(c.getLong(7)));
                    entities.add(breakingNews);
                } while (c.moveToNext());
            }
        }
        finally
        {
            // The finally block closes the cursor even if a getter or the constructor throws, so
            // no cursor leaks on a bad row.
            if(c != null)
            {
                c.close();
            }
        }

        return entities;
    }

    /**
     * Looks up one article by cid and returns null when there is no match. Only the first row is
     * used if the provider returns several.
     */
    @Override
    public Content getContent(String cid) {
        Content content = null;
        String whereClause = "articles.cid = ?";

        Cursor c = contentResolver.query(StreamProvider.ARTICLE_URI, ArticleQuery.ARTICLE_COLS, whereClause,
                new String[] { cid }, null);

        try {
            if (c != null && c.moveToFirst()) {
                // Passing fromCompositeRequest false makes buildArticleContent run a second query
                // for the article's user interests; passing filterForFeed true copies raw_content
                // into the item.
                content = buildArticleContent(c, false, true);
            }
        }
        finally{
            if(c != null)
            {
                c.close();
            }
        }

        return content;
    }

    /**
     * Returns up to size ids for the category and current user, in ascending rank order. The row
     * limit is passed as a "limit" query parameter on the URI, for example size 10 becomes
     * limit=10, so the provider decides how it is applied.
     */
    @Override
    public List<ContentId> getIds(String category, String cid, int size) {
        List<ContentId> cids = new ArrayList<ContentId>();
        Uri uri = StreamProvider.STREAM_URI.buildUpon()
                .appendQueryParameter("limit", Integer.toString(size))
                .build();

        // Status may be "0" or "1", so inflated rows with status "2" are never returned here.
        String selection = "category = ? and (status = ? or status = ?) and username = ?";

        String username = getUsername();

        Cursor c = null;
        try {
            c = contentResolver.query(uri, new String[] {
                    "cid",
                    "type" },
                    selection, new String[] { category, "0", "1", username }, "rank");
            if (c != null && c.moveToFirst()) {
                do {
                    // Each id is created with "0" as its second argument, and the type column is
                    // read as an int.
                    cids.add(ContentId.createInstance(c.getString(0), "0", c.getInt(1)));
                } while (c.moveToNext());
            }
        }
        finally{
            if(c != null){
                c.close();
            }
        }

        return cids;
    }

    /**
     * Counts the current user's uninflated rows (status "0") in the category. It returns 0 when
     * the cursor is null or empty.
     */
    @Override
    public int getNumberUninflated(String category) {
        int numberUnfetched = 0;

        String username = getUsername();
        // The arguments are bound in the order status, category, username; this order must match
        // the placeholders.
        String selection = "status = ? and category = ? and username = ?";

        Cursor c = contentResolver.query(StreamProvider.STREAM_URI,
                new String[] { "count(*) as count" },
                selection,
                new String[]{ "0", category, username }, null);
        try {
            if (c != null && c.moveToFirst()) {
                numberUnfetched = c.getInt(0);
            }
        }
        finally{
            if(c != null){
                c.close();
            }
        }

        return numberUnfetched;
    }

    /** {@inheritDoc} */
    @Override
    public Cursor getStreamCursor(String category) {
        String selection = "stream.status = ? and stream.category = ? and stream.username = ?";
        String sortOrder = "stream.rank";

        String username = getUsername();

        return queryStreamCursor(selection,
                                new String[] {
                                        "2",
                                        category,
                                        username},
                                sortOrder);
    }

    /** {@inheritDoc} */
    @Override
    public MergeCursor getArticleCursor(String category) {
        String selection = "stream.status = ? and stream.category = ? and stream.username = ?";
        String sortOrder = "stream.rank";

        String username = getUsername();

        Cursor articleCursor = queryArticleCursor(selection,
                                                    new String[] {
                                                            "2",
                                                            category,
                                                            username},
                                                    sortOrder);

        return new MergeCursor(new Cursor[] {articleCursor}) ;
    }
    
    /** {@inheritDoc} */
    @Override
    public MergeCursor getBigTopCursor(String category, String bigTopCategory) {
        String selection = "stream.status = ? and stream.category = ? and stream.username = ?";
        String sortOrder = "stream.rank";

        String username = getUsername();

        Cursor streamCursor = queryArticleCursor(selection,
                                                    new String[] {
                                                            "2",
                                                            category,
                                                            username},
                                                    sortOrder);
        Cursor articleCursor = queryArticleCursor(selection,
                                                    new String[] {
                                                            "2",
                                                            bigTopCategory,
                                                            username},
                                                    sortOrder);

        // The array order sets the merge order: articleCursor holds the bigTopCategory rows and
        // comes first.
        return new MergeCursor(new Cursor[] {articleCursor, streamCursor}) ;
    }

    /** {@inheritDoc} */
    @Override
    public int getStreamSize(String category) {
        String selection = "status = ? and category = ? and username = ?";

        String username = getUsername();

        Cursor c = contentResolver.query(StreamProvider.STREAM_URI,
                new String[] { "count(*) as count" }, selection,
                new String[] { "2", category,
                                username}, null);

        int streamSize = 0;
        try {
            if (c != null && c.moveToFirst()) {
                streamSize = c.getInt(0);
            }
        }
        finally{
            if(c != null){
                c.close();
            }
        }
        return streamSize;
    }

    /**
     * Counts the user's inflated rows in the category whose rank is lower than the rank of the row
     * for cid. If any uninflated row exists, the count is further limited to ranks below the first
     * one. Example: inflated rows at ranks 1, 2 and 4, cid at rank 4, first uninflated row at rank
     * 3 gives ranks 1 and 2, so the result is 2.
     */
    @Override
    public int getStreamSizeAfterId(String category, String cid) {
        Cursor c;
        int streamSize = 0;

        // A null result means the category has no uninflated rows, which selects the query without
        // the extra rank bound.
        Integer nextUnfetchedRank = findFirstUninflatedRank(category);
        String username = getUsername();
        if (nextUnfetchedRank == null) {
            // Category and username are bound twice: the first pair for the subquery that finds
            // cid's rank, the second pair for the outer count.
            c = contentResolver.query(StreamProvider.STREAM_URI, new String[] { "count(*) as count" },
                    "status = ? and rank < ( select rank from stream where cid = ? and category = ? and username = ?)"
                            + " and category = ? and username = ?",
                            new String[] {
                                    "2",
                                        cid,
                                        category,
                                        username,
                                        category,
                                        username},
                            null);
        }
        else
        {
            // Same query as above, with one more bound "rank < ?" taking the first uninflated rank
            // as a string, placed between the outer category and username arguments.
            c = contentResolver.query(StreamProvider.STREAM_URI, new String[] { "count(*) as count" },
                    "status = ? and rank < ( select rank from stream where cid = ? and category = ? and username = ?)"
                            + " and category = ? and rank < ? and username = ?",
                            new String[] {
                                    "2",
                                        cid,
                                        category,
                                        username,
                                        category,
                                        nextUnfetchedRank.toString(),
                                        username},
                            null);
        }
        try {
            if (c != null && c.moveToFirst()) {
                streamSize = c.getInt(0);
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }

        return streamSize;
    }

    /**
     * Counts the user's uninflated rows (status "0") in the category whose rank is above the rank
     * of cid, that is, id-only rows still waiting below it in the stream.
     */
    @Override
    public int getUninflatedStreamSizeAfterId(String category, String cid) {
        int streamSize = 0;
        String username = getUsername();
        Cursor c = contentResolver.query(StreamProvider.STREAM_URI, new String[] { "count(_id) as count" },
                "status = ? and rank > ( select rank from stream where cid = ? and category = ? and username = ?)"
                        + "  and category = ? and username = ?",
                        new String[] {
                                "0",
                                    cid,
                                    category,
                                    username,
                                    category,
                                    username},
                        null);
        try {
            if (c != null && c.moveToFirst()) {
                streamSize = c.getInt(0);
            }
        }
        finally{
            if(c != null){
                c.close();
            }
        }
        return streamSize;
    }

    /**
     * Writes only article and entity rows; no stream rows are created, so the items do not show up
     * in any category's stream.
     */
    @Override
    public void putContents(List<Content> items) {
        bulkInsertContents(items);
    }

    /**
     * Delegates with appendNewArticles false, so the items are ranked before the current minimum
     * rank.
     */
    @Override
    public void putStream(String category, List<Content> items, List<ContentId> ids) {
        putStream(category, items, ids, false);
    }

    /**
     * Replaces the uninflated part of a category's stream. It deletes the user's status "0" rows
     * in the category, stores the items' articles, then adds them as inflated rows, either
     * appended or prepended. Any ids are then always appended as uninflated rows.
     */
    @Override
    public void putStream(String category, List<Content> items, List<ContentId> ids,
            boolean appendNewArticles) {
        // Get the username being used during this session
        String username = getUsername();
        try {
            // Only uninflated rows are removed, so inflated rows already in the category stay, and
            // the new items are ranked relative to them.
            contentResolver.delete(StreamProvider.STREAM_URI,
                    "category = ? and status=? and username = ?",
                    new String[] { category,
                            "0",
                            username});
        }
        catch(IllegalArgumentException e)
        {
            // A rejected delete is reported and ignored, so the inserts below still run.
            YCrashManager.logHandledException(e);
        }

        if (items != null) {
            // The article rows are written before the stream rows that reference them by cid.
            bulkInsertContents(items);
            // The rank is computed inside this call from the table's current minimum or maximum.
            bulkInsertStreamContent(items, category, true /* inflated */, appendNewArticles /* append */);
        }
        if (ids != null) {
            // Only the uuid of each id is kept. Because ranks are read again here, these rows
            // always land after everything inserted above, including items that were just
            // appended.
            List<String> cids = new ArrayList<String>(ids.size());
            for (ContentId id : ids) {
                cids.add(id.getUuid());
            }
            bulkInsertStreamIds(cids, category, false /* not inflated */, true /* append */);
        }
    }

    /**
     * Stores the articles, then appends them as inflated rows after the current maximum rank. It
     * returns the number of stream rows inserted, not article rows.
     */
    @Override
    public int appendToStream(String category, List<Content> contents)
    {
        bulkInsertContents(contents);
        return bulkInsertStreamContent(contents, category, true /* inflated */, true /*append */);
    }

    /**
     * Adds items to the stream, with a fast path when the category already has non-uninflated
     * rows. With refresh true, or when no row with status above "0" exists for this category and
     * user, it delegates to the four-argument putStream and returns 0. Otherwise it inserts the
     * articles and their stream rows without deleting anything first, and returns the number of
     * item rows inserted.
     */
    @Override
    public synchronized int putStream(String category, List<Content> items, List<ContentId> ids, boolean refresh, boolean appendNewStories) {
        int streamSize = 0;
        // If there are no articles, then simply return
        if (items == null || items.size() < 0) {
            return 0;
        }
        // Determine whether we can safely "replace" any records. If our
        // stream table is empty then we must
        // insert the records as usual.
        if (refresh) {
            putStream(category, items, ids, appendNewStories);
            streamSize = 0;
        } else {
            String username = getUsername();

            // Uses limit 1 because only the existence of a row matters, not its contents.
            Cursor c = contentResolver.query(
                    StreamProvider.STREAM_URI.buildUpon()
                            .appendQueryParameter("limit", "1")
                            .build(),
                    new String[] { "_id" },
                    "status > ? and category = ? and username = ?",
                    new String[] { "0",
                            category,
                            username}, null);

            try {
                // A null or empty cursor means there is nothing to merge into, so the
                // delete-and-insert path is used. The finally block still closes the cursor after
                // the early return.
                if (c == null || !c.moveToFirst()) {
                    putStream(category, items, ids, appendNewStories);
                    return 0;
                }
            } finally {
                if (c != null)
                    c.close();
            }

            bulkInsertContents(items);

            // start the ranking at correct point
            int rank = getRank(items.size(), appendNewStories);
            int numRecords = items.size();
            ContentValues[] values = new ContentValues[numRecords];

            for (int i = 0; i < numRecords; i++) {
                values[i] = new ContentValues();
                values[i].put("cid", items.get(i).getUuid());
                values[i].put("username", username);
                values[i].put("category", category);
                // Status "2" and type "item" mark inflated rows, matching what
                // prepareStreamContentItems writes for isInflated true.
                values[i].put("status", "2");
                values[i].put("type", "item");
                values[i].put("rank", Integer.valueOf(rank + i));
                // The published time is stored only on inflated rows; the more_item rows below
                // carry none.
                values[i].put("published", Long.valueOf(items.get(i).getPublished()));
            }

            streamSize = contentResolver.bulkInsert(StreamProvider.STREAM_URI, values);

            // Read after the item insert, so the id-only rows rank past the items just added. The
            // maximum is taken over the whole stream table, not just this category or user.
            int rankOfMoreItems = getMaxRank() + 1;
            if (ids != null) {
                numRecords = ids.size();
                values = new ContentValues[numRecords];

                for (int i = 0; i < numRecords; i++) {
                    values[i] = new ContentValues();
                    values[i].put("cid", ids.get(i).getUuid());
                    values[i].put("username", username);
                    values[i].put("category", category);
                    values[i].put("status", "0");
                    values[i].put("type", "more_item");
                    values[i].put("rank", Integer.valueOf(rankOfMoreItems + i));
                }
                // The count from this insert is not added to streamSize, so the return value
                // covers item rows only.
                contentResolver.bulkInsert(StreamProvider.STREAM_URI, values);
            }
        }
        return streamSize;
    }

    /**
     * Inserts one row of term, username and status into the user-interest table. It returns 1
     * whatever the insert does.
     */
    @Override
    public int putUserInterest(UserInterest uis) {
        String username = getUsername();
        ContentValues cv = new ContentValues();
        cv.put("term", uis.getTerm());
        cv.put("username", username);
        cv.put("status", uis.getValue());
        contentResolver.insert(StreamProvider.UIS_URI, cv);
        return 1;
    }

    /**
     * Bulk form of putUserInterest, with every row tagged with the current username. It returns
     * the provider's insert count, or 0 without touching the provider for a null or empty list.
     */
    @Override
    public int putUserInterests(List<UserInterest> uisList) {
        if (uisList == null || uisList.isEmpty()) {
            return 0;
        }

        String username = getUsername();
        int numberOfUisTuples = uisList.size();
        ContentValues[] uisCvs = new ContentValues[numberOfUisTuples];

        for (int i = 0; i < numberOfUisTuples; i++) {
            uisCvs[i] = new ContentValues();
            uisCvs[i].put("term", uisList.get(i).getTerm());
            uisCvs[i].put("username", username);
            uisCvs[i].put("status", uisList.get(i).getValue());
        }
        return contentResolver.bulkInsert(StreamProvider.UIS_URI, uisCvs);
    }

    /**
     * Marks rows as removed by setting their status to "-1" instead of deleting them, one update
     * per id. These rows then fall outside the "0", "1" and "2" filters used by the readers above.
     */
    @Override
    public void removeIds(String category, List<ContentId> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        String username = getUsername();
        ContentValues values = new ContentValues();
        values.put("status", "-1");
        for (ContentId id : ids) {
            contentResolver.update(StreamProvider.STREAM_URI, values,
                    "category = ? and cid = ? and username = ?",
                    new String[] { category, id.getUuid(), username });
        }
    }

    /**
     * Wraps the single cid in a list and adds it to the "SAVED" category as an inflated row,
     * ranked after the maximum when append is true and before the minimum otherwise.
     */
    @Override
    public int putSavedItem(String cid, boolean append) {
        List<String> cids = new ArrayList<String>(1);
        cids.add(cid);
        return putSavedItems(cids, append);
    }

    /**
     * Deletes the saved row for cid and the current user, and returns the number of rows deleted
     * (0 if it was not saved).
     */
    @Override
    public int deleteSavedItem(String cid) {
        String username = getUsername();
        return contentResolver.delete(StreamProvider.STREAM_URI,
                "category = ? and cid = ? and username = ?",
                new String[] { "SAVED", cid, username });
    }

    /**
     * Saved rows are stored as inflated stream rows in the fixed "SAVED" category, which
     * trimStream always keeps.
     */
    private int putSavedItems(List<String> cids, boolean isAppending) {
        return bulkInsertStreamIds(cids, "SAVED",
                true /* inflated */, isAppending /*append */);
    }

    /**
     * Builds one article row per item and gathers the entity rows of every item into a single
     * list. It inserts the articles first, then all entities in one call. The return value is the
     * article insert count, or 0 if either insert throws IllegalArgumentException, even when the
     * article insert already succeeded.
     */
    private int bulkInsertContents(List<Content> articleItems) {
        if (articleItems == null || articleItems.isEmpty()) {
            return 0;
        }

        int numIems = articleItems.size();
        ContentValues[] contentValues = new ContentValues[numIems];
        List<ContentValues> uiCvList = new ArrayList<ContentValues>(numIems);
        List<ContentValues> uiCvs;
        Content article;
        for (int i = 0; i < numIems; i++) {
            article = articleItems.get(i);
            contentValues[i] = createContentValues(article);
            uiCvs = createEntityCvs(article);
            // createEntityCvs returns null for an article without interests, so the null check is
            // needed before addAll.
            if (uiCvs != null) {
                uiCvList.addAll(uiCvs);
            }
        }
        
        int streamSize;
        try {
            streamSize = contentResolver.bulkInsert(StreamProvider.ARTICLE_URI, contentValues);
            
            // The entity insert is skipped when no article carried interests, so an empty array is
            // never sent.
            if(uiCvList.size() > 0) {
                // insert entities along with articles
                contentResolver.bulkInsert(StreamProvider.ARTICLE_ENTITY_URI, uiCvList.toArray(new ContentValues[uiCvList.size()]));
            }
        } catch (IllegalArgumentException e) {
            streamSize = 0;
            YCrashManager.logHandledException(e);
        }
        return streamSize;
    }
    
    /**
     * Runs an aggregate expression such as "max(rank)" as the projection, with no selection. The
     * result therefore spans every category and user in the stream table. It returns 0 when the
     * cursor is null or has no row.
     */
    private int getRank(String rankType) {
        int rank = 0;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(StreamProvider.STREAM_URI, new String[] { rankType }, null, null, null);
            if (cursor != null && cursor.moveToPosition(0)) {
                rank = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rank;
    }

    private int getMaxRank() {
        return getRank("max(rank)");
    }

    private int getMinRank() {
        return getRank("min(rank)");
    }

    /**
     * Maps an article to its table row. Both cid and uuid are taken from getUuid, so article rows
     * are keyed by the uuid that stream rows also use as cid. Poll and author are stored only as
     * ids, and their details go to separate tables.
     */
    private ContentValues createContentValues(Content article) {
        ContentValues cv = new ContentValues();
        cv.put("cid", article.getUuid());
        cv.put("uuid", article.getUuid());
        cv.put("title", article.getTitle());
        cv.put("link", article.getLink());
        cv.put("type", article.getType());
        cv.put("published", Long.valueOf(article.getPublished()));
        cv.put("content", article.getContent());
        cv.put("publisher", article.getPublisher());
        cv.put("author", article.getAuthor());
        cv.put("summary", article.getSummary());
        cv.put("summary_source", article.getSummarySource());
        cv.put("card_image_url", article.getCardImageUrl());
        cv.put("thumbnail_url", article.getThumbnailUrl());
        cv.put("original_image_url", article.getOriginalImageUrl());
        cv.put("raw_content", article.getRawContent());
        cv.put("cinemagraph_url", article.getCinemagraphUrl());
        cv.put("cinemagraph_play_frequency", Integer.valueOf(article.getCinemagraphPlayFrequency()));
        cv.put("card_image_width", Integer.valueOf(article.getCardImageUrlWidth()));
        cv.put("card_image_height", Integer.valueOf(article.getCardIMageUrlHeight()));
        cv.put("category", article.getCategory());
        cv.put("context_id", article.getContextId());
        cv.put("additional_image_one", article.getAdditionalImageOneUrl());
        cv.put("additional_image_two", article.getAdditionalImageTwoUrl());
        cv.put("additional_image_width", Integer.valueOf(article.getAdditionalImageWidth()));
        cv.put("additional_image_height", Integer.valueOf(article.getAdditionalImageHeight()));
        cv.put("poll_id", article.getPollId());
        cv.put("author_id", article.getAuthorId());
        return cv;
    }

    /*
     *
     * ContentProviderHelper method implementations
     *
     */

    @Override
    public int insertBreakingNews(List<BreakingNews> breakingNews) {
        if (breakingNews == null || breakingNews.isEmpty()) {
            return 0;
        }

        int breakingNewsSize = breakingNews.size();
        List<ContentValues> breakingNewsCVs = new ArrayList<ContentValues>(breakingNewsSize);
        BreakingNews breakingNewsItem;
        for (int i = 0; i < breakingNewsSize; i++) {
            breakingNewsItem = breakingNews.get(i);
            ContentValues cv = new ContentValues();
            cv.put("id", breakingNewsItem.getId());
            cv.put("title", breakingNewsItem.getTitle());
            cv.put("link", breakingNewsItem.getLink());
            cv.put("developing_stories", breakingNewsItem.getRawDevelopingStories());
            cv.put("revision", breakingNewsItem.getRevision());
            cv.put("severity", breakingNewsItem.getSeverity());
            cv.put("type", breakingNewsItem.getType());
            cv.put("creation_time", breakingNewsItem.getCreationTime());

            breakingNewsCVs.add(cv);
        }

        // The list is copied into an exactly sized array because bulkInsert takes an array.
        ContentValues[] breakingNewsValues = new ContentValues[breakingNewsCVs.size()];
        breakingNewsCVs.toArray(breakingNewsValues);
        return contentResolver.bulkInsert(StreamProvider.BREAKING_NEWS_URI, breakingNewsValues);
    }

    /**
     * Inserts one comment-meta row per entry, keyed by context_id, and returns the insert count; a
     * null or empty list gives 0.
     */
    @Override
    public int insertCommentMetaData(List<CommentMeta> commentMetaData) {
        if (commentMetaData != null && !commentMetaData.isEmpty()) {
            int metaDataSize = commentMetaData.size();
            ContentValues[] metaDataCVs = new ContentValues[metaDataSize];

            CommentMeta metaData;
            for (int i = 0; i < metaDataSize; i++) {
                metaData = commentMetaData.get(i);
                ContentValues cv = new ContentValues();
                cv.put("context_id", metaData.getContextId());
                cv.put("is_enabled", Boolean.valueOf(metaData.isEnabled()));
                cv.put("count", Integer.valueOf(metaData.getCount()));
                // next_uri and prev_uri are set only when present, so a missing link leaves the
                // column out of the row instead of writing an explicit null.
                if(metaData.getNextUri() != null){
                    cv.put("next_uri", metaData.getNextUri());
                }
                if(metaData.getPreviousUri() != null){
                    cv.put("prev_uri", metaData.getPreviousUri());
                }

                metaDataCVs[i] = cv;
            }

            return contentResolver.bulkInsert(StreamProvider.COMMENT_META_URI, metaDataCVs);
        }

        return 0;
    }

    /**
     * Writes one poll row per entry. A null poll or a null poll id still adds an empty
     * ContentValues at that position, so the array length always equals the list size.
     */
    @Override
    public int insertPollData(List<PollData> pollData) {
        if (pollData == null || pollData.isEmpty()) {
            return 0;
        }

        int pollDataSize = pollData.size();
        ContentValues[] pollDataCVs = new ContentValues[pollDataSize];

        PollData poll;
        for (int i = 0; i < pollDataSize; i++) {
            poll = pollData.get(i);
            ContentValues cv = new ContentValues();

            // If poll is Null then simply insert blank values
            if (poll != null && poll.getPollid() != null) {
                cv.put("poll_id", poll.getPollid());
                cv.put("title", poll.getTitle());

                if (poll.getPollchoice1() != null) {
                    cv.put("choice_id_one", Integer.valueOf(poll.getPollchoice1().getChoiceId()));
                    cv.put("choice_text_one", poll.getPollchoice1().getChoiceString());
                }

                if (poll.getPollchoice2() != null) {
                    cv.put("choice_id_two", Integer.valueOf(poll.getPollchoice2().getChoiceId()));
                    cv.put("choice_text_two", poll.getPollchoice2().getChoiceString());
                }

                // Percentages are derived only when both choices exist, and the second is 100
                // minus the first, so the two always add up to 100.
                if (poll.getPollchoice1() != null && poll.getPollchoice2() != null) {
                    int pollStat1 = poll.getPollchoice1().getChoiceCount();
                    int pollStat2 = poll.getPollchoice2().getChoiceCount();
                    int pollPercent1 = 0;
                    if ((pollStat1 + pollStat2) != 0) {
                        // Integer division rounds down: counts 1 and 2 give 100/3 = 33 and 67.
                        // When both counts are 0 the guard skips the division, and the result is 0
                        // and 100.
                        pollPercent1 = (pollStat1 * 100) / (pollStat1 + pollStat2);
                    }

                    cv.put("choice_percent_one", Integer.valueOf(pollPercent1));
                    cv.put("choice_percent_two", Integer.valueOf(100 - pollPercent1));
                }
            }
            pollDataCVs[i] = cv;
        }

        return contentResolver.bulkInsert(StreamProvider.POLL_URI, pollDataCVs);
    }

    /**
     * Writes one author row per entry and returns the author insert count. For each author with an
     * id, its social aliases are bulk-inserted first, in a separate call per author. A null author
     * or a null id gives an empty row at that index.
     */
    @Override
    public int insertAuthorData(List<AuthorData> authorData) {
        if (authorData == null || authorData.isEmpty()) {
            return 0;
        }

        final int authorDataSize = authorData.size();
        final ContentValues[] authorDataCVs = new ContentValues[authorDataSize];

        AuthorData author;
        for (int index = 0; index < authorDataSize; index++) {
            author = authorData.get(index);
            final ContentValues cv = new ContentValues();

            // If author is Null then simply insert blank values
            if (author != null && author.getAuthorId() != null) {
                cv.put("author_id", author.getAuthorId());
                if (author.getAuthorBio() != null) {
                    cv.put("author_bio", author.getAuthorBio());
                }
                if (author.getAuthorName() != null) {
                    cv.put("author_name", author.getAuthorName());
                }
                if (author.getAuthorTitle() != null) {
                    cv.put("author_title", author.getAuthorTitle());
                }
                if (author.getProfileImageUrl() != null) {
                    cv.put("author_profile_url", author.getProfileImageUrl());
                }
                if (author.getSignatureImageUrl() != null) {
                    cv.put("author_sign_url", author.getSignatureImageUrl());
                }
                if (author.getBackgroundImageUrl() != null) {
                    cv.put("author_bg_url", author.getBackgroundImageUrl());
                }
                // The alias insert count is discarded, and aliases are written before the author
                // rows because the batch below runs after the loop.
                insertAuthorSocialAliasData(author.getAuthorSocialAliasList(), author.getAuthorId());
            }
            authorDataCVs[index] = cv;
        }

        return contentResolver.bulkInsert(StreamProvider.AUTHOR_URI, authorDataCVs);
    }

    /**
     * Returns the entities attached to an article with the current user's status where one exists.
     * Rows with a null entities.username are also included. The result is ordered by
     * article_entities._id.
     */
    @Override
    public List<UserInterest> getUserInterests(String cid) {
        List<UserInterest> entities = new ArrayList<UserInterest>();

        Cursor cursor = null;
        String username = getUsername();

        // get user interests for entities set in status table as well
        // as entities returned by cloud, default status is empty
        String whereClause = "article_entities.cid = ? and (entities.username = ? or entities.username is null)";
        try {
            cursor = contentResolver.query(StreamProvider.ARTICLE_ENTITY_URI,
                    EntityQuery.ARTICLE_ENTITY_COLS,
                    whereClause,
                    new String[] { cid, username }, "article_entities._id");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The three columns are passed positionally as term, label and status,
                    // following EntityQuery's order.
                    entities.add(new UserInterest(cursor.getString(0), cursor.getString(1), cursor
                            .getString(2)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entities;
    }

    /**
     * Returns the aliases for one author, sorted by alias_type. It is empty when the author has
     * none or the cursor is null.
     */
    @Override
    public List<AuthorSocialAlias> getAuthorSocialAliases(String authorId) {
        List<AuthorSocialAlias> entities = new ArrayList<AuthorSocialAlias>();

        Cursor cursor = null;
        String whereClause = "author_alias.author_id = ? ";
        try {
            cursor = contentResolver.query(StreamProvider.AUTHOR_SOCIAL_ALIAS_URI,
                    AuthorSocialAliasQuery.AUTHOR_SOCIAL_ALIAS_COLS,
                    whereClause,
                    new String[] { authorId }, "author_alias.alias_type");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Positions 1, 2 and 3 are alias_type, alias_url and alias_handle, passed in
                    // that order to the constructor.
                    entities.add(new AuthorSocialAlias(cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entities;
    }

    /**
     * Builds an entity row holding only cid, term and label. The interest's status is not stored
     * here; per-user status goes through putUserInterest.
     */
    private ContentValues createContentValues(String cid, UserInterest entity)
    {
        ContentValues cv = new ContentValues();
        cv.put("cid", cid);
        cv.put("term", entity.getTerm());
        cv.put("label", entity.getLabel());

        return cv;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateInflatedStatus(List<Content> contents, int status, String category)
    {
        if (contents == null || contents.size() < 1) {
            return;
        }

        int numRecords = contents.size();
        ContentValues cv = new ContentValues();
        cv.put("status", Integer.valueOf(status));

        StringBuilder where = new StringBuilder();
        where.append("category")
            .append("=? and (");

        // One slot per content plus slot 0 for the category. Example: two contents give
        // "category=? and (cid=? or cid=? )" with the arguments category, uuid1 and uuid2.
        String[] selectionArgs = new String[numRecords + 1];
        selectionArgs[0] = category;

        for (int i = 0; i < numRecords; i++) {
            if (i == 0) {
                where.append("cid=? ");
            } else {
                where.append("or ").append("cid=? ");
            }
            selectionArgs[i + 1] = contents.get(i).getUuid();
        }
        where.append(')');

        contentResolver.update(
                StreamProvider.STREAM_URI,
                cv,
                where.toString(), selectionArgs);
    }

    @Override
    public void tryInitializingContentProvider(){
        // Runs a synchronous no-op delete so the provider is set up before it is read from
        contentResolver.delete(StreamProvider.STREAM_URI, "cid =?", new String[] {"dummyRecordId"});
    }

    /**
     * With a policy, it deletes stream rows using a selection made of the policy's column name
     * followed by its operator text, with getDbValue as the only argument. Without a policy, it
     * trims to the current category filters, and does nothing if there are none. Both branches
     * finish by purging orphaned rows.
     */
    @Override
    public void trimStream(DoublePlayDbTrimPolicy dbTrimPolicy) {
        if (dbTrimPolicy != null) {
            // No "?" is added here, so the operator text must supply the placeholder that the
            // single selection argument binds to.
            String dbSelection = dbTrimPolicy.getColumnName().getValue() + " " + dbTrimPolicy.getDBOperator().getOperator();
            contentResolver.delete(StreamProvider.STREAM_URI, dbSelection, new String[]{dbTrimPolicy.getDbValue()});
            syncTables();
        } else {
            CategoryFilters categoryFilters = CategoryManager.getInstance().getCurrentCategoryFilters();
            if(categoryFilters != null){
                trimStream(categoryFilters.toDbValue(), categoryFilters.toFeaturedCardDbValue());
            }
        }
    }

    /**
     * Deletes the current user's stream rows except the first 20 by rank in category, and except
     * any row in "SAVED" or featureCategory. The user's rows in other categories are removed as
     * well. Example: 35 rows in category leaves the 20 lowest-ranked ones plus the saved and
     * featured rows.
     */
    private void trimStream(String category, String featureCategory) {
        String username = getUsername();
        contentResolver.delete(StreamProvider.STREAM_URI,
                "_id NOT IN (SELECT _id FROM stream WHERE category = ? and username = ? " +
                        "ORDER BY rank LIMIT ?) " +
                        "and _id NOT IN (SELECT _id FROM stream WHERE category = ? OR category = ?) " +
                        "and username = ?",
                new String[]{category, username, String.valueOf(20), "SAVED", featureCategory, username});
        // Runs after the delete so that articles, comments and entities of the removed rows are
        // purged too.
        syncTables();
    }

    /**
     * Builds a Content from a cursor positioned on an ArticleQuery row, reading each field by its
     * index. The saved flag is true when the mysaves.category column is not blank. The flags
     * control whether raw content is copied and whether a nested getUserInterests query is run for
     * the uuid.
     */
    private Content buildArticleContent(Cursor c, boolean fromCompositeRequest, boolean filterForFeed) {
        Content item = new Content.Builder().id(c.getString(0))
                .uuid(c.getString(1))
                .title(c.getString(2))
                .link(c.getString(3))
                .type(c.getString(4))
                .publisher(c.getString(6))
                .published(c.getLong(5))
                .summary(c.getString(7))
                .summarySource(c.getString(8))
                .hostedType(c.getString(9))
                .cinemagraphUrl(c.getString(15))
                .cinemagraphPlayFrequency(c.getInt(16))
                .thumbnailUrl(c.getString(10))
                .cardImageUrl(c.getString(11))
                .originalImageUrl(c.getString(13))
                .isSaved(StringUtils.isNotBlank(c.getString(12)))
                .contentString(c.getString(17))
                .category(c.getString(18))
                .cardImageUrlHeight(c.getInt(20))
                .cardImageUrlWidth(c.getInt(19))
                .contextId(c.getString(21))
                .author(c.getString(26))
                .build();

        if(filterForFeed){
            item.setRawContent(c.getString(14));
        }

        // Composite requests skip the extra entity query. Otherwise the query runs only when a
        // uuid exists to look interests up by.
        if(!fromCompositeRequest){
            if(item.getUuid() != null){
                item.setUserInterests(getUserInterests(item.getUuid()));
            }
        }

        return item;
    }

    /**
     * Builds one alias row per entry, using the parent authorId for each. Null aliases, or aliases
     * without a type, become empty rows at that index. Handle and URL are set only when present.
     * It returns the insert count, or 0 for null or empty input.
     */
    private int insertAuthorSocialAliasData(final List<AuthorSocialAlias> authorSocialAliasData, String authorId) {
        if (authorSocialAliasData == null || authorSocialAliasData.isEmpty()) {
            return 0;
        }

        final int authorSocialAliasDataSize = authorSocialAliasData.size();
        final ContentValues[] authorAliasDataCVs = new ContentValues[authorSocialAliasDataSize];

        AuthorSocialAlias authorAlias;
        for (int index = 0; index < authorSocialAliasDataSize; index++) {
            authorAlias = authorSocialAliasData.get(index);
            final ContentValues cv = new ContentValues();

            if(authorAlias != null && authorAlias.getAliasType() != null){
                cv.put("author_id", authorId);
                cv.put("alias_type", authorAlias.getAliasType());
                if(authorAlias.getAliasHandle() != null) {
                    cv.put("alias_handle", authorAlias.getAliasHandle());
                }
                if(authorAlias.getAliasUrl() != null) {
                    cv.put("alias_url", authorAlias.getAliasUrl());
                }
            }
            authorAliasDataCVs[index] = cv;
        }
        return contentResolver.bulkInsert(StreamProvider.AUTHOR_SOCIAL_ALIAS_URI, authorAliasDataCVs);
    }

    /**
     * Returns null rather than an empty list when the article has no user interests;
     * bulkInsertContents relies on the null check.
     */
    private List<ContentValues> createEntityCvs(Content article)
    {
        List<ContentValues> contentValues = null;
        List<UserInterest> entities = article.getUserInterests();

        if(entities != null && entities.size() > 0)
        {
            contentValues = new ArrayList<ContentValues>();
            for(UserInterest entity : entities)
            {
                ContentValues cv = createContentValues(article.getUuid(), entity);
                contentValues.add(cv);
            }
        }

        return contentValues;
    }

    /**
     * Returns 0 for null or empty input before any rank query or insert runs; otherwise it returns
     * the provider's insert count.
     */
    private int bulkInsertStreamIds(List<String> cids, String category, boolean isInflated, boolean isAppending) {
        if (cids == null || cids.size() == 0) {
            return 0;
        }

        ContentValues[] values = prepareStreamIdsContentValues(cids, category, isInflated, isAppending);
        return contentResolver.bulkInsert(StreamProvider.STREAM_URI, values);
    }

    /**
     * Same guard as bulkInsertStreamIds, but built from Content objects so that inflated rows can
     * carry the published time.
     */
    private int bulkInsertStreamContent(List<Content> contents, String category, boolean isInflated, boolean isAppending) {
        if (contents == null || contents.size() == 0) {
            return 0;
        }

        ContentValues[] values = prepareStreamContentItems(contents, category, isInflated, isAppending);
        return contentResolver.bulkInsert(StreamProvider.STREAM_URI, values);
    }

    /**
     * The starting rank is computed once, and row i gets rank + i, so the batch keeps the list
     * order. Inflated rows get status "2", type "item" and the published time; others get status
     * "0" and type "more_item" with no time.
     */
    private ContentValues[] prepareStreamContentItems(List<Content> contents, String category, boolean isInflated,
                                                      boolean isAppending) {
        int contentSize = contents.size();
        int rank = getRank(contentSize, isAppending);
        String username = getUsername();
        ContentValues[] values = new ContentValues[contentSize];

        for(int i = 0; i < contentSize; i++) {
            if(isInflated) {
                values[i] = getStreamContentValue(contents.get(i).getUuid(), username, category,
                                                    rank + i, "2",
                                                                                "item");
                values[i].put(StreamColumns.CONTENT_PUBLISHED_TIME.getValue(), Long.valueOf(contents.get(i).getPublished()));
            }
            else {
                values[i] = getStreamContentValue(contents.get(i).getUuid(), username, category,
                                                    rank + i, "0",
                                                                                "more_item");
            }
        }

        return values;
    }

    /**
     * Same ranking and status scheme as prepareStreamContentItems, but for bare cids, so no
     * published time is written even for inflated rows.
     */
    private ContentValues[] prepareStreamIdsContentValues(List<String> cids, String category, boolean isInflated,
                                                            boolean isAppending) {
        int rank = getRank(cids.size(), isAppending);
        String username = getUsername();
        int numRecords = cids.size();
        ContentValues[] values = new ContentValues[numRecords];

        for (int i = 0; i < numRecords; i++) {
            if(isInflated) {
                values[i] = getStreamContentValue(cids.get(i), username, category,
                                                    rank + i, "2",
                                                                                "item");
            }
            else {
                values[i] = getStreamContentValue(cids.get(i), username, category,
                                                    rank + i, "0",
                                                                                "more_item");
            }
        }

        return values;
    }

    /**
     * Appending starts one past the table's maximum rank. Prepending starts contentSize below the
     * minimum, so the last new row sits just under the old minimum. Example: minimum 0 and 4 rows
     * give ranks -4 to -1.
     */
    private int getRank(int contentSize, boolean isAppending) {
        return isAppending ? getMaxRank() + 1 : getMinRank() - contentSize;
    }

    /**
     * Column names come from StreamColumns. The status is written as a string, as in the other
     * inserts in this class.
     */
    private ContentValues getStreamContentValue(String cid, String username, String category,
                                                int rank, String inflateStatus, String type) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(StreamColumns.CONTENT_ID.getValue(), cid);
        contentValue.put(StreamColumns.USERNAME.getValue(), username);
        contentValue.put(StreamColumns.CONTENT_CATEGORY.getValue(), category);
        contentValue.put(StreamColumns.CONTENT_RANK.getValue(), Integer.valueOf(rank));
        contentValue.put(StreamColumns.INFLATE_STATUS.getValue(), inflateStatus);
        contentValue.put(StreamColumns.CONTENT_TYPE.getValue(), type);

        return contentValue;
    }

    /**
     * Returns the lowest rank among the user's uninflated rows in the category, or null when there
     * are none. The "LIMIT 1" is appended through the sort-order argument, because query has no
     * separate limit parameter.
     */
    private Integer findFirstUninflatedRank(String category) {
        String username = getUsername();
        Cursor c = null;
        Integer nextUnfetchedRank = null;

        try {
            c = contentResolver
                    .query(StreamProvider.STREAM_URI, new String[] { "rank" },
                            "category = ? and status = ? and username = ?",
                            new String[] {
                                    category,
                                    "0",
                                    username},
                            "rank LIMIT 1");

            if (c != null && c.moveToFirst()) {
                nextUnfetchedRank = c.getInt(0);
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }

        return nextUnfetchedRank;
    }

    /**
     * The caller owns the returned cursor. It uses the same URI as queryArticleCursor and differs
     * only in the StreamQuery projection.
     */
    private Cursor queryStreamCursor(String selection, String[] selectionArguments, String sortOrder) {
        return contentResolver.query(StreamProvider.STREAM_CONTENT_URI,
                                     StreamQuery.STREAM_CONTENT_COLS,
                                     selection, selectionArguments, sortOrder);
    }

    /**
     * Uses the ArticleContentQuery projection on the joined stream-content URI; the returned
     * cursor is not closed here.
     */
    private Cursor queryArticleCursor(String selection, String[] selectionArguments, String sortOrder) {
        return contentResolver.query(StreamProvider.STREAM_CONTENT_URI,
                                     ArticleContentQuery.ARTICLE_CONTENT_COLS,
                                     selection, selectionArguments, sortOrder);
    }

    private void syncTables() {
        // Delete article, comment and entity records no longer referenced by the stream
        contentResolver.delete(StreamProvider.ARTICLE_URI,
                "cid NOT IN " + STREAM_CID_SELECT,
                null);

        // Comment metadata is matched by context_id against stream cids, so a comment row survives
        // only while its context id equals a cid still in the stream.
        contentResolver.delete(StreamProvider.COMMENT_META_URI,
                "context_id NOT IN " + STREAM_CID_SELECT,
                null);

        contentResolver.delete(StreamProvider.ARTICLE_ENTITY_URI,
                "cid NOT IN " + STREAM_CID_SELECT,
                null);
    }

    /**
     * The username is read fresh on every call, so rows are written and filtered under whichever
     * account is current at that moment. A single public call may read it more than once through
     * its helpers.
     */
    private String getUsername() {
        return DoublePlay.getInstance().getAccountManagerAdapter().getUserName();
    }
}
