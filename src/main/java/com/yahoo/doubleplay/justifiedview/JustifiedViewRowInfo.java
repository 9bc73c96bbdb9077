/*
 * Holds the ordered cells of one laid-out row.
 */
package com.yahoo.doubleplay.justifiedview;

import java.util.ArrayList;

public class JustifiedViewRowInfo {
    ArrayList<JustifiedViewCellInfo> arrayJustifiedViewInfo = new ArrayList<JustifiedViewCellInfo>();

    public ArrayList<JustifiedViewCellInfo> getArrayJustifiedViewInfo() {
        return arrayJustifiedViewInfo;
    }

    /**
     * After layout, every cell in a row has the same height, because all were scaled to the target
     * height and then by one shared ratio. The first cell therefore stands for the row, and an
     * empty row reports 0.
     */
    public double getRowHeight(){
        return arrayJustifiedViewInfo.size() > 0 ? arrayJustifiedViewInfo.get(0).getJustifiedDimension().getHeight() : 0;
    }
}
