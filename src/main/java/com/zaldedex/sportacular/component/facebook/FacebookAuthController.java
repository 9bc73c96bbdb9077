/*
 * Builds a Facebook login panel from an inflated layout and connects a login button to an FB
 * helper's session and default permissions. Button callbacks for login success, login error and
 * logout completion re-render the panel and show short toasts. A second text view forwards its
 * clicks to the same button. render first resets the panel to the Android placeholder name,
 * silhouette image and logged-out container, then overwrites them with the session user's data
 * only when the helper reports a valid session. The constructor runs init but not render, so the
 * panel is filled only by the login callbacks or by an outside render call.
 */
package com.zaldedex.sportacular.component.facebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.LoginButton;
import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.support.facebook.FB;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.android.core.util.URLHelper;

public class FacebookAuthController extends ComponentOld {

    /*--------*/
    /* Fields */
    /*--------*/
    @Inject
    private URLHelper urlHelper;
    @Inject
    private ImgHelper imgHelper;
    @Inject
    private Functions functions;
    @Inject
    private PrefsDao prefsDao;
    private ViewGroup layout;
    private SportacularActivity sActivity;
    private LoginButton loginButton;
    private TextView fakeLogin;
    private LayoutUtlOld lutl;
    private FB fb;

    /*-------------*/
    /* Constructor */
    /*-------------*/
    public FacebookAuthController(SportacularActivity context) {
        super(context);
        this.sActivity = context;
        // init catches and logs every exception, so a failure part way leaves later fields null;
        // render, its display helpers and the button callbacks then hit those nulls inside their
        // own try blocks, and getView may return null.
        init();
    }

    private void init() {
        try {
            // The panel is inflated with no parent root, so it is attached to a parent only when a
            // caller places getView's result.
            this.layout = (ViewGroup) this.getLayoutInflater().inflate(
                    R.layout.facebookauthview, null);
            // This helper provides the session and permissions handed to the login button, and the
            // validity check, user name and image that render uses later.
            this.fb = new FB(this.sActivity, functions, prefsDao,
                    urlHelper, imgHelper);
            // lutl wraps this.layout, so each set call in the display methods finds its target by
            // id inside this panel.
            this.lutl = new LayoutUtlOld(this.getActivity(), this.layout);
            this.loginButton = (LoginButton) this.layout.findViewById(R.id.login);
            this.loginButton.init
                (this.getBActivity().getActivity(),
                 this.fb.getSession(),
                 this.fb.getDefaultPermissions(),
                 new LoginButton.LoginButtonDelegate() {
                     @Override
                     public void onLoginComplete() {
                         render();
                         Toast.makeText(FacebookAuthController.this.getBActivity().getActivity(),
                                        "You are now logged in",
                                        Toast.LENGTH_SHORT).show();
                     }
                     @Override
                     public void onLoginError() {
                         // On error the panel is re-rendered too; if the session is not valid,
                         // render leaves it in the logged-out state.
                         render();
                         log().error("FB OnLoginError");
                         Toast.makeText(FacebookAuthController.this.getBActivity().getActivity(),
                                        "Unable to contact Facebook",
                                        Toast.LENGTH_SHORT).show();
                     }
                     @Override
                     public void onLoginCancel() {
                         Toast.makeText(FacebookAuthController.this.getBActivity().getActivity(),
                                        "Login cancelled",
                                        Toast.LENGTH_SHORT).show();
                     }
                     @Override
                     public void onLogoutClick() {
                         Toast.makeText(FacebookAuthController.this.getBActivity().getActivity(),
                                        "Logging out",
                                        Toast.LENGTH_SHORT).show();
                     }
                     @Override
                     public void onLogoutComplete() {
                         render();
                         Toast.makeText(FacebookAuthController.this.getBActivity().getActivity(),
                                        "You are now logged out",
                                        Toast.LENGTH_SHORT).show();
                     }
                 }
            );
            this.fakeLogin = (TextView) this.layout.findViewById(R.id.fakelogin);
            this.fakeLogin.setOnClickListener
            (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text view acts as a second trigger that forwards to the real button, so
                    // it gets the same delegate callbacks.
                    FacebookAuthController.this.loginButton.doClick();
                }
            });
        } catch (Exception e) {
            log().error(e);
        }
    }

    /*------------*/
    /* Rendering  */
    /*------------*/
    @Override
    public View render() {
        try {
            // The Android data is always written first, so a session that is not valid, or an
            // isValid call that throws, leaves the logged-out view in place.
            this.displayAndroidUserData();
            if (this.fb.isValid()) {
                this.displayFacebookUserData();
            }
        } catch (Exception e) {
            log().error(e);
        }
        // The layout is returned even when a step failed, since all errors are logged and not
        // rethrown.
        return this.getView();
    }

    private void displayAndroidUserData() {
        try {
            this.lutl.setText(R.id.username, R.string.android_username);
            this.lutl.setBackground(R.id.profileImage, R.drawable.facebooksillhouette75);
            this.lutl.setGone(R.id.loggedInContainer);
            this.lutl.setVisible(R.id.loggedOutContainer);
        } catch (Exception e) {
            log().error(e);
        }
    }

    private void displayFacebookUserData() {
        try {
            // The username comes from the FB session, and "Facebook User" is passed to
            // lutl.setText as the alternative text.
            this.lutl.setText(R.id.username,
                              this.fb.getSession().getName(),
                              "Facebook User");
            this.lutl.setGone(R.id.loggedOutContainer);
            this.lutl.setVisible(R.id.loggedInContainer);
            // The image view is fetched directly because fb.loadUserImage needs the view itself,
            // which is the same profileImage that displayAndroidUserData gave the silhouette
            // background.
            ImageView imageView = (ImageView) this.layout.findViewById(R.id.profileImage);
            fb.loadUserImage(imageView);
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Returns the helper created in init, or null if init failed before creating it.
     */
    public FB getFb() {
        return fb;
    }
    
    /*------*/
    /* View */
    /*------*/
    @Override
    public View getView() {
        return this.layout;
    }
}
