/*
 * Sets player photos on ImageViews inside a module component, caching downloaded bitmaps by URL in
 * urlImageMap. setPlayerImage shows a placeholder, then either applies a cached bitmap at once or
 * starts an asynchronous download. The download callback stores the bitmap and sends a message
 * whose bundle carries the view id, and the handler reads the bitmap back from the map and sets it
 * on the view found under getView().
 */
package com.zaldedex.sportacular.component.mlb;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.zaldedex.sportacular.sportcfg.SportUtl;
import com.zaldedex.sportacular.utilities.URLHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class PlayerImageComponent extends ModuleComponent
{

    private static final int IMAGE_RESPONSE = 1;

    /**
     * Per-instance cache keyed by player image URL; nothing here removes entries, so bitmaps stay
     * for the component's lifetime.
     */
    private final Map<String, Bitmap> urlImageMap = new HashMap<String, Bitmap>();

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the component
     * and handleMessage runs there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg_)
        {
            if (msg_.what == IMAGE_RESPONSE) {
                try {
                    // If nothing is cached under the bundle's urlString value, the message is
                    // dropped without changing any view.
                    Bitmap picBm = urlImageMap.get(msg_.getData().getString("urlString"));
                    if (picBm != null) {
                        ImageView image = (ImageView) getView().findViewById(msg_.getData().getInt("imageId"));
                        image.setImageBitmap(picBm);
                    }
                } catch (Exception e) {
                    // Failures such as a missing view are logged rather than thrown out of the
                    // handler.
                    log().error(e);
                }
            }
        }
    };

    public PlayerImageComponent(SportacularActivity activity_)
    {
        super(activity_);
    }

    protected void setPlayerImage(Game game_, final ImageView playerImageButton_, String id_)
    {
        // The placeholder stays until a bitmap arrives, or for good if the download fails.
        playerImageButton_.setImageDrawable(playerImageButton_.getResources().getDrawable(R.drawable.nophoto));
        try {
            StringBuilder playerImage = new StringBuilder();
            playerImage.append(URLHelper.getInstance(Sportacular.getInstance()).getImagesBaseURL());
            playerImage.append(SportUtl.longName(SportUtl.sport(game_)));
            playerImage.append("/Player_");
            playerImage.append(id_);
            playerImage.append(".jpg");
            // The same URL serves as both cache key and download address.
            final String urlString = URLHelper.getPlayerImage(id_);
            Bitmap bm = urlImageMap.get(urlString);
            if (bm != null) {
                playerImageButton_.setImageBitmap(bm);
            } else {
                Functions.getBitmapFromURLStringAsync(false, URLHelper.getPlayerImage(id_), new Functions.CallbackDelegate() {

                    @Override
                    public void callback(Bundle data, Object success)
                    {
                        // Only a successful result that is a Bitmap is cached and delivered; any
                        // other result leaves the placeholder in place.
                        if (data.getBoolean("success") && success instanceof Bitmap) {
                            // The view id lets the handler find the view again under getView(), so
                            // the ImageView needs an id that is unique within that view.
                            data.putInt("imageId", playerImageButton_.getId());
                                urlImageMap.put(urlString, (Bitmap) success);
                                Message msg = new Message();
                                msg.what = IMAGE_RESPONSE;
                                msg.setData(data);
                                handler.sendMessage(msg);
                        }
                    }
                });
            }

        } catch (Exception e) {
            log().error(e);
        }
    }
}
