/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Stand-in: a chart component. A header component (e.g. a JLabel) sits on top; below it the
 * chart area draws axes, plot and legend through JFreeChart. Changes redraw at once unless the
 * chart is batched.
 */
public class JCChart extends JComponent {
  private static final long serialVersionUID = 1L;

  private final List<ChartDataView> views = new ArrayList<>();
  private final JCChartArea chartArea;
  private final JCLegend legend;
  private JComponent header;
  /** Centres the header above the chart area. */
  private final javax.swing.JPanel headerBox = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 4));
  private boolean batched;

  public JCChart() {
    setLayout(new BorderLayout());
    legend = new JCLegend(this);
    chartArea = new JCChartArea(this);
    add(chartArea, BorderLayout.CENTER);
    views.add(new ChartDataView(this));
    setBackground(Color.white);
    setForeground(Color.black);
    setOpaque(true);
    setPreferredSize(new Dimension(600, 400));
  }

  public synchronized ChartDataView getDataView(int index) {
    while (views.size() <= index) views.add(new ChartDataView(this));
    return views.get(index);
  }

  public JCChartArea getChartArea() {
    return chartArea;
  }

  public JCLegend getLegend() {
    return legend;
  }

  public JComponent getHeader() {
    return header;
  }

  public void setHeader(JComponent h) {
    headerBox.removeAll();
    remove(headerBox);
    header = h;
    if (h != null) {
      headerBox.setOpaque(false);
      headerBox.add(h);
      add(headerBox, BorderLayout.NORTH);
    }
    revalidate();
    repaint();
  }

  public boolean isBatched() {
    return batched;
  }

  /** true holds the redrawing back until it is set false again. */
  public void setBatched(boolean b) {
    batched = b;
    if (!b) update();
  }

  /** Something changed: draw again (later, if batched). */
  void update() {
    chartArea.dirty = true;
    if (!batched) chartArea.repaint();
  }

  @Override
  public void setBackground(Color bg) {
    super.setBackground(bg);
    if (chartArea != null) update();
  }

  @Override
  protected void paintComponent(java.awt.Graphics g) {
    if (isOpaque()) {
      g.setColor(getBackground() != null ? getBackground() : Color.white);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }

  /** An image of the whole chart, header included, at its current size (600x400 if not shown yet). */
  public Image snapshot(int type) {
    if (getWidth() <= 0 || getHeight() <= 0) {
      setSize(getPreferredSize());
    }
    layoutAll(this);
    BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    try {
      g.setColor(getBackground() != null ? getBackground() : Color.white);
      g.fillRect(0, 0, getWidth(), getHeight());
      print(g);
    } finally {
      g.dispose();
    }
    return img;
  }

  private static void layoutAll(Container c) {
    c.doLayout();
    for (Component k : c.getComponents())
      if (k instanceof Container) layoutAll((Container) k);
  }
}
