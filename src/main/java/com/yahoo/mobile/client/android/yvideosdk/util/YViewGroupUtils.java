package com.yahoo.mobile.client.android.yvideosdk.util;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.yahoo.mobile.client.android.yvideosdk.callback.YOnViewContentsMovedListener;

/**
 * Utility methods for modifying properties of ViewGroups
 */
public class YViewGroupUtils {

    /**
     * Centers the viewToUpdate inside the container by modifying the size of the viewToUpdate.
     * This method uses the defaultWidth and defaultHeight parameters to set the initial size of the
     * viewToUpdate in order to fit it into the container.
     *
     * This method will not update the size of the viewToUpdate if either container or viewToUpdate
     * are null, or if container, defaultWidth, or defaultHeight have zero height or width.
     *
     * @param container This viewGroup contains the viewToUpdate
     * @param viewToUpdate This view will be updated to fit nicely inside the container. It should be
     *                     contained within it.
     * @param defaultWidth This width of the viewToUpdate, which was set either before or after its
     *                     instantiation. This value and defaultHeight are used to determine the
     *                     aspect ratio when resizing the viewToUpdate.
     * @param defaultHeight The height of the viewToUpdate, which was set either before or after its
     *                      instantiation. This value and defaultWidth are used to determine the
     *                      aspect ratio when resizing the viewToUpdate.
     * @return If the viewToUpdate was sized correctly, this method returns true. Otherwise, it returns
     * false.
     */
    public static boolean updateViewSizeToCenterInsideContainer(@Nullable ViewGroup container, @Nullable View viewToUpdate,
                                                                float defaultWidth, float defaultHeight) {

        // Aspect-fit example: a 1080x1920 container with a 16x9 default gives ratios 67.5 and
        // 213.3. Scaling by 67.5 gives 1080x607.5, which is stored as 1080x607.
        boolean didUpdateSize = false;
        if(container != null && viewToUpdate != null) {
            float width = (float) container.getWidth();
            float height = (float) container.getHeight();
            if (width > 0 && height > 0 && defaultWidth > 0 && defaultHeight > 0) {
                float widthRatio = width / defaultWidth;
                float heightRatio = height / defaultHeight;

                // The smaller ratio keeps both sides within the container while preserving the
                // default aspect ratio.
                float newScaleFactor = Math.min(widthRatio, heightRatio);

                float newwidth = defaultWidth * newScaleFactor;
                float newheight = defaultHeight * newScaleFactor;

                // These are the view's own params, whose class its parent decides. New params of
                // the same class are built so the parent accepts them. Margins and other fields of
                // the old params are not carried over.
                ViewGroup.LayoutParams parentOfViewToUpdateLayoutParams = viewToUpdate.getLayoutParams();
                if (parentOfViewToUpdateLayoutParams != null) {
                    ViewGroup.LayoutParams updatedLayoutParams;
                    // The first matching branch wins, so the ViewGroup.LayoutParams branch must
                    // stay last.
                    if (parentOfViewToUpdateLayoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams((int) newwidth, (int) newheight);
                        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        updatedLayoutParams = relativeParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof LinearLayout.LayoutParams
                            && !(parentOfViewToUpdateLayoutParams instanceof TableLayout.LayoutParams)
                            && !(parentOfViewToUpdateLayoutParams instanceof TableRow.LayoutParams)) {
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int) newwidth, (int) newheight);
                        linearParams.gravity = Gravity.CENTER;
                        updatedLayoutParams = linearParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) newwidth, (int) newheight);
                        frameLayoutParams.gravity = Gravity.CENTER;
                        updatedLayoutParams = frameLayoutParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof AbsoluteLayout.LayoutParams) {
                        // AbsoluteLayout places the view at the container's origin, so only the
                        // size changes and the view is not centered.
                        AbsoluteLayout.LayoutParams absoluteLayoutParams = new AbsoluteLayout.LayoutParams((int) newwidth, (int) newheight, 0, 0);
                        updatedLayoutParams = absoluteLayoutParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof GridLayout.LayoutParams) {
                        // Places the view in row 0, column 0 and centers it within that cell.
                        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(0));
                        gridLayoutParams.width = (int) newwidth;
                        gridLayoutParams.height = (int) newheight;
                        gridLayoutParams.setGravity(Gravity.CENTER);
                        updatedLayoutParams = gridLayoutParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof TableLayout.LayoutParams) {
                        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams((int) newwidth, (int) newheight);
                        tableLayoutParams.gravity = Gravity.CENTER;
                        updatedLayoutParams = tableLayoutParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof TableRow.LayoutParams) {
                        TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams((int) newwidth, (int) newheight);
                        tableRowLayoutParams.gravity = Gravity.CENTER;
                        updatedLayoutParams = tableRowLayoutParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof AbsListView.LayoutParams) {
                        // AbsListView params have no gravity, so only the size is set.
                        AbsListView.LayoutParams absListViewParams = new AbsListView.LayoutParams((int) newwidth, (int) newheight);
                        updatedLayoutParams = absListViewParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof AbsListView.LayoutParams) {
                        AbsListView.LayoutParams absListViewParams = new AbsListView.LayoutParams((int) newwidth, (int) newheight);
                        updatedLayoutParams = absListViewParams;
                    } else if (parentOfViewToUpdateLayoutParams instanceof ViewGroup.LayoutParams) {
                        ViewGroup.LayoutParams viewGroupParams = new ViewGroup.LayoutParams((int) newwidth, (int) newheight);
                        updatedLayoutParams = viewGroupParams;
                    } else {
                        return didUpdateSize;
                    }

                    // Setting new params requests a fresh layout pass.
                    viewToUpdate.setLayoutParams(updatedLayoutParams);
                    didUpdateSize = true;
                }
            }
        }

        return didUpdateSize;
    }

    /**
     * Moves the children views of the transferFrom ViewGroup to the transferTo ViewGroup, and
     * notifies the listener of these changes. In the case of failure, this method does nothing.
     *
     * @param transferFrom The ViewGroup from which the children should be moved to the transferTo
     *                     ViewGroup. If passed null, this method does nothing.
     * @param transferTo The ViewGroup to which the children from the transferFrom ViewGroup should
     *                   be moved. If passed null, this method does nothing.
     * @param listener When called, this method notifies the listener of the contents-moving,
     *                 before the actual move and after the actual move.
     */
    public static void transferViewContents(@Nullable ViewGroup transferFrom, @Nullable ViewGroup transferTo,
            @Nullable YOnViewContentsMovedListener listener) {
        // Moving a group into itself would re-add each child as it is removed, and the loop would
        // never end.
        if(transferFrom != null && transferTo != null && transferFrom != transferTo) {
            if(listener != null) {
                // Notified before any child moves.
                listener.onViewContentsMovingInto(transferTo);
            }

            // Always take index 0, because each removal shifts the rest down. Children arrive at
            // the end of transferTo in their original order.
            while(transferFrom.getChildCount() > 0) {
                View child = transferFrom.getChildAt(0);
                // A view that still has a parent cannot be added to another, so it is removed
                // first.
                transferFrom.removeView(child);
                transferTo.addView(child);
            }

            if(listener != null) {
                // Notified only after every child has moved.
                listener.onViewContentsMovedInto(transferTo);
            }
        }
    }

}
