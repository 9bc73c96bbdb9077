/*
 * Hosts a tab menu above a vertical stack of controller views, showing only the selected one.
 * addTab registers each controller under the position the menu returns, appends its view below the
 * menu and hides it. A menu click or render then shows the controller at the menu's selection,
 * hides the one in lastSelected when it differs, and records the new position. The listener hears
 * of a change from a click only when the position differs, but hears from setSelected every time.
 */
package com.zaldedex.sportacular.component.tabs;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.Component;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.IViewController;
import com.zaldedex.android.core.util.LayoutUtl;

import java.util.HashMap;
import java.util.Map;

public class TabsComponent extends Component
{
	private LinearLayout layout;
	/**
	 * Keyed by the position the menu returned from addView, so lookups by menu index find the
	 * matching controller.
	 */
	private Map<Integer, IViewController> tabs;
	private DefaultTabbedMenu menu;
	/**
	 * -1 until the first tab has been shown.
	 */
	private int lastSelected = -1;
	private OnTabChangeListener onTabChangeListener;
	
	public TabsComponent(IBaseActivity<? extends CSApplicationBase> activity)
	{
		super(activity);
		init();
	}

	private void init()
	{
		try
		{
			layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(LayoutUtl.newLFF());
			
			menu = new DefaultTabbedMenu(getBActivity())
			{
				@Override
				public void onClick(int position, View anchor)
				{
					super.onClick(position, anchor);
					try
					{
						// The tapped tab is shown before the old one is hidden. On a repeat tap of
						// the same tab only show runs and no callback is sent.
						tabs.get(position).show();
						//check to see if user selected a different tab
						boolean selectShow = lastSelected != position;
						if(selectShow)
						{
							tabs.get(lastSelected).hide();
						}
						lastSelected = position;
						
						//send callback to user
						if(selectShow)
						{
							notifyListener(tabs.get(position));
						}
					}
					catch(Exception e)
					{
						log().error(e);
					}
				}
			};
			tabs = new HashMap<Integer, IViewController>();
			// Added first, so the menu stays above every tab view that addTab appends later.
			layout.addView(menu.getView());
		}
		catch(Exception e)
		{
			log().error(e);
		}
	}
	
	public IViewController getSelectedTab()
	{
		return tabs.get(menu.getSelected());
	}
	
	public int getSelectedIndex()
	{
		return menu.getSelected();
	}
	
	/**
	 * Positions with no registered controller are ignored. A registered one is announced to the
	 * listener even if it is already selected.
	 */
	public void setSelected(int position)
	{
		IViewController controller = tabs.get(position);
		if(controller != null)
		{
			menu.setSelected(position);
			notifyListener(controller);
		}
	}
	
	protected void notifyListener(IViewController controller)
	{
		if(onTabChangeListener != null)
		{
			onTabChangeListener.onTabChanged(controller);
		}
	}
	
	@Override
	public View render() throws Exception
	{
		super.render();
		menu.render();
		// The menu's current selection decides which controller is shown, so a position set
		// through setSelected takes effect here.
		IViewController selected = tabs.get(menu.getSelected());
		if(selected != null)
		{
			IViewController previous = tabs.get(lastSelected);
			if(previous != null && previous != selected)
			{
				previous.hide();
			}
			selected.show();
			lastSelected = menu.getSelected();
		}
		return getView();
	}

	public int addTab(String tabLabel, IViewController controller)
	{
		int position = menu.addView(tabLabel);
		tabs.put(position, controller);
		// New tab views start hidden until their tab is selected.
		layout.addView(controller.getView());
		controller.hide();
		return position;
	}

	@Override
	public View getView()
	{
		return layout;
	}

	public OnTabChangeListener getOnTabChangeListener()
	{
		return onTabChangeListener;
	}

	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener)
	{
		this.onTabChangeListener = onTabChangeListener;
	}


	public interface OnTabChangeListener
	{
		public void onTabChanged(IViewController viewController);
	}
}
