/*
 * Shows, in a status bar, the map coordinates under the pointer and the current scale, shows a
 * tooltip about the map element under a resting pointer, and runs the host application's services
 * on an element when it is double-clicked. A single transparent GlassPanel, built lazily, is the
 * paint listener; its geo-paint callbacks set the shared isPainting flag, which the mouse handler
 * reads to skip lookups while the map is being drawn. MouseEventProcessor keeps the last pointer
 * position in pixel and map units, and a 200 ms Swing timer turns a resting pointer into a tooltip
 * lookup. A right-button press installs a temporary zoom function and hands it the drag and
 * release events. The status bar must be built before the glass panel, because the panel's
 * constructor and callbacks write to the scale field and the timer bar.
 */
package it.bribelia.j3report.func.resdnt;

import com.fennovik.awt.StatusBarLayout;
import com.fennovik.swing.ElaborationBar;

import it.bribelia.entity.GeoEntity;

import j3.geodata.ServicesGeoInfo;
import j3.geodata.SimpleGeoInfo;
import j3.geodata.util.TransformManager;
import j3.report.ReportViewManagerModel;
import j3.report.geo.GeoConfiguration;
import j3.report.geo.GeoReportViewManagerModel;
import j3.report.geo.func.resdnt.AbstractResidentFunc;
import j3.report.geo.func.resdnt.AbstractResidentFuncPersister;
import j3.report.geo.func.resdnt.ImmediateLabel;
import j3.report.geo.func.resdnt.MouseZoomResidentFunc;
import j3.report.geo.func.resdnt.MultiLineToolTip;
import j3.report.geo.func.resdnt.PrintableElementResidentFunc;
import j3.util.UIUtils;
import j3.util.data.Persister;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.PaintListener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Constructor;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Funzione residente che mostra le informazioni geografiche ed esegue i servizi sugli elementi della mappa. */
public class ServicesResidentFunc extends AbstractResidentFunc
{


    /** Ritardo di scomparsa del tooltip da ripristinare all'uscita del mouse */
    private int backupDismissDelay;


    /** Ritardo iniziale del tooltip da ripristinare all'uscita del mouse */
    private int backupInitialDelay;


    /**
     * Cached class of this type, loaded on the first XML persist and reused afterwards.
     */
    static Class serviceClass;


    /**
     * Cached String class, loaded on the first double-click service call to look up the entity's
     * two-String constructor.
     */
    static Class stringClass;

    /**
     * Single transparent overlay shared by the three listener getters; it is null until one of
     * them first builds it.
     */
    private GlassPanel glassPanel;

    /**
     * True while a map repaint is in progress; the GlassPanel callbacks set it and the mouse
     * handler reads it to skip tooltip and service lookups.
     */
    private boolean isPainting;

    /**
     * Shows the pointer's map X, or the text NaN when there is no inverse transform.
     */
    private JLabel xValueLabel;

    private JLabel yValueLabel;

    /**Vista a cui viene applicata questa funzione */
    private GeoReportViewManagerModel model = null;

    /**
     * Stays null until buildGlassPanel runs, so getMouseListener returns null before the glass
     * panel exists.
     */
    private MouseListener mouseListener = null;

    private MouseMotionListener mouseMotionListener = null;


    /**
     * Formats and parses the scale field with two decimals and grouping, in the default locale.
     */
    private DecimalFormat scaleParser;


    /**
     * Built on the first getStatusBar call and then reused.
     */
    private JPanel statusBar = null;

    /**
     * Busy indicator, started while the map paints and stopped after the paint ends.
     */
    private ElaborationBar timerBar;

    /**
     * Fires 200 ms after the pointer stops moving to trigger the tooltip lookup.
     */
    private Timer toolTipTimer;
    private JTextField scaleField;


