package com.yahoo.citizen.vdata.data.v2.game;

public class YahooGameTicketsYVO {

   // DO NOT EDIT ANYTHING BELOW THIS LINE

   private String ticketsUrl;
   private String seatGeekDeepLink;

   public String getTicketsUrl() {
      return ticketsUrl;
   }

   public String getSeatGeekDeepLink() {
      return seatGeekDeepLink;
   }

   @Override
   public String toString() {
      return "YahooGameTicketsYVO [ticketsUrl=" + ticketsUrl
            + ", seatGeekDeepLink=" + seatGeekDeepLink + "]";
   }

   // DO NOT EDIT ANYTHING ABOVE THIS LINE

}
