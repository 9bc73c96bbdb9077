/*
 * Adds a game calendar to a sport: a comma-separated string of longs in gameScheduleBits, read as
 * a bit set with one bit per day offset. getSchedule parses that string once into cachedSchedule
 * and returns a copy only when some word is non-zero; hasGame tests one bit of that copy.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.data.GameSchedule;

import java.util.Arrays;

public class DefaultSportMVO extends SportMVO {

   private GameScheduleBitsMVO gameScheduleBits;

   /**
    * Parsed on the first getSchedule call and reused; transient so serialization skips it.
    */
   private transient long[] cachedSchedule;
   
   public long[] getSchedule() {
      long[] res = null;
      if (gameScheduleBits != null) {
         String schedule = gameScheduleBits.getBits();
         if (schedule != null && !StrUtl.isEmpty(schedule)) {
            if (cachedSchedule == null) {
               
               // Convert String to long[]
               String[] parsedStrings = schedule.split(",");
               long[] parsedLongs = new long[parsedStrings.length];
               for (int i = 0; i < parsedStrings.length; i++) {
                  parsedLongs[i] = Long.valueOf(parsedStrings[i]);
               }
               cachedSchedule = parsedLongs;
            }

            if (isScheduleValid()) {
               // Returns a copy so callers cannot change the cached words.
               res = Arrays.copyOf(cachedSchedule, cachedSchedule.length);
            }
         }
      }
      return res;
   }

   /**
    * An empty or all-zero schedule makes getSchedule return null, which hasGame turns into false.
    */
   private boolean isScheduleValid() {
      boolean res = false;
      if (cachedSchedule.length <= 0) {
         return res;
      }
      // A schedule is valid if it has at least one non-zero long[i]
      for (int i = 0; i < cachedSchedule.length; i++) {
         if (cachedSchedule[i] != 0) {
            return true;
         }
      }
      return res;
   }

   /**
    * @param range
    * @return true if game occurs within range days of minDate
    */
   public boolean hasGame(int range) {
      boolean res = false;
      try {
         long[] tmp = getSchedule();
         // Word index is range/64 and bit index range%64: range 70 reads bit 6 of word 1. A null
         // schedule throws inside the try and is logged, leaving false.
         if ((range / 64) < tmp.length) {
            res = ((tmp[range / 64] & (1L << (range % 64))) != 0) ? true : false;
         }
      } catch (Exception e) {
         SLog.e(e, "hasGame failed sport:%s daysBetween:%s", getNameModern(), range);
      }
      return res;
   }

   @Override
   public String toString() {
      return "DefaultSportMVO [gameScheduleBits=" + gameScheduleBits + "]";
   }

   @Override
   public GameSchedule newGameSchedule() {
      return new GameSchedule(this);
   }

   public GameScheduleBitsMVO getGameScheduleBits() {
      return gameScheduleBits ;
   }
   
}
