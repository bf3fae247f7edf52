/*
 * Holds one chart sequence: an X-axis array plus numeric and string columns meant to share its
 * length. The constructor builds X from the given column, either as dates parsed with the column's
 * DateFormat and mapped through JCAxis.dateToValue, or as positions 0..n-1. addColumnData then
 * appends columns, with numeric text parsed into double arrays, and tags each with its insertion
 * position so getInfoLabels and getInfoValues can rebuild the original column order. Readers
 * return axis ranges, Y arrays by name, tooltip info and separated text rows. setValidityField
 * filters every column in place, and rebuildXData re-parses X from the first string column.
 */
package j3.graph.data;

import com.klg.jclass.chart.JCAxis;

import j3.util.IntVector;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class SimpleGraphSequenceData implements GraphSequenceData {

  //Name usato per la rappresentazione
  private String name = null;
  //Proprieta' che indica se la sequenza deve essere diagrammata
  private boolean visible = true;
  //Dati dell'asse X (idealmente potrebbe stare dentro un vector)
  protected double []indexs = null;
  //Tipo di dato nell'asse X 0=Sequence, 1=DateTime
  protected int typeXData=-1;

  /**
   * Shared insertion counter for both column kinds, so columns added as numeric, string, numeric
   * get positions 0, 1, 2.
   */
  private int columnIndex = 0;

  //Dati numerici (vengono esportati)
  //I dati Float sono contenuti in array di double
  //Si trovano nel Vector floatData con il relativo oggetto ColumnGraphDataInformation
  //in infoFloatData. idxFloatData contiene l'indice della colonna originaria
  protected Vector floatData = null;
  /**
   * Parallel to floatData: the same index j in floatData, infoFloatData and idxFloatData describes
   * one column.
   */
  protected Vector infoFloatData = null;
  protected IntVector idxFloatData = null;

  //Dati stringa
  //I dati Stringa sono contenuti in array di String
  //Si trovano nel Vector stringData con il relativo oggetto ColumnGraphDataInformation
  //in infoStringData. idxStringData contiene l'indice della colonna originaria
  protected Vector stringData = null;
  /**
   * Parallel to stringData in the same way as the numeric vectors.
   */
  protected Vector infoStringData = null;
  protected IntVector idxStringData = null;

  //SimpleGraphData

  public void addColumnData(ColumnGraphDataInformation info, String [] data) {
    //Analizza l'informazione passata e la data e la inserisce
    //nei dati interni costruita essendo sicuri che sia un tipo idoneo
    if (data == null) return;
    // Only data type 1 is parsed as numbers; every other type is stored as the raw strings.
    if (info.getDataType()==1) {
      double []fdata = new double[data.length];
      // Empty text and "nd" become NaN, so {"1.5","nd"} gives {1.5, NaN}; any other non-numeric
      // text makes parseDouble throw before anything is added.
      for (int i=0; i<data.length; i++)
        if ((((String)data[i]).equals(""))||(((String)data[i]).equals("nd")))
          fdata[i] = Double.NaN;
        else
          fdata[i] = Double.parseDouble((String)data[i]);
      floatData.addElement(fdata);
      infoFloatData.addElement(info);
      idxFloatData.addElement(columnIndex);
      columnIndex++;
    }
    else {
      stringData.addElement(data);
      infoStringData.addElement(info);
      idxStringData.addElement(columnIndex);
      columnIndex++;
    }
  }

  /**
   * Builds one display string per column for row index, ordered by insertion position. For each
   * position it searches the numeric columns first, then the string ones. index must lie inside
   * the column arrays.
   */
  private String [] getInfoValues(int index) {
    Vector vFloat = floatData;
    Vector vString = stringData;
    Vector viFloat = infoFloatData;
    Vector viString = infoStringData;
    IntVector idxFloat = idxFloatData;
    IntVector idxString = idxStringData;
    int length = 0;
    if (vFloat != null) length+=vFloat.size();
    if (vString != null) length += vString.size();

    // With no columns the caller receives null, and getSimpleGraphInfo then returns null too.
    if (length == 0) return null;
    double infof = Double.NaN;
    boolean find = false;
    String[] info = new String[length];
    for (int i = 0; i < length; i++) {
      find = false;
      for (int j = 0; j < idxFloat.size(); j++)
        if (idxFloat.elementAt(j) == i) {
          // NaN, from empty or "nd" input, is shown as "--" instead of being formatted.
          infof = ((double[])(vFloat.elementAt(j)))[index];
          if (Double.isNaN(infof))
            info[i] = "--";
          else
            info[i] = (
                ( (ColumnGraphDataInformation) (viFloat.
            elementAt(j))).getNumericParserShow()).format(infof);
            // Only the previous statement belongs to the else, so the measure unit is appended to
            // the "--" placeholder too, giving for example "-- kg".
            info[i] += " " +((ColumnGraphDataInformation) (viFloat.
                    elementAt(j))).getMeasureUnit();
            find = true;
            break;
        }
      // A position missing from the numeric tags must belong to a string column.
      if (!find)
        for (int j = 0; j < idxString.size(); j++)
          if (idxString.elementAt(j) == i) {
            info[i] = (String) (((String[])vString.elementAt(j))[index]);
            info[i] +=" "+ ((ColumnGraphDataInformation)(viString.
                elementAt(j))).getMeasureUnit();
            break;
          }
    }
    return info;
  }

  /**
   * Same position-ordered search as getInfoValues, but collecting each column's label.
   */
  private String [] getInfoLabels() {
    Vector viFloat = infoFloatData;
    Vector viString = infoStringData;
    IntVector idxFloat = idxFloatData;
    IntVector idxString = idxStringData;
    int length = 0;
    if (viFloat != null) length+=viFloat.size();
    if (viString != null) length += viString.size();

    if (length == 0) return null;
    boolean find = false;
    String[] label = new String[length];
    for (int i = 0; i < length; i++) {
      find = false;
      for (int j = 0; j < idxFloat.size(); j++)
        if (idxFloat.elementAt(j) == i) {
          label[i] = ((( ColumnGraphDataInformation)
                 viFloat.elementAt(j))).getLabel();
          find = true;
          break;
        }
      if (!find)
        for (int j = 0; j < idxString.size(); j++)
          if (idxString.elementAt(j) == i) {
            label[i] =  ((ColumnGraphDataInformation)viString.elementAt(j)).getLabel();
            break;
          }
    }
    return label;
  }

  /**
   * Names come grouped by kind, numeric first, not in insertion order. Adding numeric A, string B,
   * numeric C yields {A, C, B}.
   */
  public String []getFields() {
    String []fields= new String[infoFloatData.size()+infoStringData.size()];
    //Scrive prima per colonna
    int i=0;
    for (Enumeration enumeration=infoFloatData.elements(); enumeration.hasMoreElements();) {
      fields[i]= ((ColumnGraphDataInformation)enumeration.nextElement()).getName();
      i++;
    }
    for (Enumeration enumeration=infoStringData.elements(); enumeration.hasMoreElements();) {
      fields[i]= ((ColumnGraphDataInformation)enumeration.nextElement()).getName();
      i++;
    }
    return fields;
  }

  /**
   * With no string columns, returns blanks sized to the X data so callers still get one entry per
   * point.
   */
  public String []getFirstStringColumn() {
    if (stringData.isEmpty()){
      String []col = new  String[indexs.length];
      for (int i=0;i<col.length;i++){
        col[i] = "";
      }
      return col;
    }
    else return (String [])stringData.firstElement();
  }

  public String getName() {
    return name;
  }

  public ColumnGraphDataInformation []getNumericColumnGraphDataInformation() {
    ColumnGraphDataInformation[] cinfo = new ColumnGraphDataInformation[infoFloatData.size()];
    for (int i = 0; i < infoFloatData.size(); i++) {
      cinfo[i] = (ColumnGraphDataInformation)infoFloatData.elementAt(i);
    }
    return cinfo;
  }

  public GraphSequenceDataPersister getPersister() {
    return new SimpleGraphSequenceDataPersister_v10(this);
  }

  /**
   * Lazily produces one text line per X point. Each line holds the values of the requested fields
   * in the given order, joined by separator. Numbers are formatted with US symbols and pattern
   * ###0.0000, so 3.5 becomes "3.5000". A name matching no column adds nothing, and a name
   * matching several columns adds each.
   */
  public Enumeration getRecords(String []fields,String separator) {
    final SimpleGraphSequenceData owner=this;
    final DecimalFormat level_format_num = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
    level_format_num.applyPattern("###0.0000");
    final DecimalFormat numberFormat=level_format_num;
    final String []fieldNames=fields;
    final String separatorText=separator;
    return new Enumeration(){
      private int position;
      private StringBuffer buffer;
      private DecimalFormat formatter;
      {
        position=0;
        buffer=new StringBuffer();
        formatter=numberFormat;
      }
      public boolean hasMoreElements() {
        // Row count follows the X array, so every column is expected to have at least that many
        // entries.
        return position < owner.indexs.length;
      }
      public Object nextElement() {
        ColumnGraphDataInformation cinfo = null;
        // The single buffer is emptied and reused for each row.
        buffer=buffer.delete(0,buffer.length());
        //Gestisce le varie colonne
        for (int i=0;i<fieldNames.length;i++) {
          int j=0;
          //Procede alla ricerca nei dati Float
          for (Enumeration enumeration=owner.infoFloatData.elements(); enumeration.hasMoreElements();) {
            cinfo=(ColumnGraphDataInformation)enumeration.nextElement();
            if (cinfo.getName().equals(fieldNames[i]))  {
              buffer=buffer.append(formatter.format(((double[])(owner.floatData.elementAt(j)))[position]));
              buffer=buffer.append(separatorText);
            }
            j++;
          }
          //Procede alla ricerca nei dati Stringa
          j=0;
          for (Enumeration enumeration=owner.infoStringData.elements(); enumeration.hasMoreElements();) {
            cinfo=(ColumnGraphDataInformation)enumeration.nextElement();
            if (cinfo.getName().equals(fieldNames[i]))  {
              buffer=buffer.append(((String[])(owner.stringData.elementAt(j)))[position]);
              buffer=buffer.append(separatorText);
            }
            j++;
          }
        }
        // Drops the separator that follows the last value.
        buffer=buffer.delete(buffer.length()-separatorText.length(),buffer.length());
        position++;
        return buffer.toString();
      }
    };
  }

  /**
   * Pairs the labels with the values of point dataIdx, titled with the sequence name.
   */
  public SimpleGraphInfo getSimpleGraphInfo(int dataIdx) {
    String[] label = getInfoLabels();
    String[] info = getInfoValues(dataIdx);
    if ( (label == null) || (info == null))
      return null;
    SimpleGraphInfoImpl sinfo = new SimpleGraphInfoImpl(this.name,"");
    sinfo.setExtraLabel(label);
    sinfo.setExtraInfo(info);
    return sinfo;
  }

  //SimpleGraphSequenceData
  public double [] getXData() {
    return indexs;
  }

  /**
   * Pads the X span by half of (last − first) / count. For {0,10,20,30} that step is 7.5, giving
   * {-3.75, 33.75}. Zero or one point get fixed spans.
   */
  public double []getXMinMaxRanges() {
    if (indexs.length==0) {
      double []rngs=new double[]{0,1};
      return rngs;
    }
    if (indexs.length==1) {
      double []rngs=new double[]{indexs[0]-1,indexs[0]+1};
      return rngs;
    }
    double mean=(indexs[indexs.length-1]-indexs[0])/indexs.length;
    double []rngs=new double[]{indexs[0]-(mean/2),indexs[indexs.length-1]+(mean/2)};
    return rngs;
  }

  /**
   * Four times the same step, so {0,10,20,30} gives 30.
   */
  public double getXMinRange() {
    if (indexs.length==0) return 1;
    if (indexs.length==1) return 2;
    double mean=(indexs[indexs.length-1]-indexs[0])/indexs.length;
    return mean*4;
  }

  /**
   * idxmin ends as the lowest index whose value is at least min, and idxmax as the highest whose
   * value is at most max. For {0,1,2,3,4} with min 1.5 and max 3.2 this is 2 and 3, so 2 elements.
   * X is assumed ascending. An unmatched bound stays 0.
   */
  public int getXNumElement(double min,double max) {
    int idxmin=0;
    int idxmax=0;

    for(int i=indexs.length-1;i>=0;i--){
      if (min<=indexs[i]) idxmin=i;
    }
    for(int i=0;i<indexs.length;i++){
      if (max>=indexs[i]) idxmax=i;
    }
    return (idxmax-idxmin)+1;
  }

  /**
   * Returns the stored array itself for the first column with that name, or an empty array when
   * none matches.
   */
  public double [] getYData(String colName) {
    for (int i=0;i<infoFloatData.size();i++) {
      if (((ColumnGraphDataInformation)infoFloatData.elementAt(i)).getName().equals(colName))
        return (double[])floatData.elementAt(i);
    }
    return new double[]{};
  }

  /**
   * Scans the first matching numeric column. The {MAX_VALUE, -MAX_VALUE} start survives only for
   * an empty column, which then falls back to {0,1}, as does an unknown name.
   */
  public double [] getYMinMaxRanges(String colName) {
    for (int i=0;i<infoFloatData.size();i++) {
      if (((ColumnGraphDataInformation)infoFloatData.elementAt(i)).getName().equals(colName)) {
        double []rngs={Double.MAX_VALUE,-Double.MAX_VALUE};
        double []data=(double[])floatData.elementAt(i);
        //Trova il minimo e massimo dati
        for (int j=0;j<data.length;j++) {
          rngs[0]=Math.min(rngs[0],data[j]);
          rngs[1]=Math.max(rngs[1],data[j]);
        }
        if ((rngs[0]==Double.MAX_VALUE)&&(rngs[1]==-Double.MAX_VALUE)) {
          rngs[0]=0;
          rngs[1]=1;
        }
        return rngs;
      }
    }
    double []rngs={0,1};
    return rngs;
  }

  /**
   * ParseException from any entry propagates out and aborts the constructor.
   */
  private void buildDateIndexes(JCAxis dataParser,ColumnGraphDataInformation info,String []data) throws ParseException {
    indexs=new double[data.length];
    DateFormat dateParser=info.getDateParser();
    for (int i=0;i<data.length;i++) {
      indexs[i]=dataParser.dateToValue(dateParser.parse((String)data[i]));
    }
  }

  /**
   * X is simply the row position, independent of the data values.
   */
  private void buildSequenceIndexes(JCAxis dataParser,ColumnGraphDataInformation info,String []data) {
    indexs=new double[data.length];
    for (int i=0;i<data.length;i++) {
      indexs[i]=i;
    }
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * Acts only for date X. It re-parses the first string column with that column's date parser,
   * which must hold the dates. New values go into a separate array assigned only after every entry
   * parses, so a ParseException leaves the old X untouched.
   */
  public void rebuildXData(JCAxis dataParser) {
    //Ricostruisce i dati dell'asse X con un nuovo parser
    if (typeXData==1) {
      if (!stringData.isEmpty()) {
        String []data=(String[])stringData.firstElement();
        ColumnGraphDataInformation info=(ColumnGraphDataInformation)infoStringData.firstElement();
        double newindexs[]=new double[data.length];
        DateFormat dateParser=info.getDateParser();
        try {
          for (int i=0;i<data.length;i++) {
            newindexs[i]=dataParser.dateToValue(dateParser.parse((String)data[i]));
          } //For
        } //Try
        catch (ParseException e) {
          return;
        }
        indexs=newindexs;
      } //If
    } //If
  }

  void setName(String n) {
    this.name = n;
  }

  /**
   * index is the insertion position from addColumnData and must belong to a numeric column;
   * otherwise nothing changes. Keeps only rows whose value in that column lies within the
   * inclusive validity range, compacting X and every column together. NaN fails both comparisons,
   * so those rows are dropped. With X {0,1,2}, values {5,50,7} and range 0..10, X becomes {0,2}.
   */
  void setValidityField(int index) {
    //Controlla validità dell'indice della colonna dei dati numerici
    if (!idxFloatData.contains(index)) {
      //Non c'è modo di effettuare il check dell'indice
      return;
    }
    //Trova l'indice nei dati in float
    int idxd = -1;
    // Positions are unique per column, so at most one j matches.
    for (int i=0;i<idxFloatData.size();i++) {
      if (idxFloatData.elementAt(i)==index) idxd=i;
    }
    if (idxd==-1){
      //Non dovrebbe essere uno stato valido
      return;
    }
    //Costruisce i contenitori temporanei
    double newindexs[]=new double[indexs.length];
    // Scratch arrays take the full length because the surviving count is known only after the
    // scan; they are trimmed to datalen below.
    double [][]newfltdata=new double[floatData.size()][];
    String [][]newstrdata=new String[stringData.size()][];
    for (int i=0;i<newfltdata.length;i++) {
      newfltdata[i]=new double[indexs.length];
    }
    for (int i=0;i<newstrdata.length;i++) {
      newstrdata[i]=new String[indexs.length];
    }
    int datalen = 0;
    //Estrae le informazioni di Validità dei dati
    ColumnGraphDataInformation cinfo = (ColumnGraphDataInformation)infoFloatData.elementAt(idxd);
    //Scorre i dati e inserisce in newxxx valori validi per colonna in index
    for (int i = 0; i < indexs.length; i++) {
      if ( ((double[])(floatData.elementAt(idxd)))[i] >=
          cinfo.getValidityMin()
          && ( ((double[])(floatData.elementAt(idxd)))[i] <=
              cinfo.getValidityMax())) {
        //Il dato è valido, quindi inserisce nei dati temporanei
        newindexs[datalen]=indexs[i];
        for (int j=0;j<floatData.size();j++) {
          newfltdata[j][datalen]=((double[])(floatData.elementAt(j)))[i];
        }
        for (int j=0;j<stringData.size();j++) {
          newstrdata[j][datalen]=((String[])(stringData.elementAt(j)))[i];
        }
        datalen++;
      }
    }
    // When every row passed, the stored arrays are left as they are.
    if (datalen == indexs.length) return; //I dati sono già corretti

    //Riallinea i dati
    indexs=new double[datalen];
    System.arraycopy(newindexs,0,indexs,0,datalen);

    // Re-added in the same order, so infoFloatData and idxFloatData stay aligned with the trimmed
    // arrays.
    floatData.clear();
    for (int i=0;i<newfltdata.length;i++) {
      double []nnfltdata=new double[datalen];
      System.arraycopy(newfltdata[i],0,nnfltdata,0,datalen);
      floatData.addElement(nnfltdata);
    }

    // String columns are rebuilt the same way, keeping their order against infoStringData.
    stringData.clear();
    for (int i=0;i<newstrdata.length;i++) {
      String []nnstrdata=new String[datalen];
      System.arraycopy(newstrdata[i],0,nnstrdata,0,datalen);
      stringData.addElement(nnstrdata);
    }
  }

  public void setVisible(boolean v) {
    this.visible = v;
  }

  /**
   * Data type 2 gives date X, type 0 gives position X, and any other type leaves X empty. The
   * given column only supplies X and is not stored among the columns.
   */
  public SimpleGraphSequenceData(JCAxis dataParser,
                                 ColumnGraphDataInformation info,
                                 String []data)
      throws ParseException {
    name = "";
    visible = true;
    typeXData = -1;
    indexs = new double[0];
    floatData = new Vector();
    infoFloatData = new Vector();
    idxFloatData = new IntVector();
    stringData = new Vector();
    infoStringData = new Vector();
    idxStringData = new IntVector();
    columnIndex=0;
    //Seleziona il tipo di dato da utilizzare per costruire l'asse X
    if (info.getDataType()==2)
      typeXData=1;
    if (info.getDataType()==0)
      typeXData=0;
    if (typeXData==1) {
      buildDateIndexes(dataParser,info,data);
    }
    if (typeXData==0) {
      buildSequenceIndexes(dataParser,info,data);
    }
  }

  /**
   * Starts with no X points and no columns, so getRecords yields nothing until X is set.
   */
  public SimpleGraphSequenceData() {
    indexs = new double[0];
    columnIndex=0;
    name = "";
    visible = true;
    typeXData = -1;
    floatData = new Vector();
    infoFloatData = new Vector();
    idxFloatData = new IntVector();
    stringData = new Vector();
    infoStringData = new Vector();
    idxStringData = new IntVector();
  }

}
