/*
 * A RemoteException subtype with no added state; each constructor hands its arguments to the
 * superclass.
 */
package it.bribelia.frontend;

import java.rmi.RemoteException;

public class BindServiceException extends RemoteException {
  public BindServiceException(String s, Throwable ex) {
    super(s, ex);
  }
  public BindServiceException(String s) {
    super(s);
  }
  public BindServiceException() {
    super();
  }
}
