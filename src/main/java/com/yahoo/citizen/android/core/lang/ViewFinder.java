/*
 * Finds a view by id beneath a root view, breadth-first, so the shallowest match wins.
 */
package com.yahoo.citizen.android.core.lang;

import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.android.core.comp.ViewComponent;

import java.util.LinkedList;
import java.util.Queue;

public class ViewFinder {

	/**
	 * The root is compared before any search, even if component-controlled; otherwise null comes
	 * back when nothing matches, and the cast to T is unchecked, so a wrong T fails only where the
	 * result is used.
	 */
	@SuppressWarnings("unchecked")
	public static final <T extends View> T find(View view, int id) {

		/* self searched? */
		if (view.getId() == id) {
			return (T) view;
		}

		final LinkedList<View> queue = new LinkedList<View>();
		queue.add(view);
		return (T) breadthSearchViewById(queue, id);
	}

	// Children controlled by a component are neither matched nor descended into.
	private static final View breadthSearchViewById(final Queue<View> haystack,
			int id) {
		View needle;
		while (null != (needle = haystack.poll())) {
			if (needle instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) needle;
				final int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					View kid = parent.getChildAt(i);
					if (ViewComponent.isComponentControlled(kid)) {
						continue;
					}
					if (kid.getId() == id) {
						return kid;
					}
					haystack.add(kid);
				}
			}
		}
		return null;
	}

}
