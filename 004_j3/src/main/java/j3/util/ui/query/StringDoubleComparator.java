package j3.util.ui.query;

import java.util.Comparator;

/**
 * Ordina i valori distinti di un campo: se i due testi sono numeri li confronta
 * come numeri (cosi' "9.0" viene prima di "10.0"), altrimenti come stringhe.
 * Un numero viene prima di un testo che non e' un numero.
 */
public class StringDoubleComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        String s1 = String.valueOf(o1);
        String s2 = String.valueOf(o2);
        Double d1 = toDouble(s1);
        Double d2 = toDouble(s2);
        if (d1 != null && d2 != null)
            return Double.compare(d1.doubleValue(), d2.doubleValue());
        if (d1 != null)
            return -1;
        if (d2 != null)
            return 1;
        return s1.compareTo(s2);
    }

    private static Double toDouble(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
