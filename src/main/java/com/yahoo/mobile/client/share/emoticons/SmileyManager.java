package com.yahoo.mobile.client.share.emoticons;

import com.yahoo.mobile.client.android.libs.customviews.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the emoticons: maps each smiley drawable (R.drawable.smileyN) to its SmileySpec,
 * whose id is N (the emoticon's number on the server, used in its URL). Built lazily from the
 * drawable resource names.
 */
public class SmileyManager {
    private static final String PREFIX = "smiley";
    private static SmileyManager sInstance;

    private final Map<Integer, SmileySpec> mByDrawable = new HashMap<Integer, SmileySpec>();
    private final Map<Integer, SmileySpec> mById = new HashMap<Integer, SmileySpec>();

    public static synchronized SmileyManager getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyManager();
        }
        return sInstance;
    }

    private SmileyManager() {
        for (Field f : R.drawable.class.getFields()) {
            String name = f.getName();
            if (!name.startsWith(PREFIX)) {
                continue;
            }
            try {
                int id = Integer.parseInt(name.substring(PREFIX.length()));
                int drawableId = f.getInt(null);
                SmileySpec spec = new SmileySpec(id, drawableId, null);
                mByDrawable.put(drawableId, spec);
                mById.put(id, spec);
            } catch (NumberFormatException ignored) {
                // not an emoticon drawable (e.g. "smiley_button")
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /** The smiley shown by the drawable, or null when the drawable is not an emoticon. */
    public SmileySpec getSmileyFromDrawableId(int drawableId) {
        return mByDrawable.get(drawableId);
    }

    /** The smiley with the given number, or null. */
    public SmileySpec getSmileyFromId(int id) {
        return mById.get(id);
    }
}
