package j3.main;

import j3.report.geo.GeoReportViewManagerModel;

///////////////////////////////////////////////////////////////////////////////
/**
* Модель менеджера основного окна.
*/
public interface MainViewManagerModel extends GeoReportViewManagerModel {

}
