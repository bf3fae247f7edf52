/*
 * Builds a fixed-size modal Swing dialog for choosing how to connect, over a row with OK and close
 * buttons. One tab holds the session mode (distributed, meteo module or local) with user name,
 * password and a save-password option; the other holds vector and raster lists and a choice
 * between distributed and local cartography. The constructor creates every component and loads two
 * images, then jbInit configures and nests them, and pack sizes the window, so jbInit must run
 * after all the components it touches exist. Each session radio button notifies a
 * StatusButtonListener that enables or disables the credential fields.
 */
package it.bribelia.frontend.connection;

import com.fennovik.util.SimpleResourceBundle;

import it.bribelia.util.ui.BaseDialog;
import it.bribelia.util.ui.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Define the connection properties user-interface
 */
public class ConnectionView extends BaseDialog {
    /*main panels and layout*/
    JPanel buttonPanel;
    BorderLayout mainLayout;

    //structural panels
    JPanel cartographyPanel;
    JPanel loginPanel;
    JPanel mainPanel = new JPanel();
    JPanel middlePanel = new JPanel();
    JPanel pwdPanel;


    //login panel search
    JTabbedPane tabbedPane;
    BorderLayout loginLayout;
    JPanel sessionContentPanel;

    //jbutton
    JButton okButton;
    JButton quitButton;

    //sessionPanel and layout
    JPanel sessionPanel;
    BorderLayout cartographyLayout;
    BorderLayout sessionLayout;
    BorderLayout rasterLayout;
    BorderLayout vectorLayout;
    GridBagLayout imagePanelLayout;
    GridBagLayout imagePanel1Layout;
    ImagePanel sessionImagePanel;
    /**
     * Class used only to locate the image resources; it is filled on first use by the constructor
     * and, being static, is shared by all instances afterwards.
     */
    static Class loginViewClass;

