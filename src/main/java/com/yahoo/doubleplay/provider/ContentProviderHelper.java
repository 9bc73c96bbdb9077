/*
 * Declares the storage operations used over the stream database. These cover writing and reading
 * ordered content streams keyed by a stream id, the inflated status of stream entries, and
 * breaking news, author, comment-meta, poll and user-interest records. Saved items and stream
 * trimming driven by a DoublePlayDbTrimPolicy are also included. Most writers return an int, but
 * the shorter putStream forms and putContents return nothing.
 */
package com.yahoo.doubleplay.provider;

import android.database.Cursor;
import android.database.MergeCursor;

import com.yahoo.doubleplay.model.DoublePlayDbTrimPolicy;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.AuthorSocialAlias;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.model.content.CommentMeta;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.ContentId;
import com.yahoo.doubleplay.model.content.PollData;
import com.yahoo.doubleplay.model.content.UserInterest;

import java.util.List;

public interface ContentProviderHelper {

	/**
	 * putStream comes in three forms. Only the longest one, which takes both an append flag and an
	 * uninflated flag, returns an int.
	 */
	public void putStream(String streamId, List<Content> contents, List<ContentId> ids);

	public void putStream(String streamId, List<Content> contents, List<ContentId> ids, boolean append);

	public int putStream(String streamId, List<Content> contents, List<ContentId> ids, boolean append,
			boolean uninflated);

	public int getStreamSize(String streamId);

	public int getStreamSizeAfterId(String id, String uuid);

	public int getUninflatedStreamSizeAfterId(String streamId, String uuid);

	public Cursor getStreamCursor(String streamId);

	/**
	 * Article and big-top reads return a MergeCursor, which reads several cursors back as one
	 * sequence of rows.
	 */
	public MergeCursor getArticleCursor(String streamId);

	public MergeCursor getBigTopCursor(String streamId, String uuid);

	/**
	 * getIds takes a stream id, a uuid and a size, while removeIds takes a stream id together with
	 * a list of ContentId values.
	 */
	public List<ContentId> getIds(String streamId, String uuid, int size);

	public void removeIds(String streamId, List<ContentId> ids);

	public Content getContent(String uuid);

	public void updateInflatedStatus(List<Content> contents, int newInflatedStatus, String stream);

	public int getNumberUninflated(String streamId);

	public int appendToStream(String name, List<Content> contents);

	public List<BreakingNews> getBreakingNews(String messageType);

	public int insertBreakingNews(List<BreakingNews> breakingNews);

    public int insertAuthorData(List<AuthorData> authorData);

    public int insertCommentMetaData(List<CommentMeta> metaData);

    public int insertPollData(List<PollData> pollDataList);

    public List<AuthorSocialAlias> getAuthorSocialAliases(String aliasUrl);

	public List<UserInterest> getUserInterests(String filter);

	public int putUserInterest(UserInterest userInterest);

	public int putUserInterests(List<UserInterest> interests);

	public void putContents(List<Content> contents);

	public int putSavedItem(String uuid, boolean isSaved);

	public int deleteSavedItem(String uuid);

	public void trimStream(DoublePlayDbTrimPolicy policy);

	public void tryInitializingContentProvider();
}
