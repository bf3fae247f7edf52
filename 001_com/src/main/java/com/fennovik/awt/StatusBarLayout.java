package com.fennovik.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children of a status bar out in one row, from left to right, each at its preferred
 * width and as high as the bar less the vertical gaps. Children are added without constraints.
 * The arguments are (alignment, hgap, vgap): alignment 0 puts the row at the left edge, 1 in the
 * centre and 2 at the right edge; hgap is the space between children and vgap the space above and
 * below them.
 */
public class StatusBarLayout implements LayoutManager {

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	private int align;
	private int hgap;
	private int vgap;

	public StatusBarLayout(int align, int hgap, int vgap) {
		this.align = align;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int w = 0;
			int h = 0;
			int visible = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				w += d.width;
				h = Math.max(h, d.height);
				visible++;
			}
			if (visible > 1)
				w += hgap * (visible - 1);
			Insets in = parent.getInsets();
			return new Dimension(w + in.left + in.right, h + 2 * vgap + in.top + in.bottom);
		}
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int height = parent.getHeight() - in.top - in.bottom - 2 * vgap;
			int width = parent.getWidth() - in.left - in.right;
			int used = preferredLayoutSize(parent).width - in.left - in.right;
			int x = in.left;
			if (align == CENTER)
				x += Math.max(0, (width - used) / 2);
			else if (align == RIGHT)
				x += Math.max(0, width - used);
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				int w = c.getPreferredSize().width;
				c.setBounds(x, in.top + vgap, w, Math.max(0, height));
				x += w + hgap;
			}
		}
	}
}
