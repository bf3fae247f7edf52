/*
 * Package-private SimpleGeoInfo holding one label and one info string, both starting empty and
 * changed only by the package-private setters; it never has extra info and returns null for both
 * extra arrays.
 */
package j3.geodata;

class DefaultSimpleInfo implements SimpleGeoInfo
{
   private String info=null;
   private String label=null;

   DefaultSimpleInfo()
   {
      label="";
      info="";
   }

   public String[] getExtraInfo()
   {
      return null;
   }

   public String[] getExtraLabel()
   {
      return null;
   }

   public String getInfo()
   {
      return this.info;
   }

   public String getLabel()
   {
      return this.label;
   }

   public boolean haveExtraInfo()
   {
      return false;
   }

   void setInfo(String inf)
   {
      this.info=inf;
   }

   void setLabel(String lbl)
   {
      this.label=lbl;
   }
}
