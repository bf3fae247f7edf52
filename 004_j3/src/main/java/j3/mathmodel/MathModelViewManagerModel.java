package j3.mathmodel;

import j3.report.geo.GeoReportViewManagerModel;

/**
 * Model of the mathmodel view: two titles, plus control over the functions used by the vertical
 * (3D) view.
 */
public interface MathModelViewManagerModel extends GeoReportViewManagerModel {
    /**
     * Imposta i titoli
     */
    public abstract void setTitles(String ftitle, String stitle);
    
    /**
     * Ritorna vero nel caso attivo una parte delle funzioni associate
     * al mathmodel 3D
     */
    public abstract boolean isVerticalActive();
    
    /**
     * Attiva parte delle funzioni associate al mathmodel 3D.
     * @param enab boolean
     */
    public abstract void enableVerticalInstantFunc(boolean enab);
}
