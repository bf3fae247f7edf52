package j3.util.rendering;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A paint that cannot start (no layers yet, as at J3's start) hands the clean-up to the Swing
 * thread while that thread stops the paint, as a window resize does: both must go on.
 */
public class PaintGeoEngineStopTest {

    @Test(timeout = 20000)
    public void stopWhileAFailedPaintCleansUp() throws Exception {
        final PaintGeoEngine engine = new PaintGeoEngine(true);
        final BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        final CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                engine.setBackingStore(img);
                engine.setTargetGraphics(img.createGraphics());
                engine.startPaint();
                try {
                    Thread.sleep(300);      // the paint thread takes the engine and fails to start
                } catch (InterruptedException e) {
                }
                engine.stopPaint();
                done.countDown();
            }
        });
        assertTrue("Swing thread blocked in stopPaint", done.await(10, TimeUnit.SECONDS));
    }
}
