/*
 * Declares an empty package-private class with no members or behavior.
 */
package j3.report;

class ReportViewManager$1 {
}
