package j3.util.rendering.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import j3.util.rendering.VectorialIcon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Icon libraries loaded by the point styling dialog (IconIndex.getIconIndex(File)): only the
 * classes that are vectorial icons are kept, and a file that is not a library gives null.
 */
public class IconLibraryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void put(ZipOutputStream zip, Class<?> c) throws Exception {
        String name = c.getName().replace('.', '/') + ".class";
        zip.putNextEntry(new ZipEntry(name));
        InputStream in = c.getClassLoader().getResourceAsStream(name);
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            zip.write(buf, 0, n);
        in.close();
        zip.closeEntry();
    }

    @Test
    public void libraryKeepsOnlyIconClassesAndABadFileGivesNull() throws Exception {
        File lib = tmp.newFile("icons.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(lib));
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write("icone".getBytes("UTF-8"));
        zip.closeEntry();
        put(zip, SquareIcon.class);
        put(zip, IconIndexFilter.class); // a class with a public constructor, but no icon
        put(zip, CircleIcon.class);
        zip.close();

        VectorialIcon[] icons = IconIndex.getIconIndex(lib);
        assertEquals(2, icons.length);
        assertTrue(icons[0] instanceof SquareIcon);
        assertTrue(icons[1] instanceof CircleIcon);
        // the default point symbol is the circle
        assertTrue(IconIndex.getIcon() instanceof CircleIcon);

        // a point symbol is placed at the point, then sized, as the map engine draws it
        icons[0].setCenter(50, 40);
        icons[0].setIconSize(6);
        assertEquals(new java.awt.Rectangle(47, 37, 6, 6), ((SquareIcon) icons[0]).getBounds());

        File notALibrary = tmp.newFile("icons.jar");
        FileOutputStream out = new FileOutputStream(notALibrary);
        out.write("not a zip".getBytes("UTF-8"));
        out.close();
        assertNull(IconIndex.getIconIndex(notALibrary));
    }
}
