/*
 * Immutable menu entry holding a menu id, label and drawable resource ids and an intent, plus
 * static helpers that return a new list of buttons without the entries whose menu id is in a given
 * set.
 */
package com.yahoo.citizen.android.ui;

import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;

import java.util.List;
import java.util.Set;

public class MenuButton {

    private final short menuId ;
    private final int labelId ;
    private final int drawableId ;
    private final YCSIntent intent ;

    public MenuButton(short menuId, int labelId, int drawableId, YCSIntent intent) {
        this.menuId = menuId ;
        this.labelId = labelId ;
        this.drawableId = drawableId ;
        this.intent = intent ;
    }

    public short getMenuId() {
        return menuId;
    }

    public int getLabelId() {
        return labelId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public YCSIntent getIntent() {
        return intent;
    }

    /**
     * Wraps the single id in a set and delegates to removeIds.
     */
    public static List<MenuButton> removeId(List<MenuButton> buttons, short id) {
        return removeIds(buttons, Sets.newHashSet(id)) ;
    }

    public static List<MenuButton> removeIds(List<MenuButton> buttons, Set<Short> ids) {
        // Removals go to newButtons while the loop walks buttons, so the iterated list is never
        // modified mid-loop; each match is removed from newButtons by equality.
        List<MenuButton> newButtons = Lists.newArrayList(buttons);
        for (MenuButton button : buttons) {
            if (ids.contains(button.getMenuId())) {
                newButtons.remove(button);
            }
        }
        return newButtons;
    }
}
