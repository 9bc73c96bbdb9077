/*
 * Builds a pre-check-in form from a caller-supplied layout. The caller wires in a title, home and
 * away team buttons, a comments field and a confirm button, either by id or as views. A private
 * Controller holds every view reference and the selection state, and is the click and focus
 * listener for them; the outer setters only store into it. Tapping a team button marks that button
 * selected, clears the other and records HOME or AWAY. Confirm passes that choice and the comment
 * text to the delegate.
 */
package com.yahoo.citizen.android.core.checkin;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.vdata.data.AwayHome;

public class GamePreCheckInViewController extends ComponentOld{

    /**
     * team is null if no team button was tapped. comments is null if no comments field was set,
     * and empty if the placeholder text was left unchanged.
     */
    public interface GameCheckInDelegate{
        void onClick(AwayHome team, String comments);
    }
    
    private Controller ctrl;
    public GamePreCheckInViewController(CoreActivity bActivity, int layoutResourceId) {
        super(bActivity);
        ctrl = new Controller(bActivity, layoutResourceId);
    }
    
    public void setDelegate(GameCheckInDelegate delegate){
        ctrl.delegate = delegate;
    }
    
    /**
     * The resource is loaded separately for each button and must be a selector; any other drawable
     * type fails the cast with a ClassCastException.
     */
    public void setTeamButtonsSelector(int resId){
        setHomeBtnSelector((StateListDrawable)ctrl.rootView.getResources().getDrawable(resId));
        setAwayBtnSelector((StateListDrawable)ctrl.rootView.getResources().getDrawable(resId));
    }
    
    /**
     * The selector can be set before or after the button: it is stored on the controller and
     * applied now if the button exists, or later by setHomeTeamBtn.
     */
    public void setHomeBtnSelector(StateListDrawable sld){
        ctrl.homeButtonState = sld;
        if(ctrl.homeTeamBtn != null){
            ctrl.homeTeamBtn.setBackgroundDrawable(ctrl.homeButtonState);
        }
    }
    public void setAwayBtnSelector(StateListDrawable sld){
        ctrl.awayButtonState = sld;
        if(ctrl.awayTeamBtn != null){
            ctrl.awayTeamBtn.setBackgroundDrawable(ctrl.awayButtonState);
        }
    }
    
    /**
     * Id-based setters look inside the inflated root, so an id absent from that layout stores
     * null.
     */
    public void setTitleTextView(int id){
        setTitleTextView((TextView) ctrl.rootView.findViewById(id));
    }
    
    public void setTitleTextView(TextView textView){
        ctrl.titleText = textView;
    }
    
    /**
     * Does nothing until a title view has been set.
     */
    public void setTitleText(String text){
        if(ctrl.titleText != null){
            ctrl.titleText.setText(text);
        }
    }
    
    public void setHomeTeamBtn(int id){
        setHomeTeamBtn((Button)ctrl.rootView.findViewById(id));
    }
    /**
     * Registers the controller as the click listener, and applies any selector that was stored
     * earlier.
     */
    public void setHomeTeamBtn(Button homeTeamBtn) {
        ctrl.homeTeamBtn = homeTeamBtn;
        if(ctrl.homeTeamBtn != null){
            ctrl.homeTeamBtn.setOnClickListener(ctrl);
            if(ctrl.homeButtonState != null){
                ctrl.homeTeamBtn.setBackgroundDrawable(ctrl.homeButtonState);
            }

        }
    }
    
    public void setHomeTeamBtnLabel(String text){
        if(ctrl.homeTeamBtn != null){
            ctrl.homeTeamBtn.setText(text);
        }
    }
    
    public void setAwayTeamBtn(int id){
        setAwayTeamBtn((Button)ctrl.rootView.findViewById(id));
    }

    public void setAwayTeamBtn(Button awayTeamBtn) {
        ctrl.awayTeamBtn = awayTeamBtn;
        if(ctrl.awayTeamBtn != null){
            ctrl.awayTeamBtn.setOnClickListener(ctrl);
            if(ctrl.awayButtonState != null){
                ctrl.awayTeamBtn.setBackgroundDrawable(ctrl.awayButtonState);
            }
        }
    }
    
    public void setAwayTeamBtnLabel(String text){
        if(ctrl.awayTeamBtn != null){
            ctrl.awayTeamBtn.setText(text);
        }
    }
    
