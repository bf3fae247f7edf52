package j3.theme.geodata;

/**
 * Layer set manager di un tema aggiornabile: oltre al tema di base puo'
 * ricevere nuovi dati tematici e ricalcolare le scale dei layer del tema.
 */
public class UpdatableLocalLayerSetManager extends LocalLayerSetManager {

    public UpdatableLocalLayerSetManager(j3.geodata.manage.LocalLayerSetManager lsMgr, ThemeGeoData tdata) {
        super(lsMgr, tdata);
    }

    /**
     * Passa i nuovi dati ai layer del tema e ne ricalcola le scale.
     */
    public void updateThemeGeoData(ThemeGeoData tdata) {
        setThemeGeoData(tdata);
        rebuildThemeLayers();
    }
}
