import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import javax.imageio.ImageIO;

/**
 * Writes the sample raster of home/geodata/raster/ortofoto/milano: milano.gif (400x400)
 * and milano.tfw, 50 m per pixel, upper left corner at 1505000,5045000 (Gauss-Boaga west).
 * Run: java home/tools/MakeSampleRaster.java [outdir]
 */
public class MakeSampleRaster {
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "home/geodata/raster/ortofoto/milano");
        dir.mkdirs();
        int w = 400, h = 400;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(214, 226, 190));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(190, 205, 160));
        for (int i = 0; i < w; i += 40) { g.drawLine(i, 0, i, h); g.drawLine(0, i, w, i); }
        g.setColor(new Color(150, 190, 230));
        g.fillOval(250, 40, 110, 70);
        g.setColor(new Color(200, 160, 120));
        g.setStroke(new BasicStroke(4));
        g.drawLine(0, 380, 400, 60);
        g.drawLine(60, 0, 140, 400);
        g.dispose();
        ImageIO.write(img, "gif", new File(dir, "milano.gif"));
        try (FileWriter fw = new FileWriter(new File(dir, "milano.tfw"))) {
            // pixel size x, rotation, rotation, pixel size y, x and y of the upper left pixel centre
            fw.write("50.0\n0.0\n0.0\n-50.0\n1505025.0\n5044975.0\n");
        }
    }
}
