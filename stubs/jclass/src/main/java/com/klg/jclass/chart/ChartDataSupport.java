/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in: a ready-made {@link ChartDataManager} that a model owns and fires from. */
public class ChartDataSupport implements ChartDataManager {
  private final CopyOnWriteArrayList<ChartDataListener> listeners = new CopyOnWriteArrayList<>();

  public ChartDataSupport() {
  }

  public void addChartDataListener(ChartDataListener l) {
    if (l != null && !listeners.contains(l)) listeners.add(l);
  }

  public void removeChartDataListener(ChartDataListener l) {
    listeners.remove(l);
  }

  /** Tells every listener; type 12 ({@link ChartDataEvent#RELOAD}) means the whole data changed. */
  public void fireChartDataEvent(int type, int seriesIndex, int pointIndex) {
    ChartDataEvent e = new ChartDataEvent(this, type, seriesIndex, pointIndex);
    for (ChartDataListener l : listeners) l.chartDataChange(e);
  }
}
