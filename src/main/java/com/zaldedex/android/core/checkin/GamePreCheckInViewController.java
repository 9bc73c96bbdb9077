/*
 * Builds a pre-check-in form from a caller-supplied layout. The user picks the home or away team,
 * can type a comment, and confirms. The outer class is a set of setters that store views, labels
 * and button drawables in a private Controller, which owns the root view and is the click and
 * focus listener for every registered view. Controller dispatches clicks by comparing the view
 * with its stored fields and tracks the chosen side. On confirm it passes the side and the comment
 * to the GameCheckInDelegate set through setDelegate. The views a caller never registers stay null
 * and are skipped by the setters that check for them.
 */
package com.zaldedex.android.core.checkin;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.Component;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.data.AwayHome;

public class GamePreCheckInViewController extends Component {
// ------------------------------ FIELDS ------------------------------
	
    private Controller ctrl;
    
// --------------------------- INTERFACES ---------------------------
    
    public static interface GameCheckInDelegate {
        /**
         * team is null if no team button was tapped before confirming. comments is null when no
         * comments view was registered.
         */
        void onClick(AwayHome team, String comments);
    }
    
// --------------------------- CONSTRUCTORS ---------------------------
    
    public GamePreCheckInViewController(IBaseActivity<? extends CSApplicationBase> context, int layoutResourceId) {
        super(context);
        // Every view reference and every piece of selection state lives in the Controller, not in
        // the outer class.
        this.ctrl = new Controller(context, layoutResourceId);
    }
    
// ------------------------ Public ------------------------
    
    public void setDelegate(GameCheckInDelegate delegate) {
        this.ctrl.delegate = delegate;
    }

    @SuppressWarnings("UnusedDeclaration")

    public void setTeamButtonsSelector(int resId) {

        // getDrawable is called once per button, so each button is handed its own drawable object.
        // resId must name a state-list drawable or the cast fails.
        this.setHomeBtnSelector((StateListDrawable)this.ctrl.rootView.getResources().getDrawable(resId));

        this.setAwayBtnSelector((StateListDrawable)this.ctrl.rootView.getResources().getDrawable(resId));

    }

    public void setHomeBtnSelector(StateListDrawable sld) {
        // The drawable is kept even when no button is set yet. setHomeTeamBtn applies it later, so
        // the two setters can be called in either order.
        this.ctrl.homeButtonState = sld;
        if (this.ctrl.homeTeamBtn != null) {
            this.ctrl.homeTeamBtn.setBackgroundDrawable(this.ctrl.homeButtonState);
        }
    }
    
    public void setAwayBtnSelector(StateListDrawable sld) {
        this.ctrl.awayButtonState = sld;
        if (this.ctrl.awayTeamBtn != null) {
            this.ctrl.awayTeamBtn.setBackgroundDrawable(this.ctrl.awayButtonState);
        }
    }
    
    @SuppressWarnings("UnusedDeclaration")

    public void setTitleTextView(int resId) {
        // The id is looked up inside the inflated root. A missing id stores null, and setTitleText
        // then does nothing.
        this.setTitleTextView((TextView)this.ctrl.rootView.findViewById(resId));
    }
    
    public void setTitleTextView(TextView titleTextView) {
        this.ctrl.titleText = titleTextView;
    }
    
    /**
     * Does nothing until a title view has been registered.
     */
    public void setTitleText(String title) {
        if (this.ctrl.titleText != null) {
            this.ctrl.titleText.setText(title);
        }
    }
    
    @SuppressWarnings("UnusedDeclaration")

    public void setHomeTeamBtn(int resId) {

        this.setHomeTeamBtn((Button)this.ctrl.rootView.findViewById(resId));

    }
    
