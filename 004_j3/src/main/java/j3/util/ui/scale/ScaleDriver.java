/*
 * Runs the scale dialog on its own with fixed sample data. main sets the system look and feel,
 * builds a sample array of ranges, and then hands a stub ScaleDataProvider to a ScaleManager whose
 * parent is a new Frame. The nested provider serves hard-coded arrays from getData and returns
 * constants or null from its other getters, so the dialog always has the same content to show.
 * setParent must run before showDialog, because setParent creates the ScaleDialog that showDialog
 * opens.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ScaleDriver {

  /**
   * Every setter ignores its argument and every getter returns a fixed value, so edits made in the
   * dialog never change what this provider reports.
   */
  static class ScaleDataProviderDriver implements ScaleDataProvider {

    public Scale getCurrentScale() {
      return null;
    }

    /**
     * Restituisce una lista di valori di prova al variare dell'indice richiesto
     */
    public float[] getData(int scaleType) throws InvalidDataIndexException {
      float[] dati;
      // Only indices 0 to 2 have data. An index above 2 throws, while a negative index passes
      // every check and returns null.
      if (scaleType > 2)
        throw new InvalidDataIndexException();
      if (scaleType == 0) {
        dati = new float[13];
        dati[0] = 0;
        dati[1] = 23;
        dati[2] = 123;
        dati[3] = 1234;
        dati[4] = 14242;
        dati[5] = 2344;
        dati[6] = 2424;
        dati[7] = 45645;
        dati[8] = 457644;
        dati[9] = 45645;
        dati[10] = 78978;
        dati[11] = 788;
        // Sets 0 and 1 hold the same values except the last one, which is 100000 here and 10000000
        // in set 1.
        dati[12] = 100000;
        return dati;
      }
      if (scaleType == 1) {
        dati = new float[13];
        dati[0] = 0;
        dati[1] = 23;
        dati[2] = 123;
        dati[3] = 1234;
        dati[4] = 14242;
        dati[5] = 2344;
        dati[6] = 2424;
        dati[7] = 45645;
        dati[8] = 457644;
        dati[9] = 45645;
        dati[10] = 78978;
        dati[11] = 788;
        dati[12] = 10000000;
        return dati;
      }
      if (scaleType == 2) {
        // Set 2 has 11 values instead of 13 and differs from the other sets at index 8.
        dati = new float[11];
        dati[0] = 0;
        dati[1] = 23;
        dati[2] = 123;
        dati[3] = 1234;
        dati[4] = 14242;
        dati[5] = 2344;
        dati[6] = 2424;
        dati[7] = 45645;
        dati[8] = 40644;
        dati[9] = 45645;
        dati[10] = 78978;
        return dati;
      }
      return null;
    }

    public int getFractionDigits() {
      return 1;
    }

    public GraphicDescriber getGraphicDescriberType() {
      // This is the same point describer that main gives to range[4].
      return GraphicDescriber.getGraphicDescriberPoint(Color.pink, true, Color.green);
    }

    /**
     * restituisce i nomi della lista dei dati da stampare
     */
    public String[] getListDataNames() {
      // The three names match the three data indices, 0 to 2, that getData accepts.
      String[] list = new String[3];
      list[0] = "prova1";
      list[1] = "test2";
      list[2] = "prova3";
      return list;
    }

    /**
     * restituisce l'indice della lista dei dati selezionata
     * @return int
     */
    public int getListDataSelected() {
      // Always reports index 1, the second name, as selected; ScaleManager logs this value on
      // apply and ok.
      return 1;
    }

    /**
     * restituisce tutti i valori dei dati contenuti in ogni simbolo
     */
    public float[][] getOriginalData() {
      return null;
    }

    /**
     * restituisce il tipo di scala
     * @return int
     */
    public int getScaleType() {
      return 0;
    }

    /**
     * @see j3.util.ui.scale.ScaleDataProvider#isExponentialEnabled()
     */
    public boolean isExponentialEnabled() {
      return false;
    }

    public void setCurrentScale(Scale currentScale) {
      ;
    }

    /**
     * @see j3.util.ui.scale.ScaleDataProvider#clone()
     */
    public Object clone() {
      return null;
    }

    /**
     * setta l'esponenziale java.text.DecimalFormat
     * @param b boolean
     */
    public void setExponentialEnabled(boolean b) {
      ;
    }

    /**
     * @see j3.util.ui.scale.ScaleDataProvider#clone(GraphicDescriber)
     */
    public Object clone(GraphicDescriber gd){
      return null;
    }

    /**
     * @see j3.util.ui.scale.ScaleDataProvider#setFractionDigits(int digits)
     */
    public void setFractionDigits(int digits){
      ;
    }

    /**
     * @see j3.util.ui.scale.ScaleDataProvider#setScaleType(int type)
     */
    public void setScaleType(int type) {
      ;
    }
  }

  public static void main(String[] args) {
    try {
      // If the look and feel cannot be set, the error is only printed and the dialog opens with
      // the default look.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    Range[] range = new Range[5];
    WrongParameterException wex = null;
    try {
    // Each range takes a describer, an optional label (null for ranges 1 and 3), and a lower and
    // upper bound. Ranges 0 to 3 chain as 1-2, 2-5, 5-7 and 7-8.
    range[0] = new Range(GraphicDescriber.getGraphicDescriberPolyline(new Color(153, 0, 153)),
                                                                      "label1", 1.0, 2.0);
    range[1] = new Range(GraphicDescriber.getGraphicDescriberPolyline(new Color(51, 51, 153)),
                                                                      null, 2.0, 5.0);
    range[2] = new Range(GraphicDescriber.getGraphicDescriberPolyline(new Color(51, 102, 51)),
                                                                      "label3", 5.0, 7.0);
    range[3] = new Range(GraphicDescriber.getGraphicDescriberPolygon(Color.blue, true, Color.red),
                                                                     null, 7.0, 8.0);
    range[4] = new Range(GraphicDescriber.getGraphicDescriberPoint(Color.pink, true, Color.green),
                                                                     "label5", (byte) 1, 8.0);
    }
    catch (WrongParameterException ex) {wex = ex;
      // If any range constructor rejects its parameters, the program logs a warning and exits
      // before the dialog is created.
      Logger.getLogger("j3.util.scale").log(Priority.WARN,"Errore di costruzione del range: " + wex.getMessage());
      System.exit(0);
    }
    ScaleDataProviderDriver sdp = new ScaleDataProviderDriver();
    ScaleManager scaleManager = new ScaleManager();
    scaleManager.setParent(new Frame("Driver"));
    // showDialog appends this title after the localized dialog title, separated by " : ".
    scaleManager.showDialog(sdp, "Driver");
  }

}
