/*
 * Wraps an existing view rather than inflating one, and builds its LayoutUtl helper from itself in
 * the constructor.
 */
package com.yahoo.citizen.android.core.comp;

import android.content.Context;
import android.view.View;

import com.yahoo.citizen.android.core.util.LayoutUtl;

@Deprecated
public class CtrlComponent extends Component {
    private LayoutUtl lutl;
    private View view;
    
    public CtrlComponent(Context context, View view) {
        super(context);
        this.view = view;
        this.lutl = new LayoutUtl(this);
    }
    
    public LayoutUtl lutl() {
        return lutl;
    }

    public View getView() {
        return view;
    }
}
