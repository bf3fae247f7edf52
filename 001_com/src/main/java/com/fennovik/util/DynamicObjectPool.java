package com.fennovik.util;

/**
 * DynamicObjectPool is a generic class which maintains a 
 * pool objects. It is similar to GenericObjectPool, however the 
 * pool size is doubled after every failed lookup in getObject.
 * 
 * Subclasses must override createElement so that correct objects are created
 * to use in the pool.
 * 
 * Calling getObject on a pool returns one object that is also marked as in use. 
 * The object must be explicitly released by calling releaseObject.
 * No object is allowed in the pool more than once, that is calling
 * releaseObject on an object that does not exist within the pool this pool
 * created will result in a ArrayStoreException being thrown.
 * <br>
 * Note there is no support for validating an object or any other pool
 * adminstration.
 */
public abstract class DynamicObjectPool extends GenericObjectPool
{
    /**
     * Constructor for a new DynamicObjectPool.
     *
     * @param mxs The maximum size of the pool. It may be dynamically expanded later
     */
    public DynamicObjectPool(int mxs)
    {
        // The superclass constructor already calls createElement before any field of a subclass is
        // set.
        super(mxs);
    }

    /**
     * Constructor for a new DynamicObjectPool.
     *
     * @param mxs  The maximum size of the pool. It may be dynamically expanded later
     * @param time Timeout value in milliseconds
     */
    public DynamicObjectPool(int mxs, long time)
    {
        super(mxs,time);
    }
    
    /**
     * Creates a pool of one element with the default timeout.
     */
    public DynamicObjectPool()
    {
        super();
    }
    // Double the pool size at runtime if previous pool is not big
    // enough.
    private void expandPool()
    {
      // Existing slots keep their in-use state, and only the new upper half is filled through
      // createElement, so 4 slots become 8. A pool of size 0 stays at 0 and never grows.
      ObjPoolElement[] tmppool = new ObjPoolElement[maxSize * 2];
      System.arraycopy(pool, 0, tmppool, 0, maxSize);
      for (int i = maxSize; i < maxSize * 2; i++)
        {
          tmppool[i] = new ObjPoolElement();
          tmppool[i].isAvailable = true;
          tmppool[i].theObject = createElement();
        }
      pool = tmppool;
      maxSize *= 2;
      
    }

    /**
     *  Obtain an object from the pool.
     * If there is no object that can be safely used, null is returned. 
     * In this case you most likely either need to call releaseObject
     * to free up some resources, or increase the size of the pool.
     * <br>
     * The size of the underlying pool is increased in case you fail to obtain object during
     * that run
     *
     *  @return Object The object from the pool.
     */
    public  synchronized Object getObject()
        {
            // Each round scans every slot starting at currentFreeIndex. After a failed first round
            // the pool doubles, so the second round finds the new free slots. Null comes back only
            // after two failed rounds.
            Object retObj     = null;
            int    numTries   = 0;
            int    upperLimit = 0;

            do
                {
                    upperLimit = maxSize;

                    for (int j = 0; j < upperLimit; j++)
                        {
                            int i = (currentFreeIndex + j) % maxSize;
                            if (!(pool[i].isAvailable))
                                {
                                    // Check if arrived at end without finding one
                                    // available
                                    if ((j >= (upperLimit - 1)) && (retObj == null))
                                        {
                                            upperLimit = currentFreeIndex;
                                        }

                                    continue;
                                }

                            retObj = pool[i].theObject;
                            pool[i].isAvailable = false;
                            currentFreeIndex = (i == (maxSize - 1)) ? 0 : (i + 1);
                            break;
                        }

                    if ((retObj == null) && (numTries < 2))
                        {
                            numTries++;
                            expandPool();
                            try
                                {
                                    // wait gives up this pool's lock, so other threads can take or
                                    // release objects meanwhile, including the newly added ones. A
                                    // TIMEOUT of 0 would block until notify is called on this pool,
                                    // so the wait is skipped then and the new slots are scanned.
                                    if (TIMEOUT != 0)
                                        {
                                            wait(TIMEOUT);
                                        }
                                }
                            catch (InterruptedException ie)
                                {
                                    Thread.currentThread().interrupt();
                                }
                        }
                }
            while ((retObj == null) && (numTries < 2));

            return retObj;
        }
}