    /**
     * Wraps Class.forName so the lookup can sit inside an expression: a ClassNotFoundException
     * becomes an unchecked NoClassDefFoundError carrying the same message, so a missing class
     * aborts construction instead of needing a checked handler at the call site.
     */
    static Class classForName(String className) { try { return Class.forName(className); } catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
    

    JRadioButton localButton;

    JRadioButton meteoButton;
    JRadioButton distributedButton;

    JTextField userNameField;
    JPasswordField passwordField;
    JCheckBox savePasswordBox;

    JPanel jPanel5;

    JLabel userNameLabel;
    JLabel passwordLabel;

    JRadioButton cartDistributedButton;

    //cartography and layout
    JRadioButton cartLocalButton;
    ImagePanel authImagePanel;

    JPanel rasterPanel;
    JPanel vectorPanel;
    JScrollPane vectorScrollPane;

    JList vectorList;
    JScrollPane rasterScrollPane;
    JList rasterList;

    JPanel credentialsPanel;
    JPanel fieldsHolderPanel;
    BorderLayout jPanel4Layout;
    GridBagLayout jPanel6Layout;
    /**
     * Holds the three session radio buttons so at most one is selected; none is selected at start,
     * so the listener has not yet run and the credential fields keep their default enabled state.
     */
    ButtonGroup sessionGroup;
    /**
     * Groups the two cartography radio buttons so choosing one clears the other; nothing here
     * reacts to which one is chosen.
     */
    ButtonGroup cartographyGroup;
    GridBagLayout buttonLayout;
    GridBagLayout radioPanelLayout;

    //titled boreders
    TitledBorder autenticationAreaBorder;
    TitledBorder sessionAreaBorder;
    TitledBorder cartographyBorder;
    TitledBorder vectorAreaBorder;
    TitledBorder rasterAreaBorder;

    Border pwdPanelBorder;
    GridBagLayout pwdLayout;
    Border jPanel6Border;
    GridBagLayout jPanel2Layout;
    JPanel radioPanel;
    Border listBorder;

    Border panelPadding;
    Border vectorBorder;
    Border rasterBorder;
    Border sessionBorder;
    Border scrollBorder;


    /**
     * Built at most once by getResourceBundleImpl and then kept for the lifetime of the class, so
     * every ConnectionView returns the same bundle object.
     */
    private static SimpleResourceBundle i18n = null;


    /**
     * Creates every component first, since jbInit only configures and wires them and would hit a
     * NullPointerException on any field still null; mainPanel and middlePanel are already built by
     * their field initializers.
     */
    public ConnectionView(Frame frame, boolean modal) {
        super(frame, modal);
        // Panels section--------------------------------------------------------
        buttonPanel = new JPanel();
        mainLayout = new BorderLayout();
        tabbedPane = new JTabbedPane();
        loginPanel = new JPanel();
        loginLayout = new BorderLayout();
        pwdPanel = new JPanel();
        okButton = new JButton();
        quitButton = new JButton();
        sessionPanel = new JPanel();
        cartographyPanel = new JPanel();
        cartographyLayout = new BorderLayout();
        rasterPanel = new JPanel();
        vectorPanel = new JPanel();
        sessionLayout = new BorderLayout();
        rasterLayout = new BorderLayout();
        vectorScrollPane = new JScrollPane();
        vectorList = new JList();
        rasterScrollPane = new JScrollPane();
        rasterList = new JList();
        vectorLayout = new BorderLayout();
        jPanel5 = new JPanel();
        cartDistributedButton = new JRadioButton();
        cartLocalButton = new JRadioButton();
        sessionContentPanel = new JPanel();
        // The class is looked up once and cached in the static loginViewClass. The relative path
        // is resolved against the package of LoginView, not this class, so the file is expected
        // under it/bribelia/frontend/connection/resources.
        sessionImagePanel = new ImagePanel(Toolkit.getDefaultToolkit().
                                           createImage(
                                               (loginViewClass == null ?
                                                (loginViewClass =
                                                 classForName(
                                                     "it.bribelia.frontend.connection.LoginView")) :
                                                loginViewClass).getResource(
                "resources/conn_image.png")));
        imagePanelLayout = new GridBagLayout();
        sessionGroup = new ButtonGroup();
        cartographyGroup = new ButtonGroup();

        fieldsHolderPanel = new JPanel();
        credentialsPanel = new JPanel();
        jPanel6Layout = new GridBagLayout();
        userNameLabel = new JLabel();
        userNameField = new JTextField();
        passwordLabel = new JLabel();
        savePasswordBox = new JCheckBox();
        pwdLayout = new GridBagLayout();
        jPanel2Layout = new GridBagLayout();
        passwordField = new JPasswordField();
        jPanel4Layout = new BorderLayout();
        buttonLayout = new GridBagLayout();
        radioPanel = new JPanel();
        localButton = new JRadioButton();
        distributedButton = new JRadioButton();
        meteoButton = new JRadioButton();
        radioPanelLayout = new GridBagLayout();
        // Second image lookup; by now loginViewClass has been cached by the first one, so the
        // conditional just reuses it.
        authImagePanel = new ImagePanel(Toolkit.getDefaultToolkit().
                                        createImage(
                                            (loginViewClass == null ?
                                             (loginViewClass =
                                              classForName(
                                                  "it.bribelia.frontend.connection.LoginView")) :
                                             loginViewClass).getResource(
                "resources/auth_image.png")));
        imagePanel1Layout = new GridBagLayout();
        // pack runs after jbInit so the window takes the preferred sizes of the finished component
        // tree; if jbInit throws, the trace is printed and the constructor still returns, leaving
        // a dialog that is only partly built and never packed.
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the cached bundle when present; otherwise builds one for the connection resources
     * whose parent is the bundle from BaseDialog, so keys missing here are looked up in that
     * parent. Because the cache is static, the parent is taken from whichever instance calls this
     * first.
     */
    public ResourceBundle getResourceBundleImpl() {
        if (i18n != null) {
            return i18n;
        }
        i18n = new SimpleResourceBundle("it.bribelia.frontend.connection.resources.connection", super.getResourceBundleImpl());
        return i18n;
    }

    /**
     * Sets properties, borders and texts, then assembles the component tree: mainPanel holds the
     * tabbed pane in its center and the button row at the south, the login tab stacks the session
     * block above the authentication block, and the cartography tab stacks the vector list, the
     * raster list and the cartography radio buttons. The texts assigned are dotted keys such as
     * "button.Ok", not display strings.
     */
    private void jbInit() throws Exception {
        // Five pixels of padding on the left only, which separates the credential grid from the
        // authentication image.
        jPanel6Border = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        meteoButton.setText("option.ModuloMeteo");
        // Each session button gets its own listener instance, but every instance reads the same
        // fields, so which button fired does not change the outcome.
        meteoButton.addActionListener(new StatusButtonListener());
        authImagePanel.setLayout(imagePanel1Layout);
        // Equal minimum and preferred sizes of 45 by 48 keep GridBagLayout from shrinking the
        // image below that size.
        authImagePanel.setPreferredSize(new Dimension(45, 48));
        authImagePanel.setOpaque(true);
        authImagePanel.setMinimumSize(new Dimension(45, 48));
        authImagePanel.setBorder(null);
        credentialsPanel.setBorder(jPanel6Border);
        sessionGroup.add(meteoButton);
        distributedButton.setDoubleBuffered(false);
        sessionGroup.add(distributedButton);
        distributedButton.setText("option.Distribuited");
        distributedButton.addActionListener(new StatusButtonListener());
        localButton.setText("option.Local");
        localButton.addActionListener(new StatusButtonListener());
        sessionGroup.add(localButton);
        radioPanel.setLayout(radioPanelLayout);


        // Dialog section. ------------------------------------------------------
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Sets modality regardless of the modal flag given to the constructor, so the dialog
        // always blocks input to its owner while shown.
        this.setModal(true);
        // Not resizable, so the size computed by pack in the constructor is the size the user
        // sees.
        this.setResizable(false);
        this.setTitle("title.ConnectionView");

        // AUTENTICATION section.------------------------------------------------
        autenticationAreaBorder =
                new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                                                  Color.white,
                                                  new Color(156, 156, 158)),
                                                  "area.autentication");

        // SESSION section.-----------------------------------------------------
        sessionAreaBorder =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                  new Color(156,
                                                                            156,
                                                                            158)),
                                                                            "area.session");

        // AUTENTICATION section.-----------------------------------------------


        pwdPanelBorder =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                  new Color(156,
                                                                            156,
                                                                            158)),
                                                                            "title.Autentication");
        cartographyBorder =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                  new Color(156,
                                                                            156,
                                                                            158)),
                                                                            "cartography");
        vectorAreaBorder =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                  new Color(156,
                                                                            156,
                                                                            158)),
                                                                            "vector");
        rasterAreaBorder =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                  new Color(156,
                                                                            156,
                                                                            158)),
                                                                            "raster");
        // Lighter etched border drawn around both lists, with a shadow colour of 178 rather than
        // the 156,156,158 used by the titled borders.
        listBorder = BorderFactory.createEtchedBorder(Color.white,
                                                      new Color(178, 178, 178));
        panelPadding = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        vectorBorder =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                  new Color(156,
                                                                            156,
                                                                            158)),
                                                                            "title.Vector");
        rasterBorder =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                  new Color(156,
                                                                            156,
                                                                            158)),
                                                                            "title.Raster");
        sessionBorder =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                  new Color(156,
                                                                            156,
                                                                            158)),
                                                                            "title.Session");
        // Uneven padding (top 3, left 5, bottom 5, right 7) shared by the button row and both list
        // scroll panes.
        scrollBorder =
                BorderFactory.createEmptyBorder(3, 5, 5, 7);
        // This action command is replaced later in this method by "button.Cancel", so listeners
        // comparing commands see that later value.
        quitButton.setActionCommand("quitButton");
        quitButton.setSelectedIcon(null);
        okButton.setPreferredSize(BaseDialog.BUTTON_PREFERRED_SIZE);
        quitButton.setPreferredSize(BaseDialog.BUTTON_PREFERRED_SIZE);
        okButton.setActionCommand("okButton");
        mainPanel.setLayout(mainLayout);
        loginPanel.setLayout(loginLayout);
        sessionPanel.setBorder(BorderFactory.createEtchedBorder());
        pwdPanel.setBorder(pwdPanelBorder);
        pwdPanel.setLayout(pwdLayout);
        okButton.setText("button.Ok");
        // Makes Enter, pressed anywhere in the dialog, trigger the OK button.
        this.getRootPane().setDefaultButton(okButton);
        quitButton.setActionCommand("button.Cancel");
        quitButton.setText("button.CloseApp");
        buttonPanel.setBorder(scrollBorder);
        buttonPanel.setRequestFocusEnabled(true);
        buttonPanel.setLayout(buttonLayout);
        // Replaces the plain etched border set earlier in this method; only the titled
        // sessionBorder stays.
        sessionPanel.setBorder(sessionBorder);
        sessionPanel.setMinimumSize(new Dimension(214, 180));
        sessionPanel.setPreferredSize(new Dimension(388, 120));
        sessionPanel.setLayout(sessionLayout);
        cartographyPanel.setLayout(cartographyLayout);
        rasterPanel.setLayout(rasterLayout);
        vectorList.setBorder(listBorder);
        // With four visible rows, the list asks its scroll pane for a viewport four rows high,
        // however many items it holds.
        vectorList.setVisibleRowCount(4);
        // the selection can never be removed once made
        vectorList.setSelectionModel(
                new javax.swing.DefaultListSelectionModel() {
            public void removeSelectionInterval(int index0, int index1) {
            }
        });
        // Set after the custom model is installed, since JList passes the mode on to whichever
        // model it currently holds.
        vectorList.setSelectionMode(javax.swing.
                                    ListSelectionModel.
                                    SINGLE_SELECTION);
        rasterList.setBorder(listBorder);
        rasterList.setVisibleRowCount(4);
        // Same non-deselectable model as the vector list, applied to the raster list.
        rasterList.setSelectionModel(new javax.swing.DefaultListSelectionModel() {
            public void removeSelectionInterval(int index0,
                                                int index1) {
            }
        });
        rasterList.setSelectionMode(javax.swing.
                                    ListSelectionModel.
                                    SINGLE_SELECTION);
        vectorPanel.setLayout(vectorLayout);
        cartographyPanel.setBorder(panelPadding);
        loginPanel.setBorder(panelPadding);
        cartDistributedButton.setText("option.CartDistibuited");
        cartLocalButton.setText("option.CartLocal");
        // Showing the vertical scroll bar always keeps the list width the same whether or not the
        // items fit in four rows.
        vectorScrollPane.setVerticalScrollBarPolicy(javax.swing.
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        vectorScrollPane.setBorder(scrollBorder);
        rasterScrollPane.setVerticalScrollBarPolicy(javax.swing.
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        rasterScrollPane.setBorder(scrollBorder);
        sessionImagePanel.setBorder(null);
        sessionImagePanel.setMinimumSize(new Dimension(45, 48));
        sessionImagePanel.setOpaque(true);
        sessionImagePanel.setPreferredSize(new Dimension(45, 48));
        sessionImagePanel.setLayout(imagePanelLayout);
        credentialsPanel.setLayout(jPanel6Layout);
        userNameLabel.setText("label.UserName");
        userNameField.setMinimumSize(new Dimension(70, 21));
        userNameField.setPreferredSize(new Dimension(200, 21));
        userNameField.setText("");
        passwordLabel.setText("label.Password");
        savePasswordBox.setActionCommand("checkBox.SavePassword");
        savePasswordBox.setText("option.SavePassword");

        
        sessionContentPanel.setLayout(jPanel2Layout);
        passwordField.setPreferredSize(new Dimension(200, 21));
        passwordField.setText("");
        fieldsHolderPanel.setLayout(jPanel4Layout);
        cartographyGroup.add(cartLocalButton);
        cartographyGroup.add(cartDistributedButton);
        vectorPanel.setBorder(vectorBorder);
        rasterPanel.setBorder(rasterBorder);

        //organize panels to form Gui.
        this.getContentPane().add(mainPanel);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        // Column 1 of the authentication grid has both weights at 1.0 and fill BOTH, so the
        // credentials take all extra space while the image in column 0 keeps its 45 by 48 size.
        pwdPanel.add(fieldsHolderPanel,
                     new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.BOTH,
                                            new Insets(0, 10, 0, 0), 0, 0));
        fieldsHolderPanel.add(credentialsPanel, BorderLayout.CENTER);
        // Labels sit in column 1 with no weight and fields in column 2 with horizontal weight 1.0,
        // so extra width goes to the field column; the fields still keep their preferred 200-pixel
        // width because their fill is not horizontal.
        credentialsPanel.add(userNameLabel,
                             new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 4, 0), 0, 0));
        credentialsPanel.add(userNameField,
                             new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 5, 10), 0, 0));
        credentialsPanel.add(passwordField,
                             new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 10, 0, 10), 0, 0));
        credentialsPanel.add(passwordLabel,
                             new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // Spans columns 2 and 3 on row 2, below the password field, with a 10-pixel top gap and
        // one pixel of internal padding each way.
        credentialsPanel.add(savePasswordBox,
                             new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(10, 10, 0, 10), 1, 1));
        pwdPanel.add(authImagePanel,
                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 10, 0, 0), 0, 0));
        // sessionPanel is placed in the north region here and again further down; BorderLayout
        // keeps one component per region, so the second call just restates the same placement.
        loginPanel.add(sessionPanel, BorderLayout.NORTH);
        mainPanel.add(middlePanel, BorderLayout.CENTER);
        middlePanel.add(tabbedPane,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 1, 1, 1), 0, 0));
        // Tabs appear in insertion order, login first and cartography second, and the strings
        // become the tab titles.
        tabbedPane.add(loginPanel, "panel.Login");
        tabbedPane.add(cartographyPanel, "panel.Cartography");
        // jPanel5 keeps JPanel's default flow layout, so the null constraint places the two
        // buttons side by side in insertion order.
        jPanel5.add(cartDistributedButton, null);
        jPanel5.add(cartLocalButton, null);
        // Vector list on top, raster list in the center region, which receives the leftover
        // height, and the cartography options along the bottom.
        cartographyPanel.add(vectorPanel, BorderLayout.NORTH);
        vectorPanel.add(vectorScrollPane, BorderLayout.CENTER);
        cartographyPanel.add(rasterPanel, BorderLayout.CENTER);
        rasterPanel.add(rasterScrollPane, BorderLayout.NORTH);
        cartographyPanel.add(jPanel5, BorderLayout.SOUTH);
        // Each list goes into its scroll pane's viewport so it scrolls instead of growing the
        // panel.
        rasterScrollPane.getViewport().add(rasterList, null);
        vectorScrollPane.getViewport().add(vectorList, null);
        loginPanel.add(pwdPanel, BorderLayout.CENTER);
        loginPanel.add(sessionPanel, BorderLayout.NORTH);

        // Only the OK cell has horizontal weight, so all extra width goes to column 0; with its
        // EAST anchor, OK sits right next to the close button at the right edge.
        buttonPanel.add(okButton,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.EAST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(quitButton,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.EAST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));

        // A null constraint in a BorderLayout container lands in the center region, so the content
        // fills the titled session panel.
        sessionPanel.add(sessionContentPanel, null);
        // The image spans three grid rows beside the radio panel; the 35-pixel bottom inset keeps
        // it toward the top of that area.
        sessionContentPanel.add(sessionImagePanel,
                                new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(10, 10, 35, 10), 0, 0));
        sessionContentPanel.add(radioPanel,
                                new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // Radio buttons are stacked in rows 0 to 2 in the order distributed, meteo, local, each
        // widened by 20 pixels of internal padding; the insets put 10 pixels above the first, 5
        // around the middle one and 10 below the last.
        radioPanel.add(distributedButton,
                       new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 0, 0, 0), 20, 0));
        radioPanel.add(meteoButton,
                       new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 0, 5, 0), 20, 0));
        radioPanel.add(localButton,
                       new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 10, 0), 20, 0));
    }
    
    /**
     * Inner class, so it reads the fields of the enclosing dialog directly.
     */
    class StatusButtonListener implements ActionListener {
        /**
         * Looks only at localButton, not at the event source: when local mode is selected, the
         * user name, password and save-password controls are disabled, and selecting either other
         * session button enables them again. For example, choosing local and then distributed ends
         * with all three enabled.
         */
        public void actionPerformed(ActionEvent e) {
         if(localButton.isSelected()){
             userNameField.setEnabled(false);
             savePasswordBox .setEnabled(false);
             passwordField .setEnabled(false);
         }
         else{
            userNameField.setEnabled(true);
            savePasswordBox .setEnabled(true);
            passwordField .setEnabled(true);
         }
            
        }
    }
};
