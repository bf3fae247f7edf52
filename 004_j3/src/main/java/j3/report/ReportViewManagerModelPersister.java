/*
 * Extends Persister with restoring a ReportViewManagerModel from an XML element, and defines the
 * XMLID string constant.
 */
package j3.report;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface ReportViewManagerModelPersister extends Persister {
    public final static String XMLID = "reportviewmanagermodel";

    public ReportViewManagerModel restoreReportViewManagerModel(Element parent,
            ReportViewManagerModel reportViewManagerModel);
}
