/*
 * Marks resident function persisters and fixes their shared XML identifier.
 */
package j3.report.geo.func.resdnt;

import j3.util.data.Persister;

public interface AbstractResidentFuncPersister extends Persister{
  public final static String XMLID= "abstractresidentfunc";
}
