package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;
import com.yahoo.kiwi.base.Predicates;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class YahooGameNewsYVO {

// DO NOT EDIT BELOW THIS LINE

   private YahooGameArticleYVO previewArticle;

   private YahooGameArticleYVO recapArticle;

   private List<GameVideoHighlightYVO> highlights;

   public YahooGameArticleYVO getPreviewArticle() {
      return previewArticle;
   }

   public YahooGameArticleYVO getRecapArticle() {
      return recapArticle;
   }

   public List<GameVideoHighlightYVO> getHighlights() {
      return highlights;
   }

   @Override
   public String toString() {
      return "YahooGameNewsYVO [previewArticle=" + previewArticle
            + ", recapArticle=" + recapArticle + ", highlights=" + highlights
            + "]";
   }

   public static class YahooGameArticlePhotoYVO {

      private String uri;
      private Integer height;
      private Integer width;

      public String getUri() {
         return uri;
      }

      public Integer getHeight() {
         return height;
      }

      public Integer getWidth() {
         return width;
      }

      @Override
      public String toString() {
         return "YahooGameArticlePhotoYVO [uri=" + uri + ", height=" + height
               + ", width=" + width + "]";
      }
   }

   public static class YahooGameArticlePhotosYVO {

      private YahooGameArticlePhotoYVO original;
      private YahooGameArticlePhotoYVO small;
      private YahooGameArticlePhotoYVO medium;
      private YahooGameArticlePhotoYVO large;
      private YahooGameArticlePhotoYVO extralarge;

      public YahooGameArticlePhotoYVO getOriginal() {
         return original;
      }

      public YahooGameArticlePhotoYVO getSmall() {
         return small;
      }

      public YahooGameArticlePhotoYVO getMedium() {
         return medium;
      }

      public YahooGameArticlePhotoYVO getLarge() {
         return large;
      }

      public YahooGameArticlePhotoYVO getExtralarge() {
         return extralarge;
      }

      public Iterable<YahooGameArticlePhotoYVO> getAllPhotos() {
         List<YahooGameArticlePhotoYVO> all =
               Lists.newArrayList(getOriginal(), getSmall(), getMedium(),
                     getLarge(), getExtralarge());
         return Iterables.filter(all, Predicates
               .<YahooGameArticlePhotoYVO> not(Predicates
                     .<YahooGameArticlePhotoYVO> isNull()));
      }

      @Override
      public String toString() {
         return "YahooGameArticlePhotosYVO [original=" + original + ", small="
               + small + ", medium=" + medium + ", large=" + large
               + ", extralarge=" + extralarge + "]";
      }
   }

   public static class YahooGameArticleYVO {

      private String articleMrestUrl;

      @SerializedName("ArticleUUID")
      private String articleUuid;

      private String articleTitle;
      private String articleSummary;
      private String thumbnailImageUrl;
      private YahooGameArticlePhotosYVO photos;

      public String getArticleMrestUrl() {
         return articleMrestUrl;
      }

      public String getArticleUuid() {
         return articleUuid;
      }

      public String getArticleTitle() {
         return articleTitle;
      }

      public String getArticleSummary() {
         return articleSummary;
      }

      public String getThumbnailImageUrl() {
         return thumbnailImageUrl;
      }

      public YahooGameArticlePhotosYVO getPhotos() {
         return photos;
      }

      @Override
      public String toString() {
         return "YahooGameArticleYVO [articleMrestUrl=" + articleMrestUrl
               + ", articleUuid=" + articleUuid + ", articleTitle="
               + articleTitle + ", articleSummary=" + articleSummary
               + ", thumbnailImageUrl=" + thumbnailImageUrl + ", photos="
               + photos + "]";
      }

      /**
       * Returns the "best" (closest width) photo to the width given
       * @param widthPx
       */
      public YahooGameArticlePhotoYVO getBestPhotoForWidth(final int widthPx) {
         YahooGameArticlePhotoYVO out;

         if (photos == null) {
            out = null;
         }
         else {
            out = null;
            int closenessToWidthPx = Integer.MAX_VALUE;

            Iterable<YahooGameArticlePhotoYVO> allPhotos = photos.getAllPhotos();
            for (YahooGameArticlePhotoYVO currPhoto : allPhotos) {
               if (currPhoto.getWidth() != null) {                  
                  if (currPhoto.getWidth().intValue() <= (2 * widthPx)) {
                     int currCloseness;
                     if (currPhoto.getWidth().intValue() > widthPx) {
                        // if larger, sacrifice quality over correct size since
                        // the image is always shrunken
                        currCloseness = (currPhoto.getWidth().intValue() - widthPx) / 4;
                     }
                     else {
                        currCloseness = widthPx - currPhoto.getWidth().intValue();
                     }

                     // get the closest value
                     if (out == null) {
                        out = currPhoto;
                        closenessToWidthPx = currCloseness;
                     }
                     else if (currCloseness < closenessToWidthPx) {
                        out = currPhoto;
                        closenessToWidthPx = currCloseness;
                     }
                  }
               }
            }

         }

         return out;
      }
   }

// DO NOT EDIT ABOVE THIS LINE 


}
