/*
 * Wraps one object for a drag or clipboard transfer under a single JVM-local object reference
 * flavor. getTransferData returns the held object whatever flavor is asked for, and support for a
 * flavor is judged only by its MIME type.
 */
package j3.util.ui.layertree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TrasferableNode implements Transferable {
  Object oggetto;
  public TrasferableNode(Object oggetto) { this.oggetto = oggetto; }
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,IOException {
    return oggetto;
  }
  public DataFlavor[] getTransferDataFlavors() {
    DataFlavor[] df = new DataFlavor[1];
    df[0] = new DataFlavor("application/x-java-jvm-local-objectref","LayerNode");
    return df;
  }
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref");
  }
}
