package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.JsonDateFullMVO;

import java.util.Date;

public class TweetMVO {
   // DO NOT EDIT CODE BELOW THIS LINE

   private long id;
   private JsonDateFullMVO createdAt;
   private String text;
   private String userHandle;
   private String userId;
   private String userName;
   private String userProfileImage;

   public long getId() {
      return id;
   }

   public Date getCreatedAt() {
      return createdAt == null ? null : createdAt.getDate();
   }

   public String getText() {
      return text;
   }

   public String getUserHandle() {
      return userHandle;
   }

   public String getUserId() {
      return userId;
   }

   public String getUserProfileImage() {
      return userProfileImage;
   }

   public String getUserName() {
      return userName;
   }

   @Override
   public String toString() {
      return "TweetMVO [id=" + id + ", createdAt=" + createdAt + ", text="
            + text + ", userHandle=" + userHandle + ", userId=" + userId
            + ", userProfileImage=" + userProfileImage + ", userName="
            + userName + "]";
   }
   //DO NOT EDIT CODE ABOVE THIS LINE

}
