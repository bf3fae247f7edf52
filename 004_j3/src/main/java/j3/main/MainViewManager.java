/*
 * Manages the main window: it creates the MainView once, hands it a lazily created model, and
 * opens it. showView sets the title, activates the default map function and shows the frame. It
 * then marks the geodata connection menu item from the system manager's connection state and
 * finally loads the optional startup report file named in SystemProperties. The inner model asks
 * for confirmation before closing a report and then requests system shutdown. It also builds print
 * titles from a localized label and the current date.
 */
package j3.main;

import j3.frontend.result.ReportResult;
import j3.geodata.manage.LocalLayerSetManager;
import j3.main.func.inst.GeodataConnectionOnLineFunc;
import j3.report.J3GeoSystemManager;
import j3.report.ReportFileConfiguration;
import j3.report.ReportFileInvalidFormatException;
import j3.report.ReportView;
import j3.report.ReportViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManager;
import j3.system.SystemProperties;
import j3.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

///////////////////////////////////////////////////////////////////////////////
/**
* Менеджер основного окна геоинформационной системы.
*/
public class MainViewManager extends GeoReportViewManager {

    /**
    * Внутренний класс модели основного окна геоинформационной системы.
    */
    protected class PublicModel
    extends
        GeoReportViewManager.PublicModel
    implements
        MainViewManagerModel {

        /** Ссылка на объект класса-менеджера основного окна. */
        private final MainViewManager manager;

        /** Формат записи даты. */
        private SimpleDateFormat dateFormat;

//=============================================================================

        /**
        * Конструктор по умолчанию.
        */
        protected PublicModel () {
            super ();
            this.manager    = MainViewManager.this;
            this.dateFormat = null;
            this.dateFormat = new SimpleDateFormat ();
            // The pattern gives the full weekday name, the day, the full month name and the year,
            // in SimpleDateFormat's default locale.
            dateFormat.applyPattern ("EEEE, dd MMMM yyyy");
        }

        public void closeReport () {
            ResourceBundle i18n = manager.view.getResourceBundle ();
            int res = UIUtils.showStandardConfirmMessage (
                manager.view,
                i18n.getString ("j3.app.name"),
                i18n.getString ("j3.main.closereport"),
                JOptionPane.YES_NO_OPTION
            );
            // Only an explicit Yes goes on to close the report and ask the system manager to
            // shut down. Any other result cancels.
            if (res != JOptionPane.YES_OPTION) return;

            super.closeReport ();
            manager
                .publicModel
                .getJ3GeoSystemManager ()
                .requestSystemShutdown ();
        }

        public ReportFileConfiguration getReportFileConfiguration () {
            // Each call returns a new configuration object bound to this manager.
            return new MainReportFile_v10 (manager);
        }

        public ReportResult getReportResult () {
            return null;
        }

        public int getReportType () {
            return 0;
        }

        public String[] getTitles () {
            // The array holds one title: the localized print title, a space, and today's date in
            // the pattern set in the constructor.
            String[] tt = {
        		manager.view.getResourceBundle ().getString ("j3.main.printtitle")
        		+ " " + dateFormat.format (new Date ())
            	
            };
            return tt;
        }
    }

//=============================================================================

    /** Экземпляр собственно окна. */
    MainView view;

    /** Заголовок */
    String title = null;

    /** Локальный менеджер наборов слоев. */
    private LocalLayerSetManager localLayerSetManager = null;

    /** Экземпляр модели по умолчанию. */
    private PublicModel  publicModel;

// File
	File referFile = null;

//=============================================================================

    /**
    * Конструктор класса.
    */
    public MainViewManager (final J3GeoSystemManager system) {
        super (system);
        // view is read as soon as super returns, so it must already have been assigned by
        // buildView inside the superclass constructor. view has no field initializer, so that
        // assignment survives. Fields declared with = null, such as title, are reset to null after
        // super returns and before this line runs.
        title = view.getResourceBundle ().getString ("j3.app.name");
    }

    /**
    * Используется для инстанциирования окна.
    *
    * @return Экземпляр основного окна.
    */
    protected ReportView buildView () {
        // The window is created once; later calls return the same one. The model passed in is
        // created by getReportViewManagerModel if it does not exist yet.
        if (view != null) return view;
        return view = new MainView (
            (MainViewManagerModel) getReportViewManagerModel ()
        );
    }

    /**
    * Получение локального менеджера слоев.
    */
    protected LocalLayerSetManager getLocalLayerSetManager () {
        if (localLayerSetManager != null ) return localLayerSetManager;
        // The manager is fetched from the system on first use and cached.
        return localLayerSetManager = j3System.getLocalLayerSetManager ();
    }

    /**
    * Получение общедоступной модели.
    * @return Общедоступная модель отображения.
    */
    public ReportViewManagerModel getReportViewManagerModel () {
    	// Created on first call and cached. showView relies on this, using the publicModel field
    	// directly after calling this method.
    	if (publicModel != null) return publicModel;
    	return publicModel = new PublicModel ();
    }

    /**
    * Загрузка файла, указанного в настройках.
    */
    private void loadStartupFile () {
        // Файл запуска
        // ==================================================================
        if (
            SystemProperties.getProperty ("app.file.startup")
                == null
        ) return;

        // The startup name is resolved against the app.dir.home directory. If that property is
        // null, File treats the name as relative to the working directory.
        File startupFile = new File (
            SystemProperties.getProperty ("app.dir.home"),
            SystemProperties.getProperty ("app.file.startup")
        );
        // A file that is missing, is not a regular file or cannot be read is skipped without any
        // message.
        if (!startupFile.exists ()) return;
        if (!startupFile.isFile ()) return;
        if (!startupFile.canRead ()) return;

        ReportFileConfiguration reportConfig =
            getReportViewManagerModel ().getReportFileConfiguration ();
        FileInputStream fin = null;
        try { // Чтение отчета...
            fin = new FileInputStream (startupFile);
            // Any exception while reading is caught and ignored, so startup goes on. The stream is
            // closed in finally in every case.
            reportConfig.readReportFile (fin, null);
            
        } catch (ReportFileInvalidFormatException e_format) {
        
        } catch (IOException e_io) {
        
        } catch (Exception e_other) {

        } finally { // при любых раскладах
            try {
                if (fin != null) fin.close ();
            } catch (IOException e_io) {
            }
        }
        // =================================================================
    }

   public void showView () {
    	// The default function is activated before the frame becomes visible. The menu state and
    	// the startup file are handled afterwards.
    	beforeShowView ();
        view.setTitle (title, false);
        view.activeDefaultFunction ();
        view.setVisible (true);

        // Предустановка значений для элементов пунктов меню
        boolean geodata = getReportViewManagerModel ().getJ3GeoSystemManager ().isConnected ();
        JMenuItem menuItem            = null;
        AbstractInstantFunc func      = null;

        // Пункты меню окна
        Iterator iterator = publicModel.getViewModel ().getMenuItemList ();
 	     // Only items whose action is an AbstractInstantFunc are checked. The geodata connection
 	     // item is selected exactly when the system manager reports a connection.
 	     while (iterator.hasNext ()) {
 	         menuItem = (JMenuItem) iterator.next ();
  	         if (!(menuItem.getAction () instanceof AbstractInstantFunc))
     	         continue;
 	         func =(AbstractInstantFunc) menuItem.getAction ();
 	         // Связь с геоинформационным сервером
             if (func instanceof GeodataConnectionOnLineFunc) {
 		        menuItem.setSelected (geodata);
 	         }
        }

        // Загрузка файла запуска
        loadStartupFile ();
   }

   //**************************************************************************
}
