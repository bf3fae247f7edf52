/*
 * Toolbar callback carrying editor mode codes, plus save and open requests.
 */
package j3.report.geo.func.resdnt.edit;

public interface EditSelectionToolBarListener {
  int VIEW=3;
  int ICON=0;
  int POLYLINE=2;
  int POLYGON=1;
  public void setEditor(int type);
  public void saveConfiguration();
  public void openConfiguration();

}
