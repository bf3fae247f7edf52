/*
 * A tooltip that installs this package's two-column multi-line UI when constructed.
 */
package j3.report.geo.func.resdnt;

import javax.swing.JToolTip;

public class MultiLineToolTip extends JToolTip
{
    public MultiLineToolTip()
    {
        setUI(new MultiLineToolTipUI());
    }

}
