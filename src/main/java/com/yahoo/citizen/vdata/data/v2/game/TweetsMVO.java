/*
 * Holds a list of tweets with the first and last fetch ids that bound it. Only getters exist, so
 * getTweets returns null unless something outside this class fills the field.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import java.util.List;

public class TweetsMVO {
   private long lastFetchId;
   private long firstFetchId;
   private List<TweetMVO> tweets;

   public long getLastFetchId() {
      return lastFetchId;
   }

   public long getFirstFetchId() {
      return firstFetchId;
   }

   public List<TweetMVO> getTweets() {
      return tweets;
   }

   @Override
   public String toString() {
      return "TweetsMVO [lastFetchId=" + lastFetchId + ", firstFetchId="
            + firstFetchId + ", tweets=" + tweets + "]";
   }

}
