/*
 * Runs a daemon thread that blocks on this object's monitor and, each time it is woken, sets
 * painting to true. notifyFinishPaintAll logs the milliseconds elapsed since startDate and then
 * clears the flag.
 */
package j3.util.ui.test;

import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class PaintManager implements Runnable  {
    private boolean stopped;
    private boolean painting=true;
    Date startDate;

    Thread thread;

    public PaintManager() {
	stopped=false;
	thread = new Thread(this);
	thread.setDaemon(true);
	thread.start();
    }

    public void notifyFinishPaintAll() {
	String methodid = getClass().getName()+":notifyFinishPaintAll: ";

	Logger.getLogger("j3.util.test").log(Priority.DEBUG, methodid+"Fermo il painting");

	Date endDate = new Date();
	Logger.getLogger("j3.util.test").log(Priority.WARN, methodid+"Tempo complessivo impiegato per disegnare = "+(endDate.getTime()-startDate.getTime()) + " milliseconds");

	painting=false;

	finishPaint();

    }
	

    public synchronized void run() {
	while (!stopped) {
	    try {
		// Waits until another thread calls notify on this object. An interrupt sets stopped and
		// ends the thread; any other exception is printed and the loop goes on to startPaint.
		wait();
	    } catch (InterruptedException e) {
		stopped=true;
		return;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    startPaint();
	}
    }

    public synchronized  void startPaint() {
	String methodid = getClass().getName()+":startPaint: ";

	painting=true;
    }

    private synchronized void finishPaint() {
	
    }

}
