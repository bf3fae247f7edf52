/*
 * Cloneable on/off flags for X, Y and Z components, taken by Parameter's slice getters.
 */
package j3.mathmodel.data;

public interface XYZComponentStatus extends Cloneable
{
      public Object clone();
      public boolean isXComponentEnable();
      public boolean isYComponentEnable();
      public boolean isZComponentEnable();
}
