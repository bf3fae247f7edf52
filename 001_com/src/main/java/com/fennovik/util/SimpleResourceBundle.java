/*
 * Serves resources from a HashMap that is filled at construction with every key and value of a
 * ResourceBundle found by base name; later additions go straight into that map. Lookups go through
 * the standard ResourceBundle.getObject, which calls handleGetObject and falls back to the parent
 * when it returns null. getKeys joins the map's keys with the parent's through a nested
 * enumeration that drops parent keys already held locally.
 */
package com.fennovik.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This class provides a simple container for resources. It
 * delegates the loading of the actual resources to the standard ResourceBundle
 * and simply provides a container.
 * <br>Resources can also be added dynamically at runtime.
 * <br>The class uses HashMap for resource storage so elements access times
 * should be fairly efficient.
 */
public class SimpleResourceBundle extends ResourceBundle
{
    /**
     * Holds the flattened resources; loadResources creates it, which is why every constructor
     * calls one of them first.
     */
    private HashMap map;

    public SimpleResourceBundle(String baseName, ResourceBundle parent, ClassLoader loader)
        {
            this.parent = parent;
            loadResources(baseName, loader);
        }
        
    public SimpleResourceBundle(String baseName, ResourceBundle parent)
        {
            this.parent = parent;
            loadResources(baseName);
        }

    /**
     * This constructor leaves parent null until setParent is called, so missing keys have no
     * fallback.
     */
    public SimpleResourceBundle(String baseName)
        {
            loadResources(baseName);
        }

    public void addObject(String key, Object obj)
        {
            // A key already present, whether loaded or added earlier, is replaced.
            map.put(key, obj);
        }

    public void addString(String key, String string)
        {
            map.put(key, string);
        }

    public Enumeration getKeys()
        {
            ResourceBundle pp = parent;
            // Without a parent, only the local keys are enumerated.
            return (new ResourceBundleEnumeration(map.keySet(), (pp != null) ? pp.getKeys() : null));
        }

    public Object handleGetObject(String key)
        {
            if (key == null)
                throw new NullPointerException();

            // Returning null for a missing key lets ResourceBundle.getObject try the parent.
            return map.get(key);
        }

    private void loadResources(String baseName, ClassLoader loader)
        {
            map = new HashMap();
            // getBundle throws MissingResourceException when no bundle matches. The keys it
            // reports include those of its locale fallbacks, so the map also receives their
            // values.
            ResourceBundle i18n = ResourceBundle.getBundle(baseName, Locale.getDefault(),loader);
            String keyval = null;
            for (Enumeration e = i18n.getKeys();e.hasMoreElements();)
                {
                    keyval = (String)e.nextElement();
                    map.put(keyval, i18n.getObject(keyval));
                }
        }
        
    private void loadResources(String baseName)
        {
            map = new HashMap();
            // Uses the default locale and the caller's class loader, as the one-argument getBundle
            // does.
            ResourceBundle i18n = ResourceBundle.getBundle(baseName);
            String keyval = null;
            for (Enumeration e = i18n.getKeys();e.hasMoreElements();)
                {
                    keyval = (String)e.nextElement();
                    map.put(keyval, i18n.getObject(keyval));
                }
        }

    /**
     * Widens the inherited protected setParent to public so the fallback bundle can be changed
     * after construction.
     */
    public void setParent(ResourceBundle pp)
        {
            parent = pp;
        }

    private class ResourceBundleEnumeration implements Enumeration
        {
            Set     set;
            Iterator iterator;
            Enumeration enumeration;
            /**
             * One element of look-ahead: null means none is pending, so repeated hasMoreElements
             * calls do not skip keys.
             */
            Object next;

            ResourceBundleEnumeration(Set set, Enumeration enumeration)
                {
                    this.next=null;
                    this.set      = set;
                    this.iterator = set.iterator();
                    this.enumeration = enumeration;
                }

            public boolean hasMoreElements()
                {
                    if (next == null)
                        {
                            // Local keys come first; parent keys are read only after the local
                            // ones run out.
                            if (iterator.hasNext())
                                next = iterator.next();
                            else if (enumeration != null)
                                {
                                    while (next == null && enumeration.hasMoreElements())
                                        {
                                            next = enumeration.nextElement();
                                            // A parent key also present locally is discarded; for
                                            // example, local a,b and parent b,c yield a, b and c,
                                            // with b only once.
                                            if (set.contains(next))
                                                next = null;
                                        }
                                }
                        }
                    return next != null;
                }

            public Object nextElement()
                {
                    // Throws NoSuchElementException once both sources are exhausted.
                    if (hasMoreElements())
                        {
                            Object result = next;
                            next = null;
                            return result;
                        }
                    else
                        throw new NoSuchElementException();
                }
        }

}
