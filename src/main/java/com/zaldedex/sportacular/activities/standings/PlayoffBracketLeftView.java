/*
 * Custom view that draws one half of a playoff bracket as columns of bracket shapes, then a line
 * toward the finals. render derives the round sizes from the first round's series count, shows
 * them in a toast and invalidates the view. onDraw then builds the first column from fixed
 * constants and derives each later column from the one before, halving the game count until one
 * remains. Nothing is drawn until render has supplied results.
 */
package com.zaldedex.sportacular.activities.standings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.Toast;

import com.zaldedex.android.core.Colors;
import com.zaldedex.sportacular.data.PlayoffRound;

import java.util.List;

public class PlayoffBracketLeftView extends View {

   /**
    * Layout constants in canvas units: column width, first-column bracket height and the top-left
    * start point.
    */
   private final static float SERIES_WIDTH = 200;
   private final static float FIRST_ROUND_HEIGHT = 80;
   private final static float ABSOLUTE_START_X = 20;
   private final static float ABSOLUTE_START_Y = 50;
   private final Paint bracketPaint = new Paint();
   
   private List<PlayoffRound> playoffResults;
   /**
    * roundsBeforeFinals is only used in the toast text.
    */
   private int roundsBeforeFinals;
   private int firstRoundSize;
   private int firstRoundGamesPerConference;   
   
   
   public PlayoffBracketLeftView(Context context) {
      super(context);
      bracketPaint.setStyle(Paint.Style.STROKE);
      bracketPaint.setStrokeWidth(4);
      bracketPaint.setColor(Colors.DARK_YELLOW);
   }
   
      
   @Override
   protected void onDraw(Canvas canvas) {
      if (playoffResults == null) return;
      
      // Worked example with 8 first-round series, so 4 per column: brackets at x 20 to 220 start
      // at y 50, 200, 350 and 500. The second column spans x 220 to 420 with 2 brackets from y 90
      // to 240 and 390 to 540. The third spans x 420 to 620 with one bracket from y 165 to 465.
      SeriesPathInfo firstSeries = new SeriesPathInfo(ABSOLUTE_START_X, ABSOLUTE_START_Y, firstRoundGamesPerConference);
      drawPaths(canvas, firstSeries);
      SeriesPathInfo prevSeries = firstSeries;
      // With numGames 0 or 1 the loop does not run, and the finals line starts from the first
      // column.
      while (prevSeries.numGames > 1) {
         SeriesPathInfo nextSeries = new SeriesPathInfo(prevSeries);
         drawPaths(canvas, nextSeries);
         prevSeries = nextSeries;
      }

      // now horizontal line to finals
      Path finishPath = new Path();
      // The finals line leaves from the vertical middle of the last bracket; in the 8-series
      // example it runs at y 315 from x 620 to 820.
      float finalYPoint = (prevSeries.startY + prevSeries.height() / 2.0f);
      finishPath.moveTo(prevSeries.endX, finalYPoint);
      finishPath.lineTo(prevSeries.endX + SERIES_WIDTH, finalYPoint);
      canvas.drawPath(finishPath, bracketPaint);
   }
   
   public void drawPaths(Canvas canvas, SeriesPathInfo series) {
      Path path = new Path();
      // Each shape is an open bracket: top edge, vertical edge at endX, then bottom edge back to
      // startX.
      path.moveTo(series.startX, series.startY);
      path.lineTo(series.endX, series.startY);
      path.lineTo(series.endX, series.endY);
      path.lineTo(series.startX, series.endY);
      canvas.drawPath(path, this.bracketPaint);
//      for each additional series, make a copy and offset
      for (int i = 1; i < series.numGames; i++) {
         // offset moves the same path object, so the shifts add up: the i-th copy sits i times
         // series.offset below the first.
         path.offset(0, series.offset);
         canvas.drawPath(path, this.bracketPaint);
      }
   }



   public void render(List<PlayoffRound> inPlayoffResults) {
      this.playoffResults = inPlayoffResults;
      // get(0) throws on an empty list, so render needs at least one round.
      this.firstRoundSize = inPlayoffResults.get(0).getSeries().size();
      // Integer division splits the series between two conferences; 8 gives 4, and an odd count
      // such as 5 gives 2.
      this.firstRoundGamesPerConference = this.firstRoundSize / 2;
      // The cast truncates log2 of the series count, so a count that is not a power of two rounds
      // down; 12 gives 3.
      this.roundsBeforeFinals = (int)(Math.log(firstRoundSize) / Math.log(2));
      String toastInfo = String.format("The first round is %d games (%d per conference) and the playoffs will go %d rounds",
            firstRoundSize, firstRoundGamesPerConference, roundsBeforeFinals);
      Toast.makeText(getContext(), toastInfo, Toast.LENGTH_LONG).show();
      this.invalidate(); // rebuild/repaint the view
   }
   
   
   
   private class SeriesPathInfo {
      final float startX;
      final float endX;
      final float startY;
      final float endY;
      final float offset;
      final int numGames;
      public SeriesPathInfo(float startX, float startY, int numGames)  {
         this.startX = startX;
         this.endX = startX + SERIES_WIDTH;
         this.startY = startY;
         this.endY = startY + FIRST_ROUND_HEIGHT;
         // With FIRST_ROUND_HEIGHT 80, a fixed spacing of 150 leaves a gap of 70 between
         // first-column brackets.
         this.offset = 150; // could/should do more math to calc this?
         this.numGames = numGames;
      }
      public SeriesPathInfo(SeriesPathInfo prev) {
         this.startX = prev.endX;
         this.endX = this.startX + SERIES_WIDTH;// more math?
         // A later bracket runs from the middle of the previous column's first bracket to the
         // middle of the one just below it, so it joins that pair. Doubling the offset keeps the
         // later brackets aligned with the pairs they join.
         this.startY = prev.startY + prev.height() / 2.0f;
         this.endY = prev.startY + prev.offset + prev.height() / 2.0f; // more math?
         this.offset = prev.offset * 2; // more math?
         // Integer halving rounds down, so 3 games are followed by a column of 1.
         this.numGames = prev.numGames / 2;
      }
      float height() {
         return this.endY - this.startY;
      }
   }
}
