package j3.geodata.util;

// UTM coordinates use the Gauss-Boaga utilities unchanged
public class UtmUtil extends GaussBoagaUtil {
}
