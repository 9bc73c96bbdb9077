/*
 * Builds the commissioner-note panel shown above a pool's standings. The standings constructor
 * inflates content only when isShown allows it, which is when the note has text or the viewer is
 * the group's commissioner; otherwise the view stays empty. An expand listener keeps
 * commissionerNoteExpanded, the arrow icon and its description in step. A commissioner's tap on
 * the content opens the note editor, while other users' taps on the note toggle the panel through
 * the expand button and log an event when it opens. The text-only constructor shows the given text
 * with no listeners or visibility check.
 */
package com.yahoo.mobile.ysports.bracket.view.pooldetails;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingsVo;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCommissionerNoteActivity;
import com.yahoo.mobile.ysports.view.BaseExpandableLayout;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/** 
 * Renders the commissioner note section above the standings for a pool 
 * 
*/
public class PoolInfoCommissionerNoteHeader320w extends BaseLinearLayout {
    // ===============================================================================================
    // Dependency Injections
    // ===============================================================================================
    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);
    /**
     * Changed only by the expand listener; the note click handler reads it before toggling to
     * learn whether the click will expand the panel.
     */
    private boolean commissionerNoteExpanded;
    // ===============================================================================================

    public PoolInfoCommissionerNoteHeader320w(final Context context, AttributeSet attrs, final TourneyGroupStandingsVo standingsInfo) {
        super(context, attrs);
        final boolean canEditCommissionerNotes = standingsInfo.getGroup().isCommissioner();
        final String commissionerText = standingsInfo.getSettings().getCommissionerNote();
        
        // For example, a viewer who is not the commissioner and an empty note give false here, so
        // nothing is inflated and this view has no children.
        if(isShown(standingsInfo)) {
            LayoutInflater.from(getContext()).inflate(R.layout.merge_pooldetails_commissioner_header, this, true);
            BaseExpandableLayout panel = (BaseExpandableLayout) findViewById(R.id.commissioner_panel);
            panel.setOnExpandListener(new BaseExpandableLayout.OnExpandListener() {
                @Override
                public void onCollapse(View handle, View content) {
                    commissionerNoteExpanded = false;
                    ImageButton btn = (ImageButton) handle;
                    // While collapsed, the arrow points down and is described as "more"; onExpand
                    // flips both.
                    btn.setImageResource(android.R.drawable.arrow_down_float);
                    btn.setContentDescription(getResources().getString(R.string.bracket_more));
                }
                @Override
                public void onExpand(View handle, View content) {
                    commissionerNoteExpanded = true;
                    ImageButton btn = (ImageButton) handle;
                    btn.setImageResource(android.R.drawable.arrow_up_float);
                    btn.setContentDescription(getResources().getString(R.string.bracket_less));
                }
            });
            TextView commissionerNote = (TextView) findViewById(R.id.commissioner_note);
            if (StrUtl.isNotEmpty(commissionerText)) {
                commissionerNote.setText(commissionerText);
            } else {
                // Empty text can only reach this branch for a commissioner, so the hint invites an
                // edit instead of leaving a blank line.
                commissionerNote.setHint(getResources().getString(R.string.bracket_edit_commissioner_note_header));
            }

            // Commissioners get the edit action on the whole content area; everyone else only gets
            // the expand toggle on the note text.
            if (canEditCommissionerNotes) {
                LinearLayout commissionerContent = (LinearLayout) findViewById(R.id.commissioner_content);
                commissionerContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor receives the text captured when this view was built, not any
                        // text changed later.
                        BracketGroupCommissionerNoteActivity.BracketGroupCommissionerNoteActivityIntent commissionerNoteIntent = new BracketGroupCommissionerNoteActivity.BracketGroupCommissionerNoteActivityIntent(
                                standingsInfo.getGroup().getGroupKey(), commissionerText);
                        // The constructor's context is cast to Activity, so this view must be
                        // built with an Activity context.
                        app.get().startActivity((Activity) context, commissionerNoteIntent);
                    }
                });
            } else {
                commissionerNote.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageButton btn = (ImageButton) findViewById(R.id.commissioner_expand);
                        // The flag is copied before performClick, since the click can change it
                        // through the expand listener; the event is logged only when the panel was
                        // collapsed and is being opened.
                        final boolean wasExpanded = commissionerNoteExpanded;
                        btn.performClick();
                        if (!wasExpanded) {
                            tracker.get().logEvent("Commissioner Note Expanded");
                        }
                    }
                });
            }   
        }
    }
    
    /**
     * Build the commissioner note view from a plain, text string
     * 
     * @param context
     * @param attrs
     * @param commissionerText
     */
    public PoolInfoCommissionerNoteHeader320w(final Context context, final AttributeSet attrs, final String commissionerText) {
        // No isShown check, expand listener or click handler is set up here; the text is shown as
        // given, empty or not.
        super(context, attrs);        
        LayoutInflater.from(getContext()).inflate(R.layout.merge_pooldetails_commissioner_header, this, true);
        TextView commissionerNote = (TextView) findViewById(R.id.commissioner_note);
        commissionerNote.setText(commissionerText);
    }
    
    /**
     * Indicates if the commissioner note view should be shown
     * 
     * @param standingsInfo
     * @return Whether or not the commissioner note should be shown
     */
    public static boolean isShown(final TourneyGroupStandingsVo standingsInfo) {
        final boolean canEditCommissionerNotes = standingsInfo.getGroup().isCommissioner();
        final String commissionerText = standingsInfo.getSettings().getCommissionerNote();
        // The note is hidden only when the text is empty and the viewer is not the commissioner:
        // empty text with a commissioner gives true, and text present gives true for anyone.
        return !(
                StrUtl.isEmpty(commissionerText) &&
                !canEditCommissionerNotes
                );
    }
}
