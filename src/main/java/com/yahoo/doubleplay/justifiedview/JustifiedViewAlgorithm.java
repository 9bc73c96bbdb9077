/*
 * Lays out images in rows that fill a fixed width, as in a justified photo grid.
 */
package com.yahoo.doubleplay.justifiedview;

import java.util.ArrayList;

public class JustifiedViewAlgorithm {

    /**
     * Three passes that change each cell's justified dimension in place. First, every cell is
     * scaled to targetRowHeight and cells are packed greedily into rows. Then a short trailing row
     * is merged into the row before it. Last, each row is scaled so its cells plus margins fill
     * rowWidth exactly. Empty input returns a single empty row.
     */
    public ArrayList<JustifiedViewRowInfo> arrayJustifiedRowsArrangementFromJustifiedViewCells
            (ArrayList<JustifiedViewCellInfo> arrayJustifiedViewCells,
             double rowWidth,
             double targetRowHeight,
             double rowWidthCutOffDiff,
             int minimumCellsEachRow,
             double horizontalMargin){
        ArrayList<JustifiedViewRowInfo> arrayRows = new ArrayList<JustifiedViewRowInfo>();

        JustifiedViewRowInfo currentRowInfo = new JustifiedViewRowInfo();
        arrayRows.add(currentRowInfo);

        double combinedImagesWidth = 0;
        for(JustifiedViewCellInfo cellInfo : arrayJustifiedViewCells) {
            // Keeps the aspect ratio: a 400x300 image with target height 150 gets ratio 0.5, which
            // makes it 200x150.
            double imageResizeRatio = targetRowHeight / cellInfo.getOriginalDimension().getHeight();
            cellInfo.setJustifiedSizeToSizeMultipliedByRatio(cellInfo.getOriginalDimension(), imageResizeRatio);
            // The width is tested before this cell is added, so the cell that crosses the
            // threshold stays in its row. With rowWidth 1000, cutoff 100 and widths 400, 400, 300,
            // the sums go 400, 800, then 1100; the next cell opens a new row.
            if (combinedImagesWidth < rowWidth - rowWidthCutOffDiff ||
                    currentRowInfo.getArrayJustifiedViewInfo().size() < minimumCellsEachRow) {
                combinedImagesWidth += cellInfo.getJustifiedDimension().getWidth();
            } else {
                // The new row's running width starts with the width of the cell that opens it.
                combinedImagesWidth = cellInfo.getJustifiedDimension().getWidth();
                currentRowInfo = new JustifiedViewRowInfo();
                arrayRows.add(currentRowInfo);
            }
            currentRowInfo.getArrayJustifiedViewInfo().add(cellInfo);
        }

        // Only the last row can hold fewer than minimumCellsEachRow; when it does, it is merged
        // into the previous row, which can make that row wider than normal. A lone row is kept as
        // it is.
        if(arrayRows.size() > 1 && currentRowInfo.getArrayJustifiedViewInfo().size() < minimumCellsEachRow){
            //join with previous row
            JustifiedViewRowInfo previousRowInfo = arrayRows.get(arrayRows.size() - 2);
            previousRowInfo.getArrayJustifiedViewInfo().addAll(currentRowInfo.getArrayJustifiedViewInfo());
            arrayRows.remove(arrayRows.size() - 1);
        }

        for (JustifiedViewRowInfo justifiedViewRowInfo: arrayRows) {
            double rowImagesCombinedWidth = 0;
            for (JustifiedViewCellInfo imageModel : justifiedViewRowInfo.getArrayJustifiedViewInfo()) {
                rowImagesCombinedWidth += imageModel.getJustifiedDimension().getWidth();
            }

            // Space left after the n-1 gaps, divided by the row's combined width. With rowWidth
            // 1000, 3 cells, margin 10 and widths summing to 1100, the ratio is 980/1100, about
            // 0.891. Heights of 150 become about 133.6.
            double widthDiffFromTableWidthRatio = (rowWidth - (justifiedViewRowInfo.getArrayJustifiedViewInfo().size() - 1) * horizontalMargin) / rowImagesCombinedWidth;
            for (JustifiedViewCellInfo imageModel : justifiedViewRowInfo.getArrayJustifiedViewInfo()) {
                // Scales the already justified size, not the original size, so it builds on the
                // target-height step.
                imageModel.setJustifiedSizeToSizeMultipliedByRatio(imageModel.getJustifiedDimension(), widthDiffFromTableWidthRatio);
            }
        }

        return arrayRows;
    }
}
