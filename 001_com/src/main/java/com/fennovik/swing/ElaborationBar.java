package com.fennovik.swing;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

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
    setIndeterminateOnSwingThread(true);
  }

  public void stop(){
    setIndeterminateOnSwingThread(false);
  }

  // Il paint thread chiama start/stop tenendo il lock del motore, mentre il thread Swing
  // che dipinge (col lock dell'albero AWT) attende quel lock: la barra cambia solo sul thread Swing.
  private void setIndeterminateOnSwingThread(final boolean b){
    if (SwingUtilities.isEventDispatchThread())
      this.setIndeterminate(b);
    else
      SwingUtilities.invokeLater(new Runnable(){ public void run(){ setIndeterminate(b); } });
  }


}
