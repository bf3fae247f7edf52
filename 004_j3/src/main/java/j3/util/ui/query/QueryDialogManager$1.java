/*
 * Declares an empty package-private class that has no fields, methods or behavior.
 */
package j3.util.ui.query;

class QueryDialogManager$1 {}