    /**
     * Costruttore per la classe ServicesResidentFunc
     *
     * @param mdl  la vista a cui viene applicata questa funzione
     */
    public ServicesResidentFunc(
            GeoReportViewManagerModel mdl
            )
    {
        // The fields are reset here, and only the scale formatter is built; the panels and
        // listeners are created lazily by their getters.
        super(mdl);
        mouseListener = null;
        mouseMotionListener = null;

        glassPanel = null;

        xValueLabel = null;
        yValueLabel = null;
        scaleField = null;
        toolTipTimer = null;

        backupDismissDelay = 0;
        backupInitialDelay = 0;

        isPainting = false;
        scaleParser = null;
        timerBar = null;

        model = mdl;

        // The cast relies on the default-locale number instance being a DecimalFormat, which the
        // pattern call needs.
        scaleParser = ( DecimalFormat )NumberFormat.getNumberInstance();

        // With an English default locale, a scale of 25000 is shown as "25,000.00".
        scaleParser.applyPattern( "#,##0.00" );

    }


    /**
     * Crea il pannello trasparente e vi collega il gestore degli eventi del mouse.
     *
     * @return   il pannello creato
     */
    private GlassPanel buildGlassPanel()
    {
        // Building the panel reads the scale field, so getStatusBar must already have run.
        GlassPanel panel = new GlassPanel( this );

        // One processor serves as the click, motion and timer listener, so all three share its
        // stored pointer position and zoom state.
        MouseEventProcessor processor = new MouseEventProcessor( this );

        panel.addMouseListener( processor );

        panel.addMouseMotionListener( processor );

        mouseListener = processor;
        mouseMotionListener = processor;

        // The timer repeats by default, but actionPerformed stops it on each fire, so a resting
        // pointer causes only one lookup until the next move restarts it.
        toolTipTimer = new Timer( 200, processor );

        return panel;
    }


    /**
     * Costruisce la barra di stato
     *
     * @return   la barra di stato costruita
     */
    private JPanel buildStatusBar()
    {
        // Labels come from the func resource bundle, looked up by key.
        ResourceBundle li18n = ResourceBundle.getBundle(
                "it.bribelia.j3report.func.resources.func" );

        JPanel barPanel = new JPanel( new StatusBarLayout( 0, 1, 2 ) );
        JPanel scalePanel = new JPanel( new StatusBarLayout( 0, 0, 0 ) );

        // The timer bar is created here, so getPaintListener and the GlassPanel callbacks that
        // start or stop it need the status bar to exist first.
        timerBar = new ElaborationBar();

        // Only the width is fixed, at 80 px; the height stays the bar's own preferred height.
        timerBar.setPreferredSize( new Dimension( 80, timerBar.getPreferredSize().height ) );

        barPanel.add( Box.createRigidArea( new Dimension( 3, 5 ) ) );

        barPanel.add( timerBar );

        barPanel.add( Box.createRigidArea( new Dimension( 5, 5 ) ) );

        JLabel scaleLabel = new JLabel( li18n.getString( "func.resdnt.scale" ) );

        scalePanel.add( scaleLabel );

        // Pressing Enter in this field fires ScaleText, which rescales the map.
        scaleField = new JTextField( 12 );
        scaleField.addActionListener( new ScaleText() );

        scalePanel.add( scaleField );

        barPanel.add( scalePanel );

        JPanel xPanel = new JPanel( new FlowLayout( FlowLayout.LEADING, 2, 0 ) );

        xPanel.setBorder( new BevelBorder( BevelBorder.LOWERED ) );

        JLabel xLabel = new JLabel( li18n.getString( "func.resdnt.x" ) );

        xPanel.add( xLabel );

        // Starts with the text of NaN until the first mouse move writes a coordinate.
        xValueLabel = new ImmediateLabel( Double.toString( Double.NaN ) );

        xValueLabel.setPreferredSize(
                new Dimension(
                120,
                xValueLabel.getPreferredSize().height ) );

        xPanel.add( xValueLabel );

        barPanel.add( xPanel );

        JPanel yPanel = new JPanel( new FlowLayout( FlowLayout.LEADING, 2, 0 ) );

        yPanel.setBorder( new BevelBorder( BevelBorder.LOWERED ) );

        JLabel yLabel = new JLabel( li18n.getString( "func.resdnt.y" ) );

        yPanel.add( yLabel );

        yValueLabel = new ImmediateLabel( Double.toString( Double.NaN ) );

        yValueLabel.setPreferredSize(
                new Dimension(
                120,
                yValueLabel.getPreferredSize().height ) );

        yPanel.add( yValueLabel );

        barPanel.add( yPanel );

        // The bar height is fixed at 26 px, and the width is whatever the components need.
        barPanel.setPreferredSize(
                new Dimension(
                barPanel.getPreferredSize().width,
                26 ) );

        return barPanel;
    }


