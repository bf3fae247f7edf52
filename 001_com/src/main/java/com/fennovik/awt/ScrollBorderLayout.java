package com.fennovik.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

/**
 * A BorderLayout for a view with scroll bars: CENTER holds the view, EAST the vertical bar and
 * SOUTH the horizontal bar. Unlike BorderLayout, the east bar stops above the south bar and the
 * south bar stops left of the east bar, so the lower right corner stays free as in a scroll pane.
 */
public class ScrollBorderLayout extends BorderLayout {

	public ScrollBorderLayout() {
		super();
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets in = target.getInsets();
			int top = in.top;
			int bottom = target.getHeight() - in.bottom;
			int left = in.left;
			int right = target.getWidth() - in.right;

			Component center = getLayoutComponent(CENTER);
			Component east = getLayoutComponent(EAST);
			Component south = getLayoutComponent(SOUTH);

			int eastWidth = 0;
			int southHeight = 0;
			if (east != null && east.isVisible())
				eastWidth = east.getPreferredSize().width;
			if (south != null && south.isVisible())
				southHeight = south.getPreferredSize().height;

			if (east != null && east.isVisible())
				east.setBounds(right - eastWidth, top, eastWidth, bottom - top - southHeight);
			if (south != null && south.isVisible())
				south.setBounds(left, bottom - southHeight, right - left - eastWidth, southHeight);
			if (center != null && center.isVisible())
				center.setBounds(left, top, right - left - eastWidth, bottom - top - southHeight);
		}
	}
}
