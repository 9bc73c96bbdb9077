package com.yahoo.android.sharing;

/**
 * A text share (title, summary, subject and url): YShareAssist offers the text/plain targets
 * for it.
 */
public class ShareTextItemBean extends ShareItemBean {
}
