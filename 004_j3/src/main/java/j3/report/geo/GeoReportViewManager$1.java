/*
 * Declares an empty package-private class with no fields or methods.
 */
package j3.report.geo;

class GeoReportViewManager$1 {}
