/*
 * Wraps a ReportFileConfiguration so a report can pass through Java's Externalizable
 * serialization. Writing hands the output to the configuration's DataOutput writer. Reading first
 * reads a class name with readUTF, then loads and instantiates that class and lets it read the
 * remaining input. The public no-argument constructor is what Externalizable deserialization uses.
 */
package j3.report;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * ThesaurusReportFile - Convenient class
 *
 *
 */
public class ThesaurusReportFile implements Externalizable {
  public static final int TYPE_UNKNOWN=0;
  public static final int TYPE_MAIN=1;
  public static final int TYPE_THEME=3;
  public static final int TYPE_GRAPH=4;
  public static final int TYPE_MATHMODEL=5;

  private transient ReportFileConfiguration reportFileConfiguration=null;
  /**
   * Both fields are transient, and readExternal does not set type, so a deserialized instance
   * reports TYPE_UNKNOWN.
   */
  private transient int type=TYPE_UNKNOWN;

  public ThesaurusReportFile(ReportFileConfiguration conf) {
    super();
    reportFileConfiguration=conf;
    // conf must be non-null; its type is copied once here.
    type=conf.getType();
  }
  public ThesaurusReportFile() {
    super();
    type=TYPE_UNKNOWN;
  }
  public int getType() {
    return this.type;
  }
  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
    String className=in.readUTF();
    try{
      // Loads the class without initializing it and rejects classes not assignable to
      // ReportFileConfiguration; newInstance then needs an accessible no-argument constructor.
      Class configurationClass=Class.forName(className, false, ThesaurusReportFile.class.getClassLoader());
      if (!ReportFileConfiguration.class.isAssignableFrom(configurationClass)) {
        throw new ClassNotFoundException(className);
      }
      reportFileConfiguration=(ReportFileConfiguration) configurationClass.newInstance();
    }catch(Throwable t){
      t.printStackTrace();
      throw new ClassNotFoundException();
    }
    reportFileConfiguration.readReportFile(in);
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    String methodid =this.getClass().getName() + ":writeExternal:";
    if (this.reportFileConfiguration==null) {
      throw new IOException(methodid+"reportFile null object.");
    }
    reportFileConfiguration.writeReportFile(out);
    out.flush();
  }

}
