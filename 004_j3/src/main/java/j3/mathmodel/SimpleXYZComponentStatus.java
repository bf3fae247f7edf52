/*
 * Holds three on/off flags for the X, Y and Z components behind the XYZComponentStatus interface;
 * only the constructor sets them, and the other methods read them, copy them or print them.
 */
package j3.mathmodel;

import j3.mathmodel.data.XYZComponentStatus;

public class SimpleXYZComponentStatus implements XYZComponentStatus
{
    private boolean xEnabled = false;
    private boolean yEnabled = false;
    private boolean zEnabled = false;
    
    public SimpleXYZComponentStatus(boolean x,boolean y,boolean z)
    {
        super();
        this.xEnabled = x;
        this.yEnabled = y;
        this.zEnabled = z;
    }
    
    /**
     * Copies the three flags through Object.clone and rethrows CloneNotSupportedException as
     * InternalError, so callers need no checked-exception handling.
     */
    public Object clone()
    {
        try {
            return super.clone();
        } catch(CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
    
    /**
     * @see j3.mathmodel.data.XYZComponentStatus#isXComponentEnable()
     */
    public boolean isXComponentEnable()
    {
        return this.xEnabled;
    }
    
    /**
     * @see j3.mathmodel.data.XYZComponentStatus#isYComponentEnable()
     */
    public boolean isYComponentEnable()
    {
        return this.yEnabled;
    }
    
    /**
     * @see j3.mathmodel.data.XYZComponentStatus#isZComponentEnable()
     */
    public boolean isZComponentEnable()
    {
        return this.zEnabled;
    }
    
    /**
     * Appends the flags to the default identity string, giving for example "...[x=true y=false
     * z=false]".
     */
    public String toString()
    {
        return new StringBuffer().append(super.toString()).append("[x=").append(this.xEnabled).append(" y=").append(this.yEnabled).append(" z=").append(this.zEnabled).append("]").toString();
    }
}
