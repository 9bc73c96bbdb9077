package com.yahoo.mobile.client.android.yvideosdk.util;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Assigns chains for the four alignment directions based on the views' relationships to one
 * another. When a view is added to or removed from the layout, the rules of the views chained to
 * it are remapped so that the chain stays connected.
 *
 * Example:
 * B is declared {RIGHT_OF, C} and C is declared {RIGHT_OF, A}. While C is not in the layout, B is
 * laid out {RIGHT_OF, A}. Once C is added, B is remapped to {RIGHT_OF, C} and its
 * {ALIGN_PARENT_LEFT} rule is cleared.
 */
public class YLazyRelativeLayoutManager {

    /**
     * Supplies the view for an id and whether that view is currently in the layout. Every chain
     * walk skips over views for which isViewInLayout returns false.
     */
    public interface YLazyRelativeLayoutAdapter {
        View mapIdToView(int viewId);
        boolean isViewInLayout(View view);
    }

    //View id -> (rule -> anchor id)
    private SparseArray<SparseArray<Integer>> rules;
    //Anchor id -> (rule -> id of the view anchored to it)
    private SparseArray<SparseArray<Integer>> backRules;

    /**
     * Reverse the rules of the Map, mapping anchorIds to associated viewIds
     */
    public void initBackRules() {
        // Rebuilt from scratch, so it must run again whenever rules changes.
        backRules = new SparseArray<>();

        SparseArray<Integer> integerSparseArray;
        for(int i = 0; i < rules.size(); i++) {
            int viewId = rules.keyAt(i);
            SparseArray<Integer> viewRules = rules.get(viewId);

            for(int j = 0; j < viewRules.size(); j++) {
                int rule = viewRules.keyAt(j);
                // Only these four rules form chains. Alignment and centering rules get no back
                // entry.
                if(rule == RIGHT_OF || rule == LEFT_OF || rule == ABOVE || rule == BELOW) {
                    Integer anchorId = viewRules.get(rule);

                    integerSparseArray = backRules.get(anchorId);
                    if(integerSparseArray == null) {
                        integerSparseArray = new SparseArray<>();
                        backRules.put(anchorId, integerSparseArray);
                    }
                    // Only one view is kept per anchor and rule. If two views declare the same
                    // rule to the same anchor, the one iterated later overwrites the earlier.
                    integerSparseArray.put(rule, viewId);
                }
            }
        }
    }

