/*
 * Takes the item at the given position from an adapter view and casts it, unchecked, to an intent
 * and string pair.
 */
package com.zaldedex.sportacular.controller.view.listitem;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.citizen.common.lang.Pair;

public class IntentListItemView {

    public static final Pair<Intent,String> toPair(AdapterView<?> parent, View view, int position, long id) {
        return (Pair<Intent,String>) parent.getItemAtPosition(position);
    }

}
