/*
 * Prints the screen resolution, in dots per inch, reported by the default AWT toolkit.
 */
package j3.test;

import com.fennovik.db.dbf.DBFRecordNotValidException;

import java.awt.Toolkit;
import java.io.IOException;

public class DbfTest {

    public DbfTest() {
    }

    public static void main(String[] args)
                throws IOException, DBFRecordNotValidException, IOException
    {

        System.out.println(
          Toolkit.getDefaultToolkit().getScreenResolution());

    }
}
