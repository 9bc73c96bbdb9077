/*
 * Builds the picture header for a pool's details from the TourneyGroupYql given to the
 * constructor: a cropped group image, an optional team logo, the group name, the commissioner and
 * the member count. The group image is cropped to the full screen width and a quarter of the
 * screen height and loaded asynchronously. Once the bitmap arrives, the image view's height is
 * capped. Text rows with no data are hidden rather than left blank.
 */
package com.yahoo.mobile.ysports.bracket.view.pooldetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;

public class PoolInfoPictureHeader320w extends BaseRelativeLayout {

  private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

  private final TextView groupNameText;
  private final TextView groupMembersText;
  private final TextView groupCommissionerText;
  private final ImageView groupImage;
  private final ImageView teamLogo;

  public PoolInfoPictureHeader320w(Context context, AttributeSet attrs, TourneyGroupYql group) {
    super(context, attrs);

    final double screenHeightDp = ViewTK.getScreenHeightInDip(getContext());
    // A quarter of the screen height, truncated by the cast: a 731.4dp screen gives 182.85, stored
    // as 182.
    final int imgHeightDp = (int) (screenHeightDp / 4);
    LayoutInflater.from(getContext()).inflate(R.layout.merge_pooldetails_picture_header, this, true);

    groupNameText = (TextView)findViewById(R.id.group_name);
    groupMembersText = (TextView)findViewById(R.id.group_members);
    groupCommissionerText = (TextView)findViewById(R.id.group_commissioner);
    groupImage = (ImageView)findViewById(R.id.group_image);
    teamLogo = (ImageView)findViewById(R.id.bracket_pooldetails_picture_header_team_logo);

    final String groupImageUrl = group.getImageUrl();
    // With no image URL, no load starts and the image view keeps its layout defaults.
    if (StrUtl.isNotEmpty(groupImageUrl)) {
      final double imgWidthDp = ViewTK.getScreenWidthInDip(getContext());
      if (SLog.isDebug()) {
        SLog.d("cropping pool header image to %s x %s, screen height: %s", imgWidthDp, imgHeightDp, screenHeightDp);
      }
      // The cropper's target size is the screen width and the quarter-height, both in dp and cast
      // to int.
      final News320w.ImgCropper cropper = new News320w.ImgCropper((int) imgWidthDp, imgHeightDp);
      // Loads with a ten-day cache policy and JPEG compression; both the success and failure
      // callbacks route into onBitmapFinished.
      imgHelper.get().loadBitmapAsync(groupImageUrl, groupImage, true, ImgHelper.CachePolicy.TEN_DAYS, null, cropper, Bitmap.CompressFormat.JPEG, false, new ImgHelper.BitmapTaskFinished() {
        @Override
        public void onLoadSuccess(ImageView imageView, Bitmap bitmap) {
          onBitmapFinished(imageView, bitmap, null);
        }

        @Override
        public void onLoadFail(ImageView imageView) {
          onBitmapFinished(imageView, null, new Exception("could not load pool image " + groupImageUrl));
        }

        // A failure is rethrown only so the single catch below logs it; nothing is shown to the
        // user, and the view is left as it was.
        private void onBitmapFinished(ImageView imageView, Bitmap bitmap, Throwable exc) {
          try {
            if (exc != null) {
              throw new Exception(exc);
            } else if (imageView != null && bitmap != null) {
              // Cap the image view's layout height so it doesn't reserve
              // more space than the cropped image needs.
              final int imgViewMaxHeightPx = ViewTK.dipToPixel(getContext(), imgHeightDp);
              final int bitmapHeightPx = ViewTK.dipToPixel(getContext(), bitmap.getHeight());
              // Only ever lowers the height: when the converted bitmap height fits within the cap,
              // the layout params are left untouched.
              if (bitmapHeightPx > imgViewMaxHeightPx) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = imgViewMaxHeightPx;
              }
            }
          } catch (Exception e) {
            SLog.e(e, "failed to show pool standings header image");
          }
        }
      });
    }

    // The logo is requested only when the group has a team id; BracketUtil builds its URL from
    // that id.
    if (StrUtl.isNotEmpty(group.getYahooTeamId())) {
      imgHelper.get().loadYahooTeamImageAsync(
          BracketUtil.getYahooTeamLogoUrl(group.getYahooTeamId()), ImgHelper.ImgSize.LARGE, teamLogo, true, false);
    }

    groupNameText.setText(group.getName());

    if (StrUtl.isNotEmpty(group.getCommissionerNickname())) {
      String commissioner = getResources().getString(R.string.value_and_colon,
          getResources().getString(R.string.bracket_commissioner),
          group.getCommissionerNickname());
      groupCommissionerText.setText(commissioner);
    } else {
      // INVISIBLE keeps the commissioner row's space, unlike the members row below, which
      // collapses with GONE.
      groupCommissionerText.setVisibility(View.INVISIBLE);
    }

    final int numTeams = group.getNumTeams();
    // A zero or negative count hides the members row; a positive count is formatted by
    // BracketUtil.getMembersString.
    if (numTeams > 0) {
      String members = BracketUtil.getMembersString(getContext(), numTeams);
      groupMembersText.setText(members);
    } else {
      groupMembersText.setVisibility(View.GONE);
    }
  }
}
