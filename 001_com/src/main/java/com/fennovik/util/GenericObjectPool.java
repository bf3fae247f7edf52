package com.fennovik.util;

/**
 * GenericObjectPool is an abstract generic class which maintains a 
 * pool objects.
 * Subclasses must override createElement so that correct objects are created
 * to use in the pool.
 * <br>
 * Calling getObject on a pool returns one object that is also marked as in use. 
 * The object must be explicitly released by calling releaseObject.
 * No object is allowed in the pool more than once, that is calling
 * releaseObject on an object that does not exist within the pool this pool
 * created will result in a ArrayStoreException being thrown.
 * <br>
 * Note there is no support for validating an object or any other pool
 * adminstration.
 */
public abstract class GenericObjectPool
{
    
    /**
     * One slot holds the pooled object and whether it may be handed out. As an inner class, each
     * slot keeps a reference to its pool.
     */
    class ObjPoolElement
    {
        boolean isAvailable;
        Object  theObject;

        ObjPoolElement()
        {
            isAvailable = false;
            theObject   = null;
        }
    }
    
    /**
     * This is the slot where the next scan starts. It moves past each slot handed out and wraps to
     * 0 after the last one, so with 4 slots, taking slot 3 sets it to 0.
     */
    protected int               currentFreeIndex = 0;
    protected ObjPoolElement[]  pool             = null;
    /**
     * Milliseconds getObject waits after each failed round. Object.wait(0) has no time limit, so a
     * value of 0 blocks until notify is called.
     */
    protected long              TIMEOUT          = 0;
    public static final long    TIMEOUT_DEFAULT  = 100;
    protected int               maxSize          = 0;

    /**
     * Constructor for a new GenericObjectPool.
     *
     * @param mxs The maximum size of the pool.
     * @param ti  Timeout value in milliseconds
     */
    public GenericObjectPool(int mxs, long ti)
    {
        // createElement runs inside this constructor, so a subclass implementation runs before the
        // subclass's own fields are initialised. A negative mxs throws NegativeArraySizeException.
        this.maxSize = mxs;
        this.TIMEOUT = ti;
        this.pool    = new ObjPoolElement[mxs];

        for (int i=0; i<mxs; i++)
            {
                this.pool[i] = new ObjPoolElement();
                this.pool[i].isAvailable = true;
                this.pool[i].theObject   = createElement();
            }
    }

    /**
     * Constructor for a new GenericObjectPool.
     * Uses the default timeout value.
     * @param mxs The maximum size of the pool.
     */
    public GenericObjectPool(int mxs)
    {
        this.maxSize = mxs;
        this.TIMEOUT = TIMEOUT_DEFAULT;
        this.pool    = new ObjPoolElement[mxs];

        for (int i=0; i<mxs; i++)
            {
                this.pool[i] = new ObjPoolElement();
                this.pool[i].isAvailable = true;
                this.pool[i].theObject   = createElement();
            }
    }

    /**
     * Constructor for a new GenericObjectPool of size 1.
     * Uses the default timeout value.
     */
    public GenericObjectPool()
    {
        // A pool of exactly one element.
        this.maxSize = 1;
        this.TIMEOUT = TIMEOUT_DEFAULT;
        this.pool    = new ObjPoolElement[maxSize];

        for (int i=0; i<maxSize; i++)
            {
                this.pool[i] = new ObjPoolElement();
                this.pool[i].isAvailable = true;
                this.pool[i].theObject   = createElement();
            }
    }
    
    /**
     * Obtain maximum pool size
     */
    public synchronized int capacity()
    {
    	return maxSize;
    }
    
    /**
     * Subclasses must override this method, which will then
     * be called by the pool whenever it creates its elements. This is
     * needed so that the exact object that is intended be in the pool
     * is put in the pool.
     */
    protected abstract Object createElement();

    /**
     * Obtain an object from the pool. If there is no object that can be
     * safely used, null is returned. In this case you most likely either
     * need to call releaseObject to free up some resources, or increase the
     * size of the pool.
     * 
     * @return Object, the object from the pool.
     */
    public synchronized Object getObject()
        {
            // Makes at most two rounds, each scanning every slot starting at currentFreeIndex. The
            // thread waits up to TIMEOUT after each failed round, so returning null can take about
            // twice TIMEOUT.
            Object retObj     = null;
            int    numTries   = 0;
            int    upperLimit = 0;

            do
                {
                    upperLimit = maxSize;

                    for (int j=0; j<upperLimit; j++)
                        {
                            int i = (currentFreeIndex + j) % maxSize;
                            if (!(pool[i].isAvailable))
                                {
                                    // Check if arrived at end without finding one
                                    // available
                                    if ((j>=(upperLimit-1))&&(retObj==null))
                                        {
                                            // currentFreeIndex is never above j, so this limit
                                            // ends the current round's loop.
                                            upperLimit = currentFreeIndex;
                                        }
                                    continue;
                                    
                                }
                            retObj = pool[i].theObject;
                            pool[i].isAvailable = false;
                            currentFreeIndex = (i==(maxSize-1))?0:(i+1);
                            break;
                        }

                    if ((retObj==null)&&(numTries<2))
                        {
                            numTries++;
                            try {
                                wait(TIMEOUT);
                            } catch (InterruptedException ie) {
                                Thread.currentThread().interrupt();
                            }
                        }
                } while ((retObj == null) && (numTries < 2));

            return retObj;
        }

    /**
     * Rebuild pool; the existing elements are kept
     * and the new extra objects are added to reach new capacity
     * @param mxs The maximum size of the pool.
     */
    public synchronized void rebuildPool(int mxs)
        {
            // mxs must be at least the current size, because System.arraycopy copies maxSize
            // entries and throws IndexOutOfBoundsException into a shorter array. Kept slots keep
            // their in-use state, and currentFreeIndex is not changed.
            ObjPoolElement[] tmppool = new ObjPoolElement[mxs];

            if (maxSize>0)
                // Keep the existing elements
                System.arraycopy(pool, 0, tmppool, 0, maxSize);

            for (int i=maxSize; i<mxs; i++)
                {
                    tmppool[i] = new ObjPoolElement();
                    tmppool[i].isAvailable = true;
                    tmppool[i].theObject   = createElement();
                }

            pool              = tmppool;
            maxSize           = mxs;
        }

    /**
     * Release an object back to the pool.
     * This method throws a runtime exception in case the object
     * which is being released does not belong to the pool.
     *
     * @param anObject the object to release.
     * 
     * @throws ArrayStoreException in case anObject does not belong to the pool
     */
    public synchronized void releaseObject(Object anObject)
        throws ArrayStoreException
        {
    		boolean cleared = false;
            for (int i = 0; i < maxSize; i++)
                {
                    // This compares by identity, not equals, so an equal but distinct object is
                    // rejected. Releasing an object that is already available just sets the flag
                    // again, without error.
                    if (pool[i].theObject==anObject)
                    {
                        pool[i].isAvailable  = true;
                        cleared=true;
                        break;
                    }
                }
            
            if (!cleared)
               throw new ArrayStoreException("Object does not belong to pool!!!");
        }

    /**
     * Forcefully frees up all objects in the pool. 
     * Use this method with care!!!
     */
    public synchronized void reset()
        {
            // Marks every slot free even while a caller still holds its object, so that object can
            // be handed to a second caller. currentFreeIndex is left as is.
            for (int i = 0; i < maxSize; i++)
                pool[i].isAvailable  = true;
        }

}
