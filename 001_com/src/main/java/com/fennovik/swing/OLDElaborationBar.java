/*
 * Shows a horizontal strip of seven label "LEDs" inside a lowered bevel border, animated by a
 * background thread that sweeps a lit head with a trailing light from left to right and back. The
 * component's start() and stop() forward to the inner Animator, which owns that thread and a
 * running flag. The Animator's thread waits on the Animator's monitor while idle and is woken by
 * resume(). Stopping is cooperative: the sweep checks the flag at only three points per cycle, so
 * it finishes its current leg before the LEDs are cleared and the thread waits again.
 */
package com.fennovik.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class OLDElaborationBar extends JComponent {

    /**
     * Created in the constructor; its thread is already running (and waiting) once construction
     * returns.
     */
    private Animator animator = null;
    
    /**
     * Package-private so the inner Animator can switch their icons through OLDElaborationBar.this;
     * led1 is the leftmost.
     */
    JLabel led1 = new JLabel();
    JLabel led2 = new JLabel();
    JLabel led3 = new JLabel();
    JLabel led4 = new JLabel();
    JLabel led5 = new JLabel();
    JLabel led6 = new JLabel();
    JLabel led7 = new JLabel();
    
    /**
     * Shared by every bar: rb.gif is the unlit state, rbr.gif the trail behind the head, rbrs.gif
     * the head itself, each loaded from the class's own package.
     */
    private static ImageIcon ledOff  = new ImageIcon(OLDElaborationBar.class.getResource("rb.gif"));
    private static ImageIcon ledTrail = new ImageIcon(OLDElaborationBar.class.getResource("rbr.gif")); 
    private static ImageIcon ledHead  = new ImageIcon(OLDElaborationBar.class.getResource("rbrs.gif"));

    public OLDElaborationBar(){
	// Must be assigned before initComponents, which installs it as the layout; the field itself
	// has no initializer.
	gridBagLayout1 = new GridBagLayout();
        animator = new Animator();	
	try  {
            initComponents();	    
	} catch (Exception e)  {
	    e.printStackTrace();
	}
    }    
    
    /**
     * Reports the flag set by start() and cleared by stop(), so it turns false at once even while
     * the sweep is still finishing its leg.
     */
    public boolean isStarting(){
        return animator.isRunning();
    }

    private void initComponents() throws Exception {
	this.setLayout(gridBagLayout1);
        led1.setIcon(ledOff);
        led2.setIcon(ledOff);
        led3.setIcon(ledOff);
        led4.setIcon(ledOff);
        led5.setIcon(ledOff);
        led6.setIcon(ledOff);
        led7.setIcon(ledOff);	
        this.setBorder(BorderFactory.createLoweredBevelBorder());
	// Each LED takes one cell of row 0, columns 0 to 6, with no stretching; only the first and
	// last get a 2-pixel side inset, so the LEDs touch each other.
	this.add(led1,          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
	this.add(led2,         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
	this.add(led3,         new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
	this.add(led4,         new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
	this.add(led5,        new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
	this.add(led6,         new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
	this.add(led7,        new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 2), 0, 0));
    }

    public void start(){
        animator.start();	
    }

    public void stop(){
        animator.stop();
    }
    
    private class Animator implements Runnable {
	/**
	 * Milliseconds between frames; one full cycle sleeps 16 times, so a sweep right and back takes
	 * about 4000 ms.
	 */
	public final static int PAUSE = 250;
	
        private Thread thread = null;
        private boolean running = false;
	
	private Animator(){
	    running = false;
	    thread = new Thread(this, "ElaborationBar.Animator");
            // Runs at priority NORM_PRIORITY + 3, which is 8.
            thread.setPriority(Thread.NORM_PRIORITY + 3);
            // the thread waits forever between animations, so it must not keep the JVM alive
            thread.setDaemon(true);
            // Started at once; since running is false, run() clears the LEDs and blocks in wait()
            // until resume().
            thread.start();
	}
	
	private boolean isRunning(){
	    return running;
	}
	
	// moves the light back and forth along the leds until stopped
	private void animate() throws InterruptedException {
	    // Each frame lights the head on one LED, dims the previous one to trail, and turns off the
	    // one before that.
	    for (;;){
		OLDElaborationBar.this.led1.setIcon(ledHead);
		Thread.sleep(PAUSE);
                OLDElaborationBar.this.led1.setIcon(ledTrail);
                OLDElaborationBar.this.led2.setIcon(ledHead);
		Thread.sleep(PAUSE);
		OLDElaborationBar.this.led1.setIcon(ledOff);
                OLDElaborationBar.this.led2.setIcon(ledTrail);
                OLDElaborationBar.this.led3.setIcon(ledHead);
                Thread.sleep(PAUSE);
                OLDElaborationBar.this.led2.setIcon(ledOff);
                OLDElaborationBar.this.led3.setIcon(ledTrail);
                OLDElaborationBar.this.led4.setIcon(ledHead);
		Thread.sleep(PAUSE);
		OLDElaborationBar.this.led3.setIcon(ledOff);
                OLDElaborationBar.this.led4.setIcon(ledTrail);
                OLDElaborationBar.this.led5.setIcon(ledHead);
                Thread.sleep(PAUSE);
                OLDElaborationBar.this.led4.setIcon(ledOff);
                OLDElaborationBar.this.led5.setIcon(ledTrail);
                OLDElaborationBar.this.led6.setIcon(ledHead);
		Thread.sleep(PAUSE);
                OLDElaborationBar.this.led5.setIcon(ledOff);
                OLDElaborationBar.this.led6.setIcon(ledTrail);
                OLDElaborationBar.this.led7.setIcon(ledHead);
		// First stop check, with the head on led7; returning here leaves LEDs lit until run()
		// clears them.
		if (running == false) break;
                Thread.sleep(PAUSE);
                OLDElaborationBar.this.led6.setIcon(ledOff);
                OLDElaborationBar.this.led7.setIcon(ledTrail);
		Thread.sleep(PAUSE);
		// Bounce at the right end: led7 shows the head for one more frame, then the head moves
		// back onto led6.
		OLDElaborationBar.this.led7.setIcon(ledHead);
		OLDElaborationBar.this.led6.setIcon(ledOff);
		Thread.sleep(PAUSE);
		OLDElaborationBar.this.led7.setIcon(ledTrail);
		OLDElaborationBar.this.led6.setIcon(ledHead);
                if (running == false) break;
                Thread.sleep(PAUSE);
                OLDElaborationBar.this.led5.setIcon(ledHead);
                OLDElaborationBar.this.led6.setIcon(ledTrail);
                OLDElaborationBar.this.led7.setIcon(ledOff);
		Thread.sleep(PAUSE);
                OLDElaborationBar.this.led4.setIcon(ledHead);
                OLDElaborationBar.this.led5.setIcon(ledTrail);
                OLDElaborationBar.this.led6.setIcon(ledOff);
                Thread.sleep(PAUSE);
                OLDElaborationBar.this.led3.setIcon(ledHead);
                OLDElaborationBar.this.led4.setIcon(ledTrail);
                OLDElaborationBar.this.led5.setIcon(ledOff);		
                Thread.sleep(PAUSE);
                OLDElaborationBar.this.led2.setIcon(ledHead);
                OLDElaborationBar.this.led3.setIcon(ledTrail);
                OLDElaborationBar.this.led4.setIcon(ledOff);
                Thread.sleep(PAUSE);
                OLDElaborationBar.this.led1.setIcon(ledHead);
                OLDElaborationBar.this.led2.setIcon(ledTrail);
                OLDElaborationBar.this.led3.setIcon(ledOff);
                Thread.sleep(PAUSE);
                OLDElaborationBar.this.led1.setIcon(ledTrail);
                OLDElaborationBar.this.led2.setIcon(ledOff);
                // Last check, with led1 as trail; the gap from here round to the check on led7 is
                // 7 sleeps, so stop() can take up to about 1750 ms to show.
                if (running == false) break;
                Thread.sleep(PAUSE);
	    }
	}

	/**
	 * Called by run() before every wait, so a stopped bar always shows all LEDs off.
	 */
	private void clearLeds(){            
	    OLDElaborationBar.this.led1.setIcon(ledOff);
            OLDElaborationBar.this.led2.setIcon(ledOff);
            OLDElaborationBar.this.led3.setIcon(ledOff);
            OLDElaborationBar.this.led4.setIcon(ledOff);
            OLDElaborationBar.this.led5.setIcon(ledOff);
            OLDElaborationBar.this.led6.setIcon(ledOff);
            OLDElaborationBar.this.led7.setIcon(ledOff);		
	}
	
        /**
         * The outer loop keeps the thread alive after an interrupt. The inner loop clears the
         * LEDs, waits when not running, and runs one animate() until a check sees running false.
         * The monitor is held during animate(), so resume() blocks until the sweep returns and
         * wait() releases it.
         */
        public void run(){
            for (;;){
                try{
        	    for (;;){
        	        synchronized (this) {
        		    clearLeds();
        		    if (!running) {
        		        wait();
        		    }
        		    animate();
        	        }
        	    }
                } catch (InterruptedException e){
        	    // Resets the flag so the outer loop goes back to clearing and waiting.
        	    running = false;
                }
            }
        }

        private void start(){
            // Skips resume() while already running, so a second start() sends no extra notify.
            if (running) return;
            resume();
        }
        
        /**
         * Synchronized because notify() requires holding this object's monitor.
         */
        private synchronized void resume() {
            running = true;
            notify();
        }
                
        private void stop(){
            // Only clears the flag and sends no notify; animate() sees it at its next check.
            running = false;
        }
    }
    
    GridBagLayout gridBagLayout1;
}
