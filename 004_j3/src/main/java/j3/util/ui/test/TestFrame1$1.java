/*
 * Declares an empty package-private class with no fields or methods.
 */
package j3.util.ui.test;

class TestFrame1$1 {
}