    public void setHomeTeamBtn(Button button) {
        // Controller.onClick recognises this button by identity, so the button must be registered
        // here before its clicks select the home side.
        this.ctrl.homeTeamBtn = button;
        if (this.ctrl.homeTeamBtn != null) {
            this.ctrl.homeTeamBtn.setOnClickListener(this.ctrl);
            if (this.ctrl.homeButtonState != null) {
                this.ctrl.homeTeamBtn.setBackgroundDrawable(this.ctrl.homeButtonState);
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")

    public void setHomeTeamBtnLabel(String label) {
        if (this.ctrl.homeTeamBtn != null) {
            this.ctrl.homeTeamBtn.setText(label);
        }
    }
    
    @SuppressWarnings("UnusedDeclaration")

    public void setAwayTeamBtn(int resId) {

        this.setAwayTeamBtn((Button)this.ctrl.rootView.findViewById(resId));

    }
    
    public void setAwayTeamBtn(Button button) {
        // Mirrors setHomeTeamBtn for the away side, including applying a previously stored
        // selector.
        this.ctrl.awayTeamBtn = button;
        if (this.ctrl.awayTeamBtn != null) {
            this.ctrl.awayTeamBtn.setOnClickListener(this.ctrl);
            if (this.ctrl.awayButtonState != null) {
                this.ctrl.awayTeamBtn.setBackgroundDrawable(this.ctrl.awayButtonState);
            }
        }
    }
    
    @SuppressWarnings("UnusedDeclaration")

    public void setAwayTeamBtnLabel(String label) {
        if (this.ctrl.awayTeamBtn != null) {
            this.ctrl.awayTeamBtn.setText(label);
        }
    }
    
    @SuppressWarnings("UnusedDeclaration")

    public void setCommentsTextView(int resId) {

        this.setCommentsEditTextView((EditText)this.ctrl.rootView.findViewById(resId));

    }
    
    /**
     * editText must be non-null, because it is used without a check. The placeholder written here
     * must match Controller.defaultText, or it will not be cleared on tap and will be sent as a
     * real comment.
     */
    public void setCommentsEditTextView(EditText editText) {
        this.ctrl.commentsText = editText;
        this.ctrl.commentsText.setOnClickListener(ctrl);
        this.ctrl.commentsText.setText("Thoughts on the game?");
        this.ctrl.commentsText.setOnFocusChangeListener(ctrl);
    }
    
    public void setCommentsText(String comments) {
        if (this.ctrl.commentsText != null) {
            this.ctrl.commentsText.setText(comments);
        }
    }
    
    @SuppressWarnings("UnusedDeclaration")

    public void setConfirmBtn(int resId) {

        this.setConfirmBtn((Button)this.ctrl.rootView.findViewById(resId));

    }
    
    public void setConfirmBtn(Button button) {
        // Without a confirm button, nothing ever calls the delegate.
        this.ctrl.confirmBtn = button;
        if (this.ctrl.confirmBtn != null) {
            this.ctrl.confirmBtn.setOnClickListener(this.ctrl);
        }
    }
    
    @SuppressWarnings("UnusedDeclaration")

    public void setConfirmBtnLabel(String label) {
        if (this.ctrl.confirmBtn != null) {
            this.ctrl.confirmBtn.setText(label);
        }
    }
    
// ------------------------ Overrides ------------------------
    
    @Override
    public View getView() {
        return this.ctrl.getView();
    }
    
// ------------------------ Internal ------------------------
    
    private static class Controller extends Component implements View.OnClickListener, View.OnFocusChangeListener {
    // ------------------------------ FIELDS ------------------------------
        
        private static final String defaultText = "Thoughts on the game?";

        /**
         * Set by setDelegate; when null, confirming does nothing.
         */
        private GameCheckInDelegate delegate;
        private View rootView = null;
        private Button homeTeamBtn = null;
        private Button awayTeamBtn = null;
        private TextView titleText = null;
        private EditText commentsText = null;
        private Button confirmBtn = null;
        private StateListDrawable homeButtonState = null;
        private StateListDrawable awayButtonState = null;
        /**
         * Null until the first team tap, then HOME or AWAY as last chosen.
         */
        private AwayHome selectedTeam = null;

    // --------------------------- CONSTRUCTORS ---------------------------
        
        public Controller(
                IBaseActivity<? extends CSApplicationBase> context,
                int layoutResourceId) {

            super(context);
            
            this.rootView = (ViewGroup)this.getLayoutInflater().inflate(layoutResourceId, null);

            // This constructor does not catch, so a null inflate result is thrown out through the
            // outer constructor to its caller.
            if (this.rootView == null) {
                throw new NullPointerException("layoutResourceId " + layoutResourceId + " loaded a null view");
            }
        }
        
    // ------------------------ Overrides ------------------------
        
        @Override
        public View getView() {
            return this.rootView;
        }
        
    // ------------------------ Implementing interfaces ------------------------
        
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the registered fields; a view that matches
            // none of them is ignored.
            if (v != null) {
                if (v == this.homeTeamBtn) {
                    this.onClickHomeTeamBtn();
                }
                else if (v == this.awayTeamBtn) {
                    this.onClickAwayTeamBtn();
                }
                else if (v == this.commentsText) {
                    this.onClickCommentsText();
                }
                else if (v == this.confirmBtn) {
                    this.onClickConfirmBtn();
                }
            }
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            // Gaining focus clears the placeholder just like a tap, so moving into the field
            // without tapping also empties it.
            if (view == this.commentsText && b) {
                this.onClickCommentsText();
            }
        }

    // ------------------------ Internal ------------------------
        
        private void onClickHomeTeamBtn() {
            try {
            	// The side is recorded before the buttons are touched. It is kept even if one
            	// button is unset and the setSelected calls throw into the log.
            	this.selectedTeam = AwayHome.HOME;
            	this.awayTeamBtn.setSelected(false);
                this.homeTeamBtn.setSelected(true);
            }
            catch (Exception e) {
                this.log().error(e);
            }
        }
        
        private void onClickAwayTeamBtn() {
            try {
            	// Selected states are set in pairs so only one team button shows as selected.
            	this.selectedTeam = AwayHome.AWAY;
            	this.awayTeamBtn.setSelected(true);
                this.homeTeamBtn.setSelected(false);
            }
            catch (Exception e) {
                this.log().error(e);
            }
        }
        
        private void onClickCommentsText() {
            try {
                // Only text that still matches the placeholder, ignoring case, is cleared; text
                // the user typed is left alone.
                if (defaultText.equalsIgnoreCase(this.commentsText.getText().toString())) {
                    this.commentsText.setText("");
                    this.commentsText.setTextColor(Color.BLACK);
                }
            }
            catch (Exception e) {
                this.log().error(e);
            }
        }
        
        private void onClickConfirmBtn() {
            try {
                // With no delegate set, confirming is a no-op and the selection is not sent
                // anywhere.
                if (this.delegate != null) {
                	String comments = null;
                	if (this.commentsText != null) {
	                	comments = this.commentsText.getText().toString();
	                    // An untouched placeholder is sent as an empty string. For example, a
	                    // field still reading "Thoughts on the game?" yields "", while "Great
	                    // game" is passed as typed.
	                    if (defaultText.equals(comments)) {
	                    	comments = "";
	                    }
	                }
                    this.delegate.onClick(this.selectedTeam, comments);
                }
            }
            catch (Exception e) {
                this.log().error(e);
            }
        }
    }
}