    /**
     * Applies the rules of a newly added view to its LayoutParams and remaps the chains that
     * pass through it
     *
     * @param view                  view that was just added
     * @param layoutManagerAdapter  adapter to aid in this workflow
     */
    public void onViewAdded(View view, YLazyRelativeLayoutAdapter layoutManagerAdapter) {
        // Precondition: the view's layout params must be RelativeLayout.LayoutParams, or the cast
        // throws.
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) view.getLayoutParams());
        
        SparseArray<Integer> viewRules = rules.get(view.getId());
        // A view with no declared rules gets nothing applied, but chains are still remapped around it.
        if(viewRules != null) {
            // Centering takes precedence over the horizontal anchor rules. CENTER_IN_PARENT counts
            // for both axes.
            if(viewRules.get(CENTER_IN_PARENT) != null || viewRules.get(CENTER_HORIZONTAL) != null) {
                layoutParams.addRule(CENTER_HORIZONTAL);
            }
            else {
                applyDirectionalRuleFor(view, RIGHT_OF, layoutManagerAdapter);
                applyDirectionalRuleFor(view, LEFT_OF, layoutManagerAdapter);
            }

            if(viewRules.get(CENTER_IN_PARENT) != null || viewRules.get(CENTER_VERTICAL) != null) {
                layoutParams.addRule(CENTER_VERTICAL);
            }
            else {
                applyDirectionalRuleFor(view, ABOVE, layoutManagerAdapter);
                applyDirectionalRuleFor(view, BELOW, layoutManagerAdapter);
            }
        }

        // Runs after the view's own rules are set. Views that were skipping past this view to
        // a farther anchor are re-anchored onto it.
        remapAlignmentChainPostAdd(view, RIGHT_OF, layoutManagerAdapter);
        remapAlignmentChainPostAdd(view, LEFT_OF, layoutManagerAdapter);
        remapAlignmentChainPostAdd(view, ABOVE, layoutManagerAdapter);
        remapAlignmentChainPostAdd(view, BELOW, layoutManagerAdapter);
    }

    /**
     * Reconnects each chain across the removed view, so views that pointed at it now point at the
     * next anchor still in the layout.
     */
    public void onViewRemoved(View view, YLazyRelativeLayoutAdapter layoutManagerAdapter) {
        remapAlignmentChainPostRemove(view, RIGHT_OF, layoutManagerAdapter);
        remapAlignmentChainPostRemove(view, LEFT_OF, layoutManagerAdapter);
        remapAlignmentChainPostRemove(view, ABOVE, layoutManagerAdapter);
        remapAlignmentChainPostRemove(view, BELOW, layoutManagerAdapter);
    }

    private void applyDirectionalRuleFor(View view,
                                         int ruleDirection,
                                         YLazyRelativeLayoutAdapter layoutManagerAdapter) {

        SparseArray<Integer> viewAnchors = rules.get(view.getId());
        RelativeLayout.LayoutParams viewLayoutParams = ((RelativeLayout.LayoutParams) view.getLayoutParams());

        // Each direction falls back to the parent edge on the side its anchor would be on. For
        // example, RIGHT_OF falls back to ALIGN_PARENT_LEFT.
        int alignParentRuleDirection = 0;
        if(ruleDirection == RIGHT_OF) {
            alignParentRuleDirection = ALIGN_PARENT_LEFT;
        }
        else if(ruleDirection == LEFT_OF) {
            alignParentRuleDirection = ALIGN_PARENT_RIGHT;
        }
        else if(ruleDirection == BELOW) {
            alignParentRuleDirection = ALIGN_PARENT_TOP;
        }
        else if(ruleDirection == ABOVE) {
            alignParentRuleDirection = ALIGN_PARENT_BOTTOM;
        }

        // A declared parent alignment for this side wins over the anchor rule.
        if(viewAnchors.get(alignParentRuleDirection) != null) {
            viewLayoutParams.addRule(alignParentRuleDirection);
        }
        else if(viewAnchors.get(ruleDirection) != null) {

            Integer repAnchor;
            View repView;
            //Follow the chain until an anchor that is in the layout is found
            while(viewAnchors != null) {

                repAnchor = viewAnchors.get(ruleDirection);
                if(repAnchor == null) {
                    break;
                }
                repView = layoutManagerAdapter.mapIdToView(repAnchor);

                if(layoutManagerAdapter.isViewInLayout(repView)) {
                    viewLayoutParams.addRule(alignParentRuleDirection, 0);
                    viewLayoutParams.addRule(ruleDirection, repAnchor);
                    return;
                }

                viewAnchors = rules.get(repAnchor);
            }
            // No anchor in the layout was reached. For example, if B is RIGHT_OF C, C is RIGHT_OF
            // A, and neither C nor A is in the layout, B gets ALIGN_PARENT_LEFT.
            viewLayoutParams.addRule(alignParentRuleDirection);
        }
    }

    /*
     * Traverses the back rules from the anchor until it finds a view that is in the layout, or
     * returns null when the chain ends
     */
    @Nullable
    private View findNextAnchorInBackChain(View anchor,
                                           int ruleDirection,
                                           YLazyRelativeLayoutAdapter layoutManagerAdapter) {

        // Walks backwards: from the anchor to the view declared relative to it in this direction,
        // then from that view, and so on.
        Integer backAnchor = anchor.getId();
        View backAnchorView;
        while(true) {
            SparseArray<Integer> viewBackAnchors = backRules.get(backAnchor);
            if(viewBackAnchors == null) {
                backAnchorView = null;
                break;
            }
            Integer nextBackAnchor = viewBackAnchors.get(ruleDirection);
            if(nextBackAnchor == null) {
                backAnchorView = null;
                break;
            }

            backAnchorView = layoutManagerAdapter.mapIdToView(nextBackAnchor);
            if(layoutManagerAdapter.isViewInLayout(backAnchorView)) {
                break;
            }

            backAnchor = nextBackAnchor;
        }

        return backAnchorView;
    }

    /*
     * Traverses the forward rules from the anchor until it finds a view that is in the layout, or
     * returns null when the chain ends
     */
    @Nullable
    private View findNextAnchorInForwardChain(View anchor,
                                              int ruleDirection,
                                              YLazyRelativeLayoutAdapter layoutManagerAdapter) {

        // Walks forwards along the declared anchors, starting past the given view itself.
        Integer forwardAnchor = anchor.getId();
        View forwardAnchorView;
        while(true) {
            SparseArray<Integer> viewForwardAnchors = rules.get(forwardAnchor);
            if(viewForwardAnchors == null) {
                forwardAnchorView = null;
                break;
            }
            Integer nextForwardAnchor = viewForwardAnchors.get(ruleDirection);
            if(nextForwardAnchor == null) {
                forwardAnchorView = null;
                break;
            }

            forwardAnchorView = layoutManagerAdapter.mapIdToView(nextForwardAnchor);
            if(layoutManagerAdapter.isViewInLayout(forwardAnchorView)) {
                break;
            }

            forwardAnchor = nextForwardAnchor;
        }
        return forwardAnchorView;
    }

    /**
     * Returns null for any rule other than the four directional ones. Both callers pass only
     * directional rules.
     */
    @Nullable
    private Integer getDefaultParentRule(int ruleDirection) {
        Integer alignParentRuleDirection = null;
        if (ruleDirection == RIGHT_OF) {
            alignParentRuleDirection = ALIGN_PARENT_LEFT;
        }
        else if (ruleDirection == LEFT_OF) {
            alignParentRuleDirection = ALIGN_PARENT_RIGHT;
        }
        else if (ruleDirection == BELOW) {
            alignParentRuleDirection = ALIGN_PARENT_TOP;
        }
        else if (ruleDirection == ABOVE) {
            alignParentRuleDirection = ALIGN_PARENT_BOTTOM;
        }
        return alignParentRuleDirection;
    }

    /**
     * Re-anchors the nearest back-chained view in the layout to the newly added anchor and clears
     * its parent alignment rule.
     */
    private void remapAlignmentChainPostAdd(View anchor,
                                            int ruleDirection,
                                            YLazyRelativeLayoutAdapter layoutManagerAdapter) {
        Integer alignParentRuleDirection = getDefaultParentRule(ruleDirection);
        // Only the nearest back view in the layout is touched. Views behind it already anchor to
        // it.
        View backAnchorView = findNextAnchorInBackChain(anchor, ruleDirection, layoutManagerAdapter);

        if(backAnchorView != null) {
            RelativeLayout.LayoutParams relativeLayoutParams =
                    ((RelativeLayout.LayoutParams) backAnchorView.getLayoutParams());

            relativeLayoutParams.addRule(ruleDirection, anchor.getId());
            // In RelativeLayout, a subject of 0 removes the rule. The parent alignment would
            // otherwise pin the same edge as the new anchor.
            relativeLayoutParams.addRule(alignParentRuleDirection, 0);
        }
    }

    /**
     * Remaps the ruleDirection during deletion by finding the nearest back and forward anchors in
     * the layout: AnchorBack->View->AnchorForward. Without a forward anchor, the back anchor is
     * aligned to the parent instead.
     */
    public void remapAlignmentChainPostRemove(View anchor,
                                              int ruleDirection,
                                              YLazyRelativeLayoutAdapter layoutManagerAdapter) {

        Integer alignParentRuleDirection = getDefaultParentRule(ruleDirection);
        // If no view behind the removed one is in the layout, nothing needs remapping.
        View backAnchorView = findNextAnchorInBackChain(anchor, ruleDirection, layoutManagerAdapter);

        if(backAnchorView != null) {
            RelativeLayout.LayoutParams relativeLayoutParams =
                    ((RelativeLayout.LayoutParams) backAnchorView.getLayoutParams());

            View forwardAnchorView = findNextAnchorInForwardChain(anchor, ruleDirection, layoutManagerAdapter);

            if(forwardAnchorView != null) {
                // The parent alignment is cleared before anchoring, so only one rule positions
                // this edge.
                relativeLayoutParams.addRule(alignParentRuleDirection, 0);
                relativeLayoutParams.addRule(ruleDirection, forwardAnchorView.getId());
            }
            else {
                // The old anchor rule pointed at the removed view, so it is dropped and the view
                // falls back to the parent edge.
                relativeLayoutParams.addRule(ruleDirection, 0);
                relativeLayoutParams.addRule(alignParentRuleDirection, 1);
            }
        }
    }

    public YLazyRelativeLayoutManager(SparseArray<SparseArray<Integer>> rules) {
        setRules(rules);
    }

    /**
     * The map reference is stored, not copied. Later changes to it are not reflected in backRules
     * until setRules is called again.
     */
    public void setRules(SparseArray<SparseArray<Integer>> rulesMap) {
        this.rules = rulesMap;
        initBackRules();
    }

    /**
     * Short aliases for the RelativeLayout rule verbs, which are also the keys of rules.
     */
    private static final int LEFT_OF = RelativeLayout.LEFT_OF;
    private static final int RIGHT_OF = RelativeLayout.RIGHT_OF;
    private static final int ABOVE = RelativeLayout.ABOVE;
    private static final int BELOW = RelativeLayout.BELOW;
    private static final int ALIGN_PARENT_LEFT = RelativeLayout.ALIGN_PARENT_LEFT;
    private static final int ALIGN_PARENT_TOP = RelativeLayout.ALIGN_PARENT_TOP;
    private static final int ALIGN_PARENT_RIGHT = RelativeLayout.ALIGN_PARENT_RIGHT;
    private static final int ALIGN_PARENT_BOTTOM = RelativeLayout.ALIGN_PARENT_BOTTOM;
    private static final int CENTER_IN_PARENT = RelativeLayout.CENTER_IN_PARENT;
    private static final int CENTER_HORIZONTAL = RelativeLayout.CENTER_HORIZONTAL;
    private static final int CENTER_VERTICAL = RelativeLayout.CENTER_VERTICAL;
}