    /**
     * Carica la classe con il nome indicato.
     *
     * @param name  il nome completo della classe
     * @return      la classe caricata
     */
    static Class classForName( String name )
    {
        // Used by the lazy class caches; a missing class is rethrown as NoClassDefFoundError, an
        // Error, so callers need no checked exception.
        try
        {
            return Class.forName( name );
        }
        catch ( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }


    /** Chiude questa funzione residente.. */
    public void close()
    {}


    /**
     * Restituisce il paint listener da utilizzare per eseguire la funzionalit&agrave;.
     *
     * @return   Il PaintListener utilizzato.
     */
    public GeoPaintListener getGeoPaintListener()
    {
        // The same panel object serves as the geo paint listener, glass panel and paint listener,
        // whichever getter runs first.
        if ( glassPanel != null )

            return glassPanel;

        glassPanel = buildGlassPanel();

        return glassPanel;

    }


    /**
     * @return   La componente su cui dipinge informazioni accessorie del disegno
     *      i bordi di controllo.
     */
    public JComponent getGlassPanel()
    {
        if ( glassPanel != null )

            return glassPanel;

        glassPanel = buildGlassPanel();

        return glassPanel;

    }


    /**
     * @return   Il MouseListener utilizzato.
     */
    public MouseListener getMouseListener()
    {
        return mouseListener;
    }


    /**
     * @return   Il MouseMotionListener utilizzato.
     */
    public MouseMotionListener getMouseMotionListener()
    {
        return mouseMotionListener;
    }


    /**
     * @return   Il PaintListener utilizzato.
     */
    public PaintListener getPaintListener()
    {
        // If a geo paint is already under way when the listener is requested, the busy bar starts
        // now; timerBar must exist, so the status bar must be built first.
        if ( isPainting )
        {
            timerBar.start();
        }

        if ( glassPanel != null )

            return glassPanel;

        glassPanel = buildGlassPanel();

        return glassPanel;

    }


    /**
     * @return   Il persister di questa funzione residente.
     */
    public Persister getPersister()
    {
        // Saves only which class to recreate, and restore rebuilds nothing and returns null.
        return
                new AbstractResidentFuncPersister()
                {

                    public Element buildXmlElement( Document doc )
                    {
                        Element root = doc.createElement( "abstractresidentfunc" );

                        Attr clsn = doc.createAttribute( "classname" );

                        // The attribute holds the fully qualified name of this class, taken from
                        // the cached Class object.
                        clsn.setNodeValue(
                                ( serviceClass == null ? ( serviceClass =
                                classForName( "it.bribelia.j3report.func.resdnt.ServicesResidentFunc" ) )
                                : serviceClass ).getName() );

                        root.setAttributeNode( clsn );

                        return root;

                    }


                    public Object restore( Element elem )
                    {
                        return null;
                    }
                };

    }


    /**
     * The printable element draws nothing in either paint or print.
     */
    public PrintableElementResidentFunc getPrintableElement()
    {
        return new Printable();
    }


    /**
     * Restituisce la barra di stato da inserire nella GUI.
     *
     * @return   Il JPanel che rappresenta la barra di stato.
     */
    public JComponent getStatusBar()
    {

        // Lazy build: repeated calls return the same panel, so the labels and field the other code
        // writes to stay the ones on screen.
        if ( statusBar != null )
        {
            return statusBar;
        }

        statusBar = buildStatusBar();

        return statusBar;

    }


    /**
     * Restituisce la barra degli strumenti da inserire nella GUI.
     *
     * @return   La JToolBar che rappresenta la barra degli strumenti.
     */
    public JToolBar getToolBar()
    {
        return null;
    }


    /**
     * Restituisce vero se la funzionalit&agrave; mantiene una barra di stato.
     *
     * @return   vero se la funzionalit&agrave;mantiene una barra di stato.
     */
    public boolean haveStatusBar()
    {
        return true;
    }


    /**
     * Restituisce vero se la funzionalit&agrave; mantiene una barra degli strumenti.
     *
     * @return   vero se la funzionalit&agrave; mantiene una barra degli strumenti.
     */
    public boolean haveToolBar()
    {
        return false;
    }


    public void restore( Element root )
    {}

    /**
     * Keeps its own isPainting flag, separate from the owner's flag that GlassPanel and the mouse
     * handler use.
     */
    private class Printable implements PrintableElementResidentFunc
    {
        private boolean isPainting = false;

        @Override
        public void afterGeoPaint()
        {
            isPainting = false;
        }

        @Override
        public void beforeGeoPaint()
        {
            isPainting = true;
        }

        @Override
        public void paint( Graphics g, GeoConfiguration gConf )
        {
            if ( isPainting ) return;
        }

        @Override
        public void print( Graphics g, GeoConfiguration gConf )
        {
            if ( isPainting ) return;
        }

        @Override
        public void whileGeoPaint()
        {
            isPainting = true;
        }

    }

    /**
     * Draws nothing itself and is not opaque, so the map stays visible under it; it exists to
     * receive mouse events, show tooltips and follow paint progress.
     */
    private static class GlassPanel extends JComponent implements GeoPaintListener, PaintListener
    {

        private final ServicesResidentFunc owner;


        /**
         * Costruttore per la classe GlassPanel
         *
         * @param owner  la funzione residente proprietaria
         */
        private GlassPanel(
                final ServicesResidentFunc owner
                )
        {
            super();
            this.owner = owner;
            // Not opaque, so Swing paints what lies behind the panel.
            setOpaque( false );
            // A scale that is infinite or NaN cannot be typed back in, so the field is emptied and
            // disabled instead.
            double mscale = owner.model.getCurrentMapScale();
            if ( Double.isInfinite( mscale ) || Double.isNaN( mscale ) )
            {
                owner.scaleField.setText( "" );
                owner.scaleField.setEnabled( false );
            }
            else
            {
                owner.scaleField.setText( owner.scaleParser.format( mscale ) );
                owner.scaleField.setEnabled( true );
            }
        }

        /**
         * Runs after a geo paint: clears the painting flag so lookups resume, shows the new scale
         * and stops the busy bar.
         */
        public void afterGeoPaint()
        {
            owner.isPainting = false;

            double mscale = owner.model.getCurrentMapScale();
            if ( Double.isInfinite( mscale ) || Double.isNaN( mscale ) )
            {
                owner.scaleField.setText( "" );
                owner.scaleField.setEnabled( false );
            }
            else
            {
                owner.scaleField.setText( owner.scaleParser.format( mscale ) );
                owner.scaleField.setEnabled( true );
            }
            owner.timerBar.stop();
        }


        public void beforeGeoPaint()
        {
            owner.isPainting = true;
        }


        /**
         * A multi-line tooltip, so tip text that spans several lines is shown as such.
         */
        public JToolTip createToolTip()
        {
            return new MultiLineToolTip();
        }


        /**
         * Left empty on purpose, so the overlay leaves the map drawing below it untouched.
         */
        public void paint( Graphics g )
        {}


        public void startPaint()
        {
            owner.timerBar.start();
        }


        public void stopPaint()
        {
            owner.timerBar.stop();
        }


        /**
         * Starts the busy bar only if it is not already starting, so repeated progress calls do
         * not restart it.
         */
        public void whileGeoPaint()
        {
            owner.isPainting = true;
            if ( !owner.timerBar.isStarting() )
            {
                owner.timerBar.start();
            }
        }
    }

    /**
     * Keeps the last pointer position in pixel and map units, acts on the timer, double-clicks and
     * right-button zoom, and forwards drag and release events to a zoom function while one is
     * installed.
     */
    private static class MouseEventProcessor extends MouseAdapter implements MouseMotionListener, ActionListener
    {
        /**
         * Visible map range as minX, minY, maxX, maxY, refreshed on each mouse move, or all NaN
         * when the view has no inverse transform.
         */
        private double box[];

        /**
         * Pointer position in map units after the inverse transform; icoord keeps the same
         * position in pixels.
         */
        private double coord[];
        private int icoord[];

        private final ServicesResidentFunc owner;

        /**
         * Non-null only between a right-button press and its release, while the zoom function is
         * installed.
         */
        private AbstractResidentFunc zoomFunc;
        private String tipText;

        private MouseEventProcessor( final ServicesResidentFunc owner )
        {
            super();
            this.owner = owner;
            box = null;
            coord = null;
            icoord = null;
            zoomFunc = null;
            tipText = null;

            box = new double[4];
            coord = new double[2];
            icoord = new int[2];

        }

        /**
         * Runs when the 200 ms rest timer fires, looks up the element at the stored map position
         * and shows its tooltip.
         */
        public void actionPerformed( ActionEvent ev )
        {
            owner.toolTipTimer.stop();

            // While the map is painting, no lookup is made and any tooltip is cleared.
            if ( owner.isPainting )
            {
                owner.glassPanel.setToolTipText( null );
                tipText = null;
                return;
            }

            // The two size arguments are map units per pixel: a range of 0 to 1000 across a 500 px
            // wide panel gives 2 per pixel.
            SimpleGeoInfo info = owner.model.getLocalLayerSetManager().getSimpleGeoInfo(
                    coord[0],
                    coord[1],
                    ( box[2] - box[0] ) / owner.glassPanel.getWidth(),
                    ( box[3] - box[1] ) / owner.glassPanel.getHeight(),
                    box );

            // A null result means there is nothing under the pointer, so the tooltip is removed.
            if ( info == null )
            {
                owner.glassPanel.setToolTipText( null );
                tipText = null;
                return;
            }

            tipText = owner.formatToToolTipText( info );

            owner.glassPanel.setToolTipText( tipText );

            // Synthetic enter and move events at the stored pixel position make the shared
            // ToolTipManager show the new text at once, without the user moving the mouse again.
            ToolTipManager.sharedInstance().mouseEntered(
                    new MouseEvent( owner.glassPanel, MouseEvent.MOUSE_ENTERED, 0, 0,
                    icoord[0], icoord[1], 0, false ) );

            ToolTipManager.sharedInstance().mouseMoved(
                    new MouseEvent( owner.glassPanel, MouseEvent.MOUSE_MOVED, 0, 0,
                    icoord[0], icoord[1], 0, false ) );
        }


        /**
         * Invocato al click del pulsante del mouse.
         *
         * @param ev  L'evento mouse generato.
         */
        public void mouseClicked( MouseEvent ev )
        {
            // Uses the map position stored by the last mouseMoved, not the click event's own
            // coordinates.
            ResourceBundle li18n = ResourceBundle.getBundle( "it.bribelia.j3report.func.resources.func" );

            if ( owner.isPainting )
            {
                return;
            }

            // Only double clicks go on; 16 is the value of InputEvent.BUTTON1_MASK, tested in the
            // next check.
            if ( ev.getClickCount() != 2 )
            {
                return;
            }

            //Si considera solo il doppio click con il pulsante sinistro

            if ( ( ev.getModifiers() & 16 ) != 16 )
            {

                return;
            }

            ServicesGeoInfo info = owner.model.getLocalLayerSetManager().getServicesGeoInfo(
                    coord[0],
                    coord[1],
                    ( box[2] - box[0] ) / owner.glassPanel.getWidth(),
                    ( box[3] - box[1] ) / owner.glassPanel.getHeight(),
                    box );

            // A null result is ignored silently, but an invalid one gets a "no services found"
            // message.
            if ( info == null )
            {
                return;
            }
            else if ( !info.isValid() )
            {
                UIUtils.showStandardInformationMessage(
                        owner.model.getViewModel().getView(),
                        owner.i18n.getString( "j3.app.name" ),
                        li18n.getString( "func.resdnt.noservicesfound" ) );

                return;

            }

            ( ( Window )owner.model.getViewModel().getView() ).setCursor(
                    Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

            // The wait cursor is set just before this block, and it is reset after the catch, so
            // the reset happens whether the service runs or fails.
            try
            {
                Logger.getLogger( "it.bribelia.j3report.func.resdnt" ).log( Priority.DEBUG, "Classe dell'elemento geografico:<<" + info.getKey() + ">>" );

                // The info key is treated as a fully qualified class name, which must extend
                // GeoEntity and have a public two-String constructor.
                Class entityClass = Class.forName( info.getKey() );
                Logger.getLogger( "it.bribelia.j3report.func.resdnt" ).log( Priority.DEBUG, info.getCode() );
                Logger.getLogger( "it.bribelia.j3report.func.resdnt" ).log( Priority.DEBUG, info.getInfo() );
                Logger.getLogger( "it.bribelia.j3report.func.resdnt" ).log( Priority.DEBUG, info.getKey() );
                Logger.getLogger( "it.bribelia.j3report.func.resdnt" ).log( Priority.DEBUG, info.getLabel() );
                final StringBuffer className = new StringBuffer( entityClass.getName() );

                className.delete( 0, className.lastIndexOf( "." ) + 1 );

                //Crea un'entità geografica basandosi sulla chiave passata alla funzione
                Constructor constr = entityClass.getConstructor(
                        new Class[]
                        {
                            stringClass == null ? ( stringClass = classForName( "java.lang.String" ) ) : stringClass,
                            stringClass == null ? ( stringClass = classForName( "java.lang.String" ) ) : stringClass
                        } );
                // The entity is built from the info's code and text, in that order, and then
                // handed to the host application's executeService with the view.
                GeoEntity entity = ( GeoEntity )constr.newInstance(
                        new Object[]
                        {
                            info.getCode(),
                            info.getInfo()
                        } );
                ( ( ReportViewManagerModel )owner.model ).getJ3GeoSystemManager().getHostApplication().executeService(
                        owner.model.getViewModel().getView(),
                        entity );

            }
            catch ( Throwable t )
            {
                // Any failure is logged and shown to the user with the same "no services found"
                // message as an invalid result.
                Logger.getLogger( "it.bribelia.j3report.func.resdnt" ).log( Priority.ERROR, "Problemi nell'esecuzione dei servizi da un elemento geografico", t );

                UIUtils.showStandardInformationMessage(
                        owner.model.getViewModel().getView(),
                        owner.i18n.getString( "j3.app.name" ),
                        li18n.getString( "func.resdnt.noservicesfound" ) );
            }

            ( ( Window )owner.model.getViewModel().getView() ).setCursor( null );

        }


        /**
         * Invocato al trascinamento del mouse, ossia quando la posizione del mouse
         * cambia, e viene mantenuto premuto il pulsante del mouse.
         *
         * @param ev  L'evento mouse generato.
         */
        public void mouseDragged( MouseEvent ev )
        {

            // Drag events are passed on only while a right-button zoom is active, converted to the
            // zoom panel's coordinate space.
            if ( zoomFunc != null )
            {
                zoomFunc.getMouseMotionListener().mouseDragged(
                        SwingUtilities.convertMouseEvent(
                        owner.glassPanel,
                        ev,
                        zoomFunc.getGlassPanel() ) );

            }

        }


        /**
         * Invocato quando il mouse entra nel riquadro visibile della componente.
         *
         * @param ev  L'evento mouse generato.
         */
        public void mouseEntered( MouseEvent ev )
        {
            // Entering starts the rest timer, so a tooltip can appear even if the pointer does not
            // move.
            owner.toolTipTimer.start();

            // The shared tooltip delays are saved before they are changed, and mouseExited puts
            // them back.
            owner.backupDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
            owner.backupInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();

            // The dismiss delay becomes 600000 ms, which is ten minutes, and the initial delay 10
            // ms, so tips appear almost at once and stay up.
            ToolTipManager.sharedInstance().setDismissDelay( 10 * 60 * 1000 );
            ToolTipManager.sharedInstance().setInitialDelay( 10 );
        }


        /**
         * Invocato quando il mouse abbandona il riquadro visibile della componente.
         *
         * @param ev  L'evento mouse generato.
         */
        public void mouseExited( MouseEvent ev )
        {
            // Stops any pending lookup and restores the saved global delays, so the change affects
            // only this panel.
            owner.toolTipTimer.stop();

            owner.glassPanel.setToolTipText( null );
            tipText = null;

            ToolTipManager.sharedInstance().setDismissDelay( owner.backupDismissDelay );
            ToolTipManager.sharedInstance().setInitialDelay( owner.backupInitialDelay );
        }


        /**
         * Invocato al movimento del mouse, ossia quando la posizione del mouse cambia.
         *
         * @param ev  L'evento mouse generato.
         */
        public void mouseMoved( MouseEvent ev )
        {
            // Each move restarts the 200 ms timer and clears the current tip, so a lookup happens
            // only after the pointer has rested for 200 ms.
            if ( tipText != null )
            {
                owner.toolTipTimer.restart();

                owner.glassPanel.setToolTipText( null );
                tipText = null;
            }
            else
            {
                owner.toolTipTimer.restart();
                owner.glassPanel.setToolTipText( null );
                tipText = null;
            }

            // Pixel coordinates are copied into coord and then converted in place to map units;
            // icoord keeps the pixel values for the synthetic tooltip events.
            coord[0] = ev.getX();
            coord[1] = ev.getY();

            icoord[0] = ev.getX();
            icoord[1] = ev.getY();

            // A null inverse transform means pixels cannot be mapped, so all stored values become
            // NaN and the labels show NaN.
            AffineTransform transform = owner.model.getGeoConfiguration().getInverseAffineTransform2D();

            if ( transform == null )
            {
                coord[0] = Double.NaN;
                coord[1] = Double.NaN;

                box[0] = Double.NaN;
                box[1] = Double.NaN;
                box[2] = Double.NaN;
                box[3] = Double.NaN;

                owner.xValueLabel.setText( Double.toString( coord[0] ) );
                owner.yValueLabel.setText( Double.toString( coord[1] ) );

                return;

            }

            // Transforms one point in place, from the pixel position to map coordinates.
            transform.transform( coord, 0, coord, 0, 1 );

            box[0] = owner.model.getGeoConfiguration().getRange2D().getMinX();
            box[1] = owner.model.getGeoConfiguration().getRange2D().getMinY();
            box[2] = owner.model.getGeoConfiguration().getRange2D().getMaxX();
            box[3] = owner.model.getGeoConfiguration().getRange2D().getMaxY();

            // Values that are not finite are shown raw, and the coordinate formatter is used only
            // for finite ones.
            if (
                    ( Double.isNaN( coord[0] ) ) ||
                    ( Double.isInfinite( coord[0] ) ) ||
                    ( Double.isNaN( coord[1] ) ) ||
                    ( Double.isInfinite( coord[1] ) ) )
            {
                owner.xValueLabel.setText( Double.toString( coord[0] ) );
                owner.yValueLabel.setText( Double.toString( coord[1] ) );
            }
            else
            {
                owner.xValueLabel.setText( TransformManager.getCurrentTransformUtil().formatCoord( coord[0] ) );
                owner.yValueLabel.setText( TransformManager.getCurrentTransformUtil().formatCoord( coord[1] ) );
            }
        }


        /**
         * Invocato quando viene premuto un pulsante del mouse.
         *
         * @param ev  L'evento mouse generato.
         */
        public void mousePressed( MouseEvent ev )
        {

            /**
             *Puo' esistere sopra un bottone soltanto una qualsiasi altra funzione residente
             */

            if ( ( ev.getModifiers() & InputEvent.BUTTON3_MASK ) == InputEvent.BUTTON3_MASK )
            {
                // A right-button press installs a zoom function at the press point, and only if
                // none is active, so only one exists at a time.
                if ( zoomFunc != null )
                {
                    return;
                }

                // The zoom function starts at the press point in pixels, and later drag and
                // release events reach it through this processor.
                zoomFunc = new MouseZoomResidentFunc( owner.model, ev.getX(), ev.getY() );

                owner.model.installResidentFunc( zoomFunc );

                return;
            }

            // While a zoom is active, other presses are ignored.
            if ( zoomFunc != null )
            {
                return;
            }
        }


        /**
         * Invocato quando viene rilasciato un pulsante del mouse.
         *
         * @param ev  L'evento mouse generato.
         */
        public void mouseReleased( MouseEvent ev )
        {

            // The release is always forwarded to an active zoom; the zoom is removed only when the
            // released button is the right one.
            if ( zoomFunc != null )
            {
                zoomFunc.getMouseListener().mouseReleased(
                        SwingUtilities.convertMouseEvent(
                        owner.glassPanel,
                        ev,
                        zoomFunc.getGlassPanel() ) );

                if ( ( ev.getModifiers() & InputEvent.BUTTON3_MASK ) != InputEvent.BUTTON3_MASK )
                    return;

                // Removes the most recently installed resident function, which relies on the zoom
                // function still being the last one installed.
                owner.model.removeLastResidentFunc();
                zoomFunc = null;
            }
        }


    }


    /** Applica alla mappa la scala inserita nella barra di stato. */
    private class ScaleText implements ActionListener
    {


        /**
         * Runs on Enter in the scale field: parses the typed scale and recomputes the visible
         * range around the current bounds at that scale.
         */
        public void actionPerformed( ActionEvent ev )
        {

            try
            {
                Rectangle2D oldBounds = model.getGeoConfiguration().getRange2D();

                Rectangle2D newBounds = null;

                // With an English default locale, typing "10,000.00" parses to 10000.0, and the
                // new bounds come from it, the old range and the forward transform.
                newBounds =

                        TransformManager.getCurrentTransformUtil().computeBounds(
                        scaleParser.parse( ev.getActionCommand() ).doubleValue(),
                        oldBounds.getMinX(),
                        oldBounds.getMinY(),
                        oldBounds.getMaxX(),
                        oldBounds.getMaxY(),
                        model.getGeoConfiguration().getAffineTransform2D() );

                // Setting the new range and repainting applies the scale; afterGeoPaint then
                // writes the scale actually reached back into the field.
                model.getGeoConfiguration().setRange2D( newBounds );

                model.repaint();
            }
            catch ( ParseException pe )
            {
                // Text that cannot be parsed is replaced by the current scale, or the field is
                // emptied and disabled if that scale is not finite.
                double mscale = model.getCurrentMapScale();

                if ( Double.isInfinite( mscale ) || Double.isNaN( mscale ) )
                {
                    scaleField.setText( "" );
                    scaleField.setEnabled( false );
                }
                else
                {
                    scaleField.setText( scaleParser.format( mscale ) );
                    scaleField.setEnabled( true );
                }
            }
        }
    }

}
