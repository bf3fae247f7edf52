package com.fennovik.swing;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

/**
 * Indeterminate mode stands for a running task, and no progress text is painted.
 */
public class ElaborationBar extends JProgressBar {
  public ElaborationBar(BoundedRangeModel newModel) {
    super(newModel);
    setStringPainted(false);
  }

  public ElaborationBar(int orient, int min, int max) {
    super(orient, min, max);
    setStringPainted(false);
  }

  public ElaborationBar(int min, int max) {
    super(min, max);
    setStringPainted(false);
  }

  public ElaborationBar(int orient) {
    super(orient);
    setStringPainted(false);
  }

  public ElaborationBar() {
    setStringPainted(false);
  }

  public boolean isStarting(){
    // This is true only between start and stop.
    return this.isIndeterminate();
  }

  public void start(){
    this.setIndeterminate(true);
  }

  public void stop(){
    this.setIndeterminate(false);
  }


}
