package com.fennovik.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Holds its component only weakly, so registering on a long-lived Action does not keep the
 * component reachable.
 */
abstract class AbstractActionPropertyChangeListener implements PropertyChangeListener{

    private Action action;
    /**
     * Shared by all instances, so any setTarget call purges listeners of every collected
     * component, not only this one's.
     */
    private static ReferenceQueue referenceQueue;
    private WeakReference target;

    AbstractActionPropertyChangeListener(JComponent c, Action a) {

        setTarget(c);
        action = a;
    }

    public Action getAction(){
        return action;
    }

    public JComponent getTarget(){
        // Returns null once the component has been collected.
        return (JComponent)target.get();
    }

    public abstract void propertyChange(PropertyChangeEvent event);

    public void setTarget(JComponent c){
        // Each target is tracked with a WeakReference owned by its
        // AbstractActionPropertyChangeListener. When the target is
        // GC'ed, the owning listener is removed as a PropertyChange
        // listener from its Action.
        //
        if (referenceQueue == null){
            referenceQueue = new ReferenceQueue();
        }

        // Remove the listeners whose targets have already been
        // garbage collected...
        //
        OwnedWeakReference r;
        while((r = (OwnedWeakReference)referenceQueue.poll()) != null){
            AbstractActionPropertyChangeListener oldPCL =
                    (AbstractActionPropertyChangeListener)r.getOwner();
            Action oldAction = oldPCL.getAction();
            if (oldAction != null){
                oldAction.removePropertyChangeListener(oldPCL);
            }
        }

        // Registering with the queue makes this reference enqueued once c is collected, so a later
        // setTarget detaches this listener from its Action.
        target = new OwnedWeakReference(c, referenceQueue, this);
    }


    // WeakReference subclass that maintains a reference to an owner object.
    //
    private static class OwnedWeakReference extends WeakReference{

        // Owner of this Reference
        private Object owner;

        /**
         * Create a new WeakReference to the given target and maintain a reference
         * to the owner. See WeakReference for further details on the semantics of target.
         */
        OwnedWeakReference(Object target, ReferenceQueue queue,  Object owner) {
            super(target, queue);
            this.owner = owner;
        }

        /**
         * Returns the owner of this WeakReference. Specified by the constructor.
         */
        public Object getOwner(){
            return owner;
        }
    }
}
