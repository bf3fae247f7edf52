/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fennovik.swing;

class OLDElaborationBar$1
{
}
