/*
 * Draws a small base marker over the field image for each occupied base, using the runners string
 * of the game set through setGame. The marker bitmap is loaded once at construction and its width
 * is used as the marker's square size, while positions come from the measured view size on every
 * draw. In the layout editor a sample game with all three bases occupied is created so the markers
 * show in preview.
 */
package com.zaldedex.sportacular.view.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.R;

public class BaseballFieldImageView extends ImageView {
    private Game game = null;
    private BitmapDrawable onBaseImage = null;
    /**
     * Marker side length in pixels, taken from the bitmap width; the marker is drawn as a square
     * of this side whatever the bitmap's height.
     */
    private int imageSize = 0;

    public BaseballFieldImageView(Context context) {
        super(context);
        init();
    }

    public BaseballFieldImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseballFieldImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The cast requires the mlb_base resource to be a bitmap drawable; any other drawable type
        // makes construction throw.
        onBaseImage = (BitmapDrawable) getResources().getDrawable(R.drawable.mlb_base);
        imageSize = onBaseImage.getBitmap().getWidth();

        if (this.isInEditMode()) {
            game = new Game();
            game.setRunners("1,2,3"); 
        }
    }

    /**
     * Does not invalidate the view, so new runners appear on the next draw.
     */
    public void setGame(Game newGame) {
        this.game = newGame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            if (game != null) {
                int cx = getMeasuredWidth();
                int cy = getMeasuredHeight();
                String runners = game.getRunners();
                
                // Bases are matched by substring, so "1,3" marks first and third, and any string
                // containing a digit marks that base, e.g. "12" marks first and second.
                if (runners != null) {
                    // runner on first
                    if (runners.contains("1")) {
                        // draw onBaseImage at bottom right corner
                        Point point = new Point(getMeasuredWidth() - imageSize, cy - imageSize);
                        // Square of imageSize flush with the right and bottom edges; e.g. a 100x80
                        // view with a 20px marker spans x 80 to 100 and y 60 to 80.
                        onBaseImage.setBounds(point.x, point.y, point.x + imageSize, point.y + imageSize);
                        onBaseImage.draw(canvas);
                    }
                    // runner on second
                    if (runners.contains("2")) {
                        // draw onBaseImage at top middle
                        Point point = new Point((getMeasuredWidth() - imageSize) / 2, 0);
                        // Horizontally centred at the top: for a 100px-wide view and a 20px
                        // marker, x runs from 40 to 60.
                        onBaseImage.setBounds(point.x, point.y, point.x + imageSize, point.y + imageSize);
                        onBaseImage.draw(canvas);
                    }
                    // runner on third
                    if (runners.contains("3")) {
                        // draw onBaseImage at bottom left corner
                        Point point = new Point(0, cy - imageSize);
                        onBaseImage.setBounds(point.x, point.y, point.x + imageSize, point.y + imageSize);
                        onBaseImage.draw(canvas);
                    }
                }
            }
        } catch (Exception e) {
            // Any drawing exception is logged and swallowed, so the view keeps the plain field
            // image instead of failing the whole draw.
            BaseLogger.error(BaseballFieldImageView.class, e);
        }
    }

}
