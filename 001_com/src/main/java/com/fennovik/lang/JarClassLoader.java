/*
 * Loads classes from one jar: formatClassName reshapes each class name, and a JarResources built
 * from the jar name returns its bytes.
 */
package com.fennovik.lang;

public class JarClassLoader extends MultiClassLoader {

    private JarResources jarResources;

    public JarClassLoader(String jarName) {
        jarResources = new JarResources(jarName);
    }

    protected byte[] loadClassBytes(String className) {
        className = formatClassName(className);
        return jarResources.getResource(className);
    }

}
