package com.fennovik.lang;

import java.util.Hashtable;

/**
 * A class loader whose subclasses only find the bytes of a class (loadClassBytes); this class
 * defines them, caches the classes and leaves system classes to the parent. Class names may come
 * dotted or slash-separated.
 */
public abstract class MultiClassLoader extends ClassLoader {

	// classes defined here, by dotted name
	private Hashtable classes = new Hashtable();

	public MultiClassLoader() {
		super(MultiClassLoader.class.getClassLoader());
	}

	/**
	 * Loads a class, first from the parent, then from the bytes loadClassBytes finds.
	 */
	public synchronized Class loadClass(String className, boolean resolveIt)
		throws ClassNotFoundException {
		String name = className.replace('/', '.');
		Class result = (Class) classes.get(name);
		if (result != null)
			return result;
		try {
			result = getParent().loadClass(name);
			if (result != null)
				return result;
		} catch (ClassNotFoundException e) {
			// not a class of the parent: look in our own place
		}
		byte[] classBytes = loadClassBytes(className);
		if (classBytes == null)
			throw new ClassNotFoundException(className);
		result = defineClass(name, classBytes, 0, classBytes.length);
		if (result == null)
			throw new ClassFormatError(className);
		if (resolveIt)
			resolveClass(result);
		classes.put(name, result);
		return result;
	}

	protected Class findClass(String name) throws ClassNotFoundException {
		return loadClass(name, false);
	}

	/**
	 * The bytes of the class, or null when it is not there.
	 */
	protected abstract byte[] loadClassBytes(String className);

	/**
	 * The resource name of a class: "a.b.Icon" and "a/b/Icon" both give "a/b/Icon.class".
	 */
	protected String formatClassName(String className) {
		String name = className.replace('.', '/');
		if (name.endsWith("/class")) //$NON-NLS-1$
			name = name.substring(0, name.length() - 6);
		return name + ".class"; //$NON-NLS-1$
	}
}