    /**
     * Unlike the other id setters, this one delegates to a method with no null check, so the id
     * must resolve to an EditText.
     */
    public void setCommentsTextView(int id){
        setCommentsEditTextView((EditText) ctrl.rootView.findViewById(id));
    }

    /**
     * The placeholder is written as real text. The controller clears it on the first click or
     * focus and turns it into an empty string on confirm, by comparing against its defaultText,
     * which must stay identical to this literal.
     */
    public void setCommentsEditTextView(EditText commentsText) {
        ctrl.commentsText = commentsText;
        ctrl.commentsText.setOnClickListener(ctrl);
        ctrl.commentsText.setText("Thoughts on the game?");
        ctrl.commentsText.setOnFocusChangeListener(ctrl);
    }

    public void setCommentsText(String text){
        if(ctrl.commentsText != null){
            ctrl.commentsText.setText(text);
        }
    }
    
    public void setConfirmBtn(int id){
        setConfirmBtn((Button)ctrl.rootView.findViewById(id));
    }
    
    /**
     * The controller sends nothing to the delegate until this button is clicked.
     */
    public void setConfirmBtn(Button confirmBtn) {
        ctrl.confirmBtn = confirmBtn;
        if(ctrl.confirmBtn != null){
            ctrl.confirmBtn.setOnClickListener(ctrl);
        }
    }

    public void setConfirmBtnLabel(String text){
        if(ctrl.confirmBtn != null){
            ctrl.confirmBtn.setText(text);
        }
    }
    
    @Override
    public View getView() {
        return ctrl.getView();
    }

    private static class Controller extends ComponentOld implements View.OnClickListener, View.OnFocusChangeListener{
        /**
         * Must match the literal written by setCommentsEditTextView, or the placeholder would
         * neither be cleared nor stripped.
         */
        private static final String defaultText = "Thoughts on the game?";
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
         * Null until one of the team buttons is clicked.
         */
        private AwayHome selectedTeam = null;
        
        public Controller(CoreActivity bActivity, int layoutResourceId){
            super(bActivity);
            rootView = getLayoutInflater().inflate(layoutResourceId, null);
            if(rootView == null ){
                throw new NullPointerException("layoutResourceId "+ layoutResourceId + " loaded a null view");
            }
        }
        
        @Override
        public View getView() {
            return rootView;
        }

        /**
         * Dispatches by comparing references with the stored views; clicks from any other view are
         * ignored.
         */
        @Override
        public void onClick(View v) {
            if(v != null){
                if(v == homeTeamBtn)              { onClickHomeTeamBtn(); }
                else if(v == awayTeamBtn)         { onClickAwayTeamBtn(); }
                else if(v == commentsText)        { onClickCommentsText(); }
                else if(v == confirmBtn)          { onClickConfirmBtn(); }
            }
        }
        
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(v == commentsText && hasFocus){
                onClickCommentsText();
            }
        }

        /**
         * selectedTeam is assigned before the buttons are touched, and both buttons are used, so
         * both must be set. If the away button is missing, the choice is still recorded, and the
         * resulting exception is only logged.
         */
        private void onClickHomeTeamBtn() {
            try{
                selectedTeam=AwayHome.HOME;
                awayTeamBtn.setSelected( false );
                homeTeamBtn.setSelected( true );
            }catch(Exception e){
                log().error(e);
            }
        }

        private void onClickAwayTeamBtn() {
            try{
                selectedTeam=AwayHome.AWAY;
                awayTeamBtn.setSelected( true );
                homeTeamBtn.setSelected( false );
            }catch(Exception e){
                log().error(e);
            }
        }

        private void onClickCommentsText() {
            try{
                // The match here ignores case, while onClickConfirmBtn uses an exact match. Once
                // the placeholder is cleared, the text color is set to black.
                if(defaultText.equalsIgnoreCase(commentsText.getText().toString())){
                    commentsText.setText("");
                    commentsText.setTextColor(Color.BLACK);
                }
            }catch(Exception e){
                log().error(e);
            }
        }
        
        /**
         * Nothing is sent without a delegate. For example, a field still showing the placeholder
         * sends "", and a form with no comments field sends null.
         */
        private void onClickConfirmBtn() {
            try{
                if(delegate != null){
                    String comments = null;
                    if(commentsText != null){
                        comments = commentsText.getText().toString();
                        if(defaultText.equals(comments)){
                            comments = "";
                        }
                    }
                    delegate.onClick(selectedTeam, comments);
                }
            } catch (Exception e){
                log().error(e);
            }
        }
    }
}
