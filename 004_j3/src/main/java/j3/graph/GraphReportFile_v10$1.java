/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package j3.graph;

class GraphReportFile_v10$1 {}
