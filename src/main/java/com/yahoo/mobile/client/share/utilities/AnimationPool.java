/*
 * Keeps a queue of ready animations inflated from one resource so that views can reuse them
 * instead of inflating a new one each time. The constructor fills the queue, and startAnimation
 * takes one from it or inflates a fresh one when it is empty. Because the pool is each animation's
 * listener, onAnimationEnd resets the animation and puts it back.
 */
package com.yahoo.mobile.client.share.utilities;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.LinkedList;
import java.util.Queue;

public class AnimationPool implements Animation.AnimationListener
{

    private int mAnimationRes;
    private Context mContext;

    /**
     * FIFO of idle animations. It starts with the requested initial count and can grow past it
     * when extra animations finish, up to the cap in onAnimationEnd.
     */
    Queue<Animation> mReadyAnimations;


    public AnimationPool(Context pContext, int pInitialPoolsize, int pAnimation)
    {
        mAnimationRes = pAnimation;
        mContext = pContext;
        mReadyAnimations = new LinkedList<Animation>();
        Animation lAnimation;
        for (int i = 0; i < pInitialPoolsize; i++)
        {
            // Each animation is inflated separately so that several views can run one at the same
            // time; the listener is what returns it to the pool.
            lAnimation = AnimationUtils.loadAnimation(pContext, pAnimation);
            lAnimation.setAnimationListener(this);
            mReadyAnimations.offer(lAnimation);
        }
    }

    public void startAnimation(View pView)
    {

        if (pView != null) {

            Animation lAnimation = null;

            // An empty pool never blocks: a new animation is inflated instead. A null view does
            // nothing and takes nothing from the pool.
            if (!mReadyAnimations.isEmpty()) {
                lAnimation = mReadyAnimations.poll();

                if (Log.sLogLevel <= android.util.Log.VERBOSE)
                    Log.v("AnimationPool", "Out. #pool: " + mReadyAnimations.size());
            }
            else {
                lAnimation = AnimationUtils.loadAnimation(mContext, mAnimationRes);
                lAnimation.setAnimationListener(this);

                if (Log.sLogLevel <= android.util.Log.VERBOSE)
                    Log.v("AnimationPool", "Out. #pool: 0");
            }
            // -1 is Animation.START_ON_FIRST_FRAME, so a reused animation starts from the frame it
            // is first drawn rather than from an old start time.
            lAnimation.setStartTime(-1);
            pView.startAnimation(lAnimation);
        }
    }


    @Override
    public void onAnimationEnd(Animation pAnimation)
    {
        // With 100 animations already queued, the finished one is not re-queued and is simply
        // dropped.
        if (mReadyAnimations.size() < 100) // Maximum pool size
        {
            pAnimation.reset();

            mReadyAnimations.offer(pAnimation);

            if (Log.sLogLevel <= android.util.Log.VERBOSE)
                Log.v("AnimationPool", "In.  #pool: " + mReadyAnimations.size());
        }
    }

    @Override
    public void onAnimationRepeat(Animation pAnimation) {
    }

    @Override
    public void onAnimationStart(Animation pAnimation) {
    }

}
