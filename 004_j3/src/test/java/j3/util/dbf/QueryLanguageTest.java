package j3.util.dbf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fennovik.db.dbf.DBFFile;
import com.fennovik.db.dbf.DBFFileWriter;

import j3.geodata.data.GeoDataAttributes;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules of the attribute query language (j3.util.dbf) run on a DBF the way QueryDialogManager
 * runs them: precedence, comparison of numbers and strings, syntax errors.
 */
public class QueryLanguageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GeoDataAttributes table;

    @Before
    public void writeTable() throws Exception {
        File dbf = new File(tmp.getRoot(), "citta.dbf");
        DBFFileWriter w = DBFFile.getDBFFileWriter(dbf, new DBFFile.FieldDescriptor[] {
                new DBFFile.FieldDescriptor('C', "NAME", 10, (byte) 0),
                new DBFFile.FieldDescriptor('N', "N", 5, (byte) 0),
                new DBFFile.FieldDescriptor('N', "V", 8, (byte) 2) });
        w.addRecord(new Object[] {"Roma", Long.valueOf(1), Double.valueOf(1.5)});
        w.addRecord(new Object[] {"milano", Long.valueOf(2), Double.valueOf(3.9)});
        w.addRecord(new Object[] {"Bari", Long.valueOf(3), Double.valueOf(3.0)});
        w.close();
        // the layers open their DBF through this class
        Constructor<?> c = Class.forName("j3.geodata.data.impl.DBFGeoDataAttributes")
                .getDeclaredConstructor(File.class);
        c.setAccessible(true);
        table = (GeoDataAttributes) c.newInstance(dbf);
    }

    private int[] run(String query) throws Exception {
        QueryExecutor q = new QueryExecutor(query);
        assertTrue("compiles: " + query, q.doCompile());
        int[] found = q.doExecute(table).toArray();
        return found == null ? new int[0] : found; // an empty IntVector gives null
    }

    @Test
    public void andOrShareOneLevelLeftToRightParenthesesAndNotGroup() throws Exception {
        // (n=1 or n=2) and n=2
        assertArrayEquals(new int[] {2}, run("n=1 or n=2 and n=2"));
        assertArrayEquals(new int[] {1, 2}, run("n=1 or (n=2 and n=2)"));
        assertArrayEquals(new int[] {2, 3}, run("NOT (n = 1)"));
    }

    @Test
    public void numbersAndStringsCompareByColumnType() throws Exception {
        // long column: the value is not truncated, so 2 >= 2.9 is false
        assertArrayEquals(new int[] {3}, run("n >= 2.9"));
        assertArrayEquals(new int[] {1, 3}, run("n <> 2"));
        // double column: exact
        assertArrayEquals(new int[] {2}, run("v > 3"));
        assertArrayEquals(new int[] {3}, run("v <= 3 and v >= 3"));
        // string column: = ignores case, quotes are dropped
        assertArrayEquals(new int[] {2}, run("name = MILANO"));
        assertArrayEquals(new int[] {1}, run("name = \"Roma\""));
        // ordered operators on strings fail on every record, which is then skipped
        assertArrayEquals(new int[0], run("name > \"a\""));
    }

    @Test
    public void malformedExpressionsAreSyntaxExceptions() throws Exception {
        String[] bad = {"n = ", "(n = 1", "n = 1 )", "not n = 1"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new ExpressionAnalizer(new StringReader(bad[i])).Parse();
                fail("parsed: " + bad[i]);
            } catch (SyntaxException expected) {
            }
        }
        QueryExecutor q = new QueryExecutor("n = ");
        assertFalse(q.doCompile());
        assertTrue(q.doExecute(table).isEmpty());
    }
}
