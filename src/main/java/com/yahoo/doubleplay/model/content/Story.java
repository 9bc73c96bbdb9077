package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.io.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that holds data for a News Item.
 */
public class Story implements BaseModel {

    /**
     * generated serial version uid
     */
    private static final long serialVersionUID = 6032618264966425399L;

    /**
     * The title of the story.
     */
    private String title;

    /**
     * The date the story was published
     */
    private String published;

    /**
     * A short summary.
     */
    private String summary;

    /**
     * Source of the summary.
     */
    private String summary_source;

    /**
     * Body of the story.
     */
    private String content;

    /**
     * Author's name.
     */
    private String author;

    /**
     * Source of the story.
     */
    private String credit;

    /**
     * ID of the source.
     */
    private String provider_id;

    /**
     * An unique ID for each news item.
     */
    private String uuid;

    /**
     * The content ID of the story.
     */
    private String id;

    /**
     * The copyright notice.
     */
    private String copyright;

    /**
     * The dateline.
     */
    private String dateline;

    /**
     * The credit alias.
     */
    private String credit_alias;

    /**
     * Type of the story.
     */
    private String type;

    /**
     * The content item of the story.
     */
    private Content contentItem;

    /**
     * Constructor for a new News Item
     * 
     * @param id
     * @param uuid
     * @param title
     * @param published
     * @param summary
     * @param summarySource
     * @param content
     * @param author
     * @param credit
     * @param provider_id
     */
    public Story(String id, String uuid, String title, String published, String summary,
        String summarySource, String content, String author, String credit, String provider_id) {
        // Argument order differs from field order: id comes first and uuid second.
        this.id = id;
        this.title = title;
        this.published = published;
        this.summary = summary;
        this.summary_source = summarySource;
        this.content = content;
        this.author = author;
        this.credit = credit;
        this.provider_id = provider_id;
        this.uuid = uuid;
    }

    /**
     * Constructor for Story
     */
    public Story() {
    }

    /**
     * Wraps a listing entry. Only the content ID and uuid are copied, and both stay null when the
     * entry is null.
     */
    public Story(Content contentEntry) {
        this.contentItem = contentEntry;
        if (contentEntry != null) {
            this.id = contentEntry.getCid();
            this.uuid = contentEntry.getUuid();
        }
    }

    /**
     * The detail's content is a JSON string wrapping a "content" object. On a parse failure only
     * content is cleared, and fields filled before the failure remain.
     */
    public Story(ContentDetail rawContentDetail) {
        uuid = rawContentDetail.getUuid();
        type = rawContentDetail.getType();
        try {
            // The uuid in the JSON overwrites the one taken from the detail. type is not read from
            // the JSON and keeps the detail's value.
            fillFromJson(new JSONObject(rawContentDetail.getContent()));
        } catch (JSONException e) {
            content = null;
        }
    }

    /**
     * Copies all fields except the type from the given story.
     * 
     * @param newsItem
     */
    public void clone(Story newsItem) {
        // This is a shallow copy, so contentItem ends up shared between the two stories.
        this.title = newsItem.title;
        this.published = newsItem.published;
        this.summary = newsItem.summary;
        this.summary_source = newsItem.summary_source;
        this.content = newsItem.content;
        this.author = newsItem.author;
        this.credit = newsItem.credit;
        this.provider_id = newsItem.provider_id;
        this.uuid = newsItem.uuid;
        this.copyright = newsItem.copyright;
        this.dateline = newsItem.dateline;
        this.credit_alias = newsItem.credit_alias;
        this.id = newsItem.id;
        this.contentItem = newsItem.contentItem;
    }

    /**
     * Get the title of this story
     * 
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the published date of this story
     * 
     * @return the published date
     */
    public String getPublished() {
        return published;
    }

    /**
     * Get the summary of this story
     * 
     * @return the summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Get the summary's source of this story
     * 
     * @return the summary source
     */
    public String getSummaySource() {
        return summary_source;
    }

    /**
     * Get the content of this story
     * 
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * Get the author of this story
     * 
     * @return the author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Get the credit of this story
     * 
     * @return the credit
     */
    public String getCredit() {
        return credit;
    }

    /**
     * Get the provider ID of this story
     * 
     * @return the provider ID
     */
    public String getProviderId() {
        return provider_id;
    }

    /**
     * @return the dateline
     */
    public String getDateline() {
        return dateline;
    }

    /**
     * @return the copyright
     */
    public String getCopyright() {
        return copyright;
    }

    public String getCreditAlias() {
        return credit_alias;

    }

    /**
     * Get the content ID of this story
     * 
     * @return the content ID
     */
    public String getCid() {
        // Backed by the id field, which is filled from "id" in the JSON or from the content's cid.
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * The type has its own setter because neither fillFromJson nor clone changes it.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the contentItem
     */
    public Content getContentItem() {
        return contentItem;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // org.json's getJSONObject throws JSONException when "content" is missing or is not an
            // object. Story(ContentDetail) catches that and clears content.
            JSONObject content = jsonObject.getJSONObject("content");
            if (content != null) {
                title = JsonUtils.getString(content, "title");
                published = JsonUtils.getString(content, "published");
                summary = JsonUtils.getString(content, "summary");
                summary_source = JsonUtils.getString(content, "summary_source");
                // The local content object shadows the field, so the field has to be reached
                // through this.
                this.content = JsonUtils.getString(content, "content");
                author = JsonUtils.getString(content, "author");
                credit = JsonUtils.getString(content, "credit");
                provider_id = JsonUtils.getString(content, "provider_id");
                // Every listed field is reread on each fill. type and contentItem are not touched.
                uuid = JsonUtils.getString(content, "uuid");
                copyright = JsonUtils.getString(content, "copyright");
                dateline = JsonUtils.getString(content, "dateline");
                credit_alias = JsonUtils.getString(content, "credit_alias");
                id = JsonUtils.getString(content, "id");
            }
        }

    }
}
