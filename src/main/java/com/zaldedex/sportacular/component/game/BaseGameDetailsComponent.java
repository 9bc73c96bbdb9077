/*
 * Abstract base for the game-details view components; it adds no behaviour of its own and passes
 * each of the three standard view constructor forms straight through to its parent.
 */
package com.zaldedex.sportacular.component.game;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.android.activities.base.BaseSportacularComponent;

public abstract class BaseGameDetailsComponent extends BaseSportacularComponent {

    //
    // Construction
    //
    public BaseGameDetailsComponent(Context context) {
        super(context);
    }

    public BaseGameDetailsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGameDetailsComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
