/*
 * Builds a Swing panel for composing a query: a "fields" list, a grid of operator buttons, a
 * "values" list with an update checkbox, a query text area, and a column of control buttons with a
 * mode combo box. The constructor calls initialize, which asks for the content pane; each private
 * getter creates its component on first call and pulls in its children through their own getters,
 * so one call builds the whole tree. Code in the same package then registers ActionListeners and
 * MouseListeners, fills the two lists, and reads or edits the text and its selection. The
 * accessors for those tasks read the component fields directly, so they need the constructor to
 * have finished building the tree.
 */
package j3.util.ui.query;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

class QueryPanel extends JPanel {

    /**
     * Loaded once per panel at field initialisation, before the constructor body runs. A missing
     * bundle throws outside every try block in this class, so construction fails; a missing key
     * fails only inside a getter's try block.
     */
    ResourceBundle i18n = ResourceBundle.getBundle("j3.util.ui.query.resources.query");
    private JButton equalButton = null;
    private JButton obracketButton = null;
    private JButton newButton = null;
    private JButton addToButton = null;
    private JButton selectFromButton = null;
    private JButton cbracketButton = null;
    private JButton notEqualButton = null;
    private JButton andButton = null;
    private JButton majorButton = null;
    private JButton majorEqButton = null;
    private JButton orButton = null;
    private JButton minorButton = null;
    private JButton minorEqButton = null;
    private JButton notButton = null;
    private JCheckBox updateCheckBox = null;
    private JComboBox comboBox1 = null;
    private JPanel contentPane = null;
    private GridLayout contentPaneLayout = null;
    private JScrollPane jScrollPane1 = null;
    private JList jList1 = null;
    private JScrollPane jScrollPane2 = null;
    private JList jList2 = null;
    private JPanel panel1 = null;
    private JPanel jPanel10 = null;
    private JPanel panel11 = null;
    private JPanel jPanel2 = null;
    private JPanel jPanel3 = null;
    private GridLayout jPanel3GridLayout = null;
    private JPanel jPanel4 = null;
    private JPanel jPanel6 = null;
    private JPanel jPanel7 = null;
    private JPanel jPanel8 = null;
    private BoxLayout jPanel8BoxLayout = null;
    private JPanel jPanel9 = null;
    private JScrollPane jScrollPane3 = null;
    private JTextArea jTextArea1 = null;

    /**
     * The BorderLayout must be set before initialize, because initialize adds the content pane
     * with the BorderLayout.CENTER constraint.
     */
    QueryPanel() {
        super();
        setLayout(new BorderLayout());
        initialize();
    }

    /**
     * One listener receives the update checkbox toggles and the three control buttons. It can tell
     * them apart by the action commands "UPDATE", "NEW", "ADD" and "FROM", which never change with
     * the locale, unlike the button labels.
     */
    void addButtonControlListener(ActionListener actionListener) {
        updateCheckBox.addActionListener(actionListener);
        newButton.addActionListener(actionListener);
        addToButton.addActionListener(actionListener);
        selectFromButton.addActionListener(actionListener);
    }

    /**
     * Each operator button's action command is the literal query token ("=", "<>", "AND", ">",
     * ">=", "OR", "<", "<=", "NOT", "(", ")"). A listener can insert getActionCommand() into the
     * query text without depending on the localized label.
     */
    void addButtonQueryListener(ActionListener actionListener) {
        equalButton.addActionListener(actionListener);
        notEqualButton.addActionListener(actionListener);
        andButton.addActionListener(actionListener);
        majorButton.addActionListener(actionListener);
        majorEqButton.addActionListener(actionListener);
        orButton.addActionListener(actionListener);
        minorButton.addActionListener(actionListener);
        minorEqButton.addActionListener(actionListener);
        notButton.addActionListener(actionListener);
        obracketButton.addActionListener(actionListener);
        cbracketButton.addActionListener(actionListener);
    }

    /**
     * A listener shared by both lists can call isEqualToJList1 or isEqualToJList2 on the event
     * source to learn which list was clicked.
     */
    void addJList1MouseListener(MouseListener l) {
        jList1.addMouseListener(l);
    }

    void addJList2MouseListener(MouseListener l) {
        jList2.addMouseListener(l);
    }

    /**
     * Positions this panel relative to a window's bounds, or centres it on the screen when
     * parentWindow is null. The result goes to setLocation, which places the panel within its own
     * container.
     */
    void centreToParent(Window parentWindow) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns a new Dimension, so capping it to the screen below changes only this
        // calculation and never resizes the panel.
        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        if (parentWindow != null) {
            // Center on parent
            Dimension parentSize = parentWindow.getSize();
            Point parentPoint = parentWindow.getLocation();
            // Example: a parent at (100,100) of size 600x400 has its centre at (400,300), so a
            // 400x300 panel goes to (200,150). A parent at (1700,900) of size 400x300 on a
            // 1920x1080 screen gives (1700,900), which the checks below pull back to (1520,780).
            Point centerPoint = new Point(parentPoint.x + parentSize.width / 2, parentPoint.y + parentSize.height / 2);
            Point framePoint = new Point(centerPoint.x - frameSize.width / 2, centerPoint.y - frameSize.height / 2);
            // Stay within screen
            if (framePoint.x + frameSize.width > screenSize.width) {
                framePoint.x = screenSize.width - frameSize.width;
            }
            if (framePoint.y + frameSize.height > screenSize.height) {
                framePoint.y = screenSize.height - frameSize.height;
            }
            // These clamps run after the right and bottom ones, so the top-left corner wins. The
            // frame was already capped to the screen size, so they only act when the parent sits
            // partly above or left of the screen.
            if (framePoint.x < 0) {
                framePoint.x = 0;
            }
            if (framePoint.y < 0) {
                framePoint.y = 0;
            }
            setLocation(framePoint.x, framePoint.y);
        } else {
            // Center in screen
            setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        }
    }

    /**
     * Every component getter in this class follows this pattern: create the component and fill the
     * field on the first call, then return the same instance on later calls. The layout code can
     * therefore call a getter several times without duplicating components.
     */
    private JButton getEqualButton() {
        if (equalButton == null) {
            try {
                equalButton = new JButton();
                equalButton.setName("j3.util.ui.query.equal");
                equalButton.setText(i18n.getString("j3.util.ui.query.equal"));
                // The small preferred size and narrow side margins keep the short operator labels
                // compact. The size the buttons actually get is decided by the GridLayout of the
                // operator grid.
                equalButton.setPreferredSize(new java.awt.Dimension(30, 27));
                equalButton.setMargin(new Insets(2, 4, 2, 4));
                equalButton.setActionCommand("=");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return equalButton;
    }

    private JButton getObracketButton() {
        if (obracketButton == null) {
            try {
                obracketButton = new JButton();
                obracketButton.setName("j3.util.ui.query.obracket");
                obracketButton.setText(i18n.getString("j3.util.ui.query.obracket"));
                obracketButton.setPreferredSize(new java.awt.Dimension(30, 27));
                obracketButton.setMargin(new Insets(2, 4, 2, 4));
                obracketButton.setActionCommand("(");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return obracketButton;
    }

    /**
     * In the vertical BoxLayout of the control column, the 150-pixel maximum width stops this
     * button from stretching across the whole column; the same holds for the other two control
     * buttons.
     */
    private JButton getNewButton() {
        if (newButton == null) {
            try {
                newButton = new JButton();
                newButton.setName("j3.util.ui.query.new");
                newButton.setText(i18n.getString("j3.util.ui.query.new"));
                newButton.setMaximumSize(new java.awt.Dimension(150, 27));
                newButton.setActionCommand("NEW");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return newButton;
    }

    private JButton getAddToButton() {
        if (addToButton == null) {
            try {
                addToButton = new JButton();
                addToButton.setName("j3.util.ui.query.addto");
                addToButton.setText(i18n.getString("j3.util.ui.query.addto"));
                addToButton.setMaximumSize(new java.awt.Dimension(150, 27));
                addToButton.setActionCommand("ADD");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return addToButton;
    }

    private JButton getSelectFromButton() {
        if (selectFromButton == null) {
            try {
                selectFromButton = new JButton();
                selectFromButton.setName("j3.util.ui.query.selectfrom");
                selectFromButton.setText(i18n.getString("j3.util.ui.query.selectfrom"));
                selectFromButton.setMaximumSize(new java.awt.Dimension(150, 27));
                selectFromButton.setActionCommand("FROM");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return selectFromButton;
    }

    private JButton getCbracketButton() {
        if (cbracketButton == null) {
            try {
                cbracketButton = new JButton();
                cbracketButton.setName("j3.util.ui.query.cbracket");
                cbracketButton.setText(i18n.getString("j3.util.ui.query.cbracket"));
                cbracketButton.setPreferredSize(new java.awt.Dimension(30, 27));
                cbracketButton.setMargin(new Insets(2, 4, 2, 4));
                cbracketButton.setActionCommand(")");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return cbracketButton;
    }

    private JButton getNotEqualButton() {
        if (notEqualButton == null) {
            try {
                notEqualButton = new JButton();
                notEqualButton.setName("j3.util.ui.query.notequal");
                notEqualButton.setText(i18n.getString("j3.util.ui.query.notequal"));
                notEqualButton.setPreferredSize(new java.awt.Dimension(30, 27));
                notEqualButton.setMargin(new Insets(2, 4, 2, 4));
                notEqualButton.setActionCommand("<>");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return notEqualButton;
    }

    private JButton getAndButton() {
        if (andButton == null) {
            try {
                andButton = new JButton();
                andButton.setName("j3.util.ui.query.and");
                andButton.setText(i18n.getString("j3.util.ui.query.and"));
                andButton.setPreferredSize(new java.awt.Dimension(30, 27));
                andButton.setMargin(new Insets(2, 4, 2, 4));
                andButton.setActionCommand("AND");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return andButton;
    }

    private JButton getMajorButton() {
        if (majorButton == null) {
            try {
                majorButton = new JButton();
                majorButton.setName("j3.util.ui.query.major");
                majorButton.setText(i18n.getString("j3.util.ui.query.major"));
                majorButton.setPreferredSize(new java.awt.Dimension(30, 27));
                majorButton.setMargin(new Insets(2, 4, 2, 4));
                majorButton.setActionCommand(">");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return majorButton;
    }

    private JButton getMajorEqButton() {
        if (majorEqButton == null) {
            try {
                majorEqButton = new JButton();
                majorEqButton.setName("j3.util.ui.query.majoreq");
                majorEqButton.setText(i18n.getString("j3.util.ui.query.majoreq"));
                majorEqButton.setPreferredSize(new java.awt.Dimension(30, 27));
                majorEqButton.setMargin(new Insets(2, 4, 2, 4));
                majorEqButton.setActionCommand(">=");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return majorEqButton;
    }

    private JButton getOrButton() {
        if (orButton == null) {
            try {
                orButton = new JButton();
                orButton.setName("j3.util.ui.query.or");
                orButton.setText(i18n.getString("j3.util.ui.query.or"));
                orButton.setPreferredSize(new java.awt.Dimension(30, 27));
                orButton.setMargin(new Insets(2, 4, 2, 4));
                orButton.setActionCommand("OR");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return orButton;
    }

    private JButton getMinorButton() {
        if (minorButton == null) {
            try {
                minorButton = new JButton();
                minorButton.setName("j3.util.ui.query.minor");
                minorButton.setText(i18n.getString("j3.util.ui.query.minor"));
                minorButton.setPreferredSize(new java.awt.Dimension(30, 27));
                minorButton.setMargin(new Insets(2, 4, 2, 4));
                minorButton.setActionCommand("<");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return minorButton;
    }

    private JButton getMinorEqButton() {
        if (minorEqButton == null) {
            try {
                minorEqButton = new JButton();
                minorEqButton.setName("j3.util.ui.query.minoreq");
                minorEqButton.setText(i18n.getString("j3.util.ui.query.minoreq"));
                minorEqButton.setPreferredSize(new java.awt.Dimension(30, 27));
                minorEqButton.setMargin(new Insets(2, 4, 2, 4));
                minorEqButton.setActionCommand("<=");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return minorEqButton;
    }

    private JButton getNotButton() {
        if (notButton == null) {
            try {
                notButton = new JButton();
                notButton.setName("j3.util.ui.query.not");
                notButton.setText(i18n.getString("j3.util.ui.query.not"));
                notButton.setPreferredSize(new java.awt.Dimension(30, 27));
                notButton.setMargin(new Insets(2, 4, 2, 4));
                notButton.setActionCommand("NOT");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return notButton;
    }

    /**
     * The checkbox starts selected. Its toggles reach the control listener with the command
     * "UPDATE".
     */
    private JCheckBox getUpdateCheckBox() {
        if (updateCheckBox == null) {
            try {
                updateCheckBox = new JCheckBox();
                updateCheckBox.setName("j3.util.ui.query.update");
                updateCheckBox.setSelected(true);
                updateCheckBox.setText(i18n.getString("j3.util.ui.query.update"));
                updateCheckBox.setActionCommand("UPDATE");
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return updateCheckBox;
    }

    /**
     * Holds two localized entries, so the selected index is 0 for the first key and 1 for the
     * second. The box is not editable, so the index stays in that range.
     */
    private JComboBox getJComboBox1() {
        if (comboBox1 == null) {
            try {
                String[] items = {i18n.getString("j3.util.ui.query.highligth"), i18n.getString("j3.util.ui.query.select")};
                comboBox1 = new JComboBox(items);
                comboBox1.setName("JComboBox1");
                // The maximum height is the font height plus a quarter, using integer division.
                // For example, a 16-pixel font gives 16 + 4 = 20, so the box is capped at 150x20
                // and BoxLayout cannot stretch it vertically.
                int fheight = comboBox1.getFontMetrics(comboBox1.getFont()).getHeight();
                fheight = fheight + fheight / 4;
                comboBox1.setMaximumSize(new Dimension(150, fheight));
                comboBox1.setAlignmentX(Component.LEFT_ALIGNMENT);
                comboBox1.setEditable(false);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return comboBox1;
    }

    /**
     * A JComboBox built from a non-empty array starts with its first item selected, so this
     * returns 0 until the user picks the second entry.
     */
    int getJComboBox1SelectedIndex() {
        return comboBox1.getSelectedIndex();
    }

    /**
     * Root of the component tree; initialize places it in the centre of this panel.
     */
    private JPanel getJDialogContentPane() {
        if (contentPane == null) {
            try {
                contentPane = new JPanel();
                contentPane.setName("JDialogContentPane");
                contentPane.setLayout(getJDialogContentPaneGridLayout());
                // GridLayout ignores the name passed as a constraint, so add order alone decides
                // placement: the top half is the fields, operators and values row, and the bottom
                // half is the query text and controls.
                getJDialogContentPane().add(getJPanel2(), getJPanel2().getName());
                getJDialogContentPane().add(getJPanel1(), getJPanel1().getName());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return contentPane;
    }

    /**
     * Zero rows with one column lets the grid grow to as many rows as there are children, each
     * getting an equal share of the height. The local variable is returned directly; the field of
     * the same name is not assigned here.
     */
    private GridLayout getJDialogContentPaneGridLayout() {
        GridLayout contentPaneLayout = null;
        try {
            contentPaneLayout = new GridLayout(0, 1);
        } catch (Throwable e) {
            handleException(e);
        }
        return contentPaneLayout;
    }

    /**
     * Single selection guarantees getJList1SelectedIndex identifies exactly one field.
     */
    private JList getJList1() {
        if (jList1 == null) {
            try {
                jList1 = new JList();
                jList1.setName("JList1");
                jList1.setBounds(0, 0, 160, 120);
                jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jList1;
    }

    /**
     * Returns -1 when nothing is selected or the list is empty.
     */
    int getJList1SelectedIndex() {
        return jList1.getSelectedIndex();
    }

    /**
     * Keeps the JList default selection mode, so several values can be selected, but
     * getJList2SelectedIndex reports only the smallest selected index.
     */
    private JList getJList2() {
        if (jList2 == null) {
            try {
                jList2 = new JList();
                jList2.setName("JList2");
                jList2.setBounds(0, 0, 160, 88);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jList2;
    }

    int getJList2SelectedIndex() {
        return jList2.getSelectedIndex();
    }

    /**
     * Lower half: the query text fills the centre, and the control column takes only its preferred
     * width on the east side.
     */
    private JPanel getJPanel1() {
        if (panel1 == null) {
            try {
                panel1 = new JPanel();
                panel1.setName("JPanel1");
                panel1.setLayout(new BorderLayout());
                // Calling getJPanel1() inside its own construction is safe because panel1 was
                // assigned above and the null check now returns it.
                getJPanel1().add(getJPanel9(), BorderLayout.CENTER);
                getJPanel1().add(getJPanel8(), BorderLayout.EAST);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return panel1;
    }

    /**
     * A fixed 5-pixel-high, zero-width spacer that sits above the first control button in the box
     * layout; min, preferred and max sizes match so BoxLayout cannot resize it.
     */
    private JPanel getJPanel10() {
        if (jPanel10 == null) {
            try {
                jPanel10 = new JPanel();
                jPanel10.setName("JPanel10");
                jPanel10.setPreferredSize(new Dimension(0, 5));
                jPanel10.setLayout(null);
                jPanel10.setMinimumSize(new Dimension(0, 5));
                jPanel10.setMaximumSize(new Dimension(0, 5));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jPanel10;
    }

    private JPanel getJPanel11() {
        if (panel11 == null) {
            try {
                panel11 = new JPanel();
                panel1.setName("JPanel11");
                panel1.setMaximumSize(new Dimension(150, 5));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return panel1;
    }

    /**
     * Upper half, laid out as one GridBagLayout row of three cells: fields list, operator grid,
     * values list.
     */
    private JPanel getJPanel2() {
        if (jPanel2 == null) {
            try {
                jPanel2 = new JPanel();
                jPanel2.setName("JPanel2");
                jPanel2.setLayout(new GridBagLayout());
                GridBagConstraints constraintsJPanel7 = new GridBagConstraints();
                constraintsJPanel7.gridx = 0;
                constraintsJPanel7.gridy = 0;
                constraintsJPanel7.fill = GridBagConstraints.BOTH;
                constraintsJPanel7.weightx = 1.0D;
                constraintsJPanel7.weighty = 1.0D;
                // Both lists fill their cells and share extra width equally (weight 1.0 each).
                // ipadx adds 60 pixels to the fields list's width and 30 to the values list's.
                constraintsJPanel7.ipadx = 60;
                getJPanel2().add(getJPanel7(), constraintsJPanel7);
                GridBagConstraints constraintsJPanel3 = new GridBagConstraints();
                constraintsJPanel3.gridx = 1;
                constraintsJPanel3.gridy = 0;
                constraintsJPanel3.weightx = 0.2D;
                constraintsJPanel3.weighty = 1.0D;
                // The operator grid has no fill, so it keeps its own size inside its cell; ipadx
                // is added to its width, so -175 narrows it, while ipady adds 10 pixels of height.
                // Its 0.2 weight takes a smaller share of spare width than the lists.
                constraintsJPanel3.ipadx = -175;
                constraintsJPanel3.ipady = 10;
                getJPanel2().add(getJPanel3(), constraintsJPanel3);
                GridBagConstraints constraintsJPanel4 = new GridBagConstraints();
                constraintsJPanel4.gridx = 2;
                constraintsJPanel4.gridy = 0;
                constraintsJPanel4.fill = GridBagConstraints.BOTH;
                constraintsJPanel4.weightx = 1.0D;
                constraintsJPanel4.weighty = 1.0D;
                constraintsJPanel4.ipadx = 30;
                getJPanel2().add(getJPanel4(), constraintsJPanel4);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jPanel2;
    }

    /**
     * Holds the twelve cells of the operator keypad, filled in add order.
     */
    private JPanel getJPanel3() {
        if (jPanel3 == null) {
            try {
                jPanel3 = new JPanel();
                jPanel3.setName("JPanel3");
                jPanel3.setLayout(getJPanel3GridLayout());
                jPanel3.setComponentOrientation(ComponentOrientation.UNKNOWN);
                jPanel3.setPreferredSize(new Dimension(105, 108));
                jPanel3.setMinimumSize(new Dimension(280, 108));
                // With four rows of three, add order gives rows "= <> AND", "> >= OR", "< <= NOT"
                // and "( blank )". Inserting or reordering any add call shifts every later button.
                getJPanel3().add(getEqualButton(), getEqualButton().getName());
                getJPanel3().add(getNotEqualButton(), getNotEqualButton().getName());
                getJPanel3().add(getAndButton(), getAndButton().getName());
                getJPanel3().add(getMajorButton(), getMajorButton().getName());
                getJPanel3().add(getMajorEqButton(), getMajorEqButton().getName());
                getJPanel3().add(getOrButton(), getOrButton().getName());
                getJPanel3().add(getMinorButton(), getMinorButton().getName());
                getJPanel3().add(getMinorEqButton(), getMinorEqButton().getName());
                getJPanel3().add(getNotButton(), getNotButton().getName());
                // Added without a name, but GridLayout ignores names anyway, so this still lands
                // in the first cell of the fourth row.
                jPanel3.add(getObracketButton());
                // Empty filler that holds the middle cell of the last row between the two
                // brackets.
                getJPanel3().add(getJPanel6(), getJPanel6().getName());
                getJPanel3().add(getCbracketButton(), getCbracketButton().getName());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jPanel3;
    }

    /**
     * Four rows by three columns matches the twelve components added in getJPanel3; with a nonzero
     * row count, GridLayout derives the column count from rows and component count.
     */
    private GridLayout getJPanel3GridLayout() {
        GridLayout jPanel3GridLayout = null;
        try {
            jPanel3GridLayout = new GridLayout(4, 3);
        } catch (Throwable e) {
            handleException(e);
        }
        return jPanel3GridLayout;
    }

    /**
     * Values column: the list fills the titled area and the update checkbox sits under it.
     */
    private JPanel getJPanel4() {
        if (jPanel4 == null) {
            try {
                jPanel4 = new JPanel();
                jPanel4.setName("JPanel4");
                jPanel4.setLayout(new BorderLayout());
                getJPanel4().add(getJScrollPane2(), BorderLayout.CENTER);
                getJPanel4().add(getUpdateCheckBox(), BorderLayout.SOUTH);
                EtchedBorder etchedb = new EtchedBorder();
                TitledBorder titledb = new TitledBorder(etchedb, i18n.getString("j3.util.ui.query.values"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
                jPanel4.setBorder(titledb);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jPanel4;
    }

    /**
     * Has no children and no layout manager; it exists only to occupy a grid cell.
     */
    private JPanel getJPanel6() {
        if (jPanel6 == null) {
            try {
                jPanel6 = new JPanel();
                jPanel6.setName("JPanel6");
                jPanel6.setLayout(null);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jPanel6;
    }

    /**
     * Fields column: the scroll pane holding jList1 fills the titled area.
     */
    private JPanel getJPanel7() {
        if (jPanel7 == null) {
            try {
                jPanel7 = new JPanel();
                jPanel7.setName("JPanel7");
                jPanel7.setLayout(new BorderLayout());
                getJPanel7().add(getJScrollPane1(), BorderLayout.CENTER);
                EtchedBorder etchedb = new EtchedBorder();
                TitledBorder titledb = new TitledBorder(etchedb, i18n.getString("j3.util.ui.query.fields"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
                jPanel7.setBorder(titledb);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jPanel7;
    }

    /**
     * Control column: a spacer, the three control buttons, a 5x5 gap and the mode combo box,
     * stacked top to bottom in add order.
     */
    private JPanel getJPanel8() {
        if (jPanel8 == null) {
            try {
                jPanel8 = new JPanel();
                jPanel8.setName("JPanel8");
                // jPanel8 must already be assigned here, because getJPanel8BoxLayout calls
                // getJPanel8() and would otherwise recurse back into this block.
                jPanel8.setLayout(getJPanel8BoxLayout());
                getJPanel8().add(getJPanel10(), getJPanel10().getName());
                getJPanel8().add(getNewButton(), getNewButton().getName());
                getJPanel8().add(getAddToButton(), getAddToButton().getName());
                getJPanel8().add(getSelectFromButton(), getSelectFromButton().getName());
                getJPanel8().add(Box.createRigidArea(new Dimension(5, 5)));
                getJPanel8().add(getJComboBox1(), getJComboBox1().getName());
                // A 3-pixel border drawn in the look-and-feel's "control" colour acts as padding
                // that blends with the panel background.
                jPanel8.setBorder(new LineBorder(UIManager.getColor("control"), 3));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jPanel8;
    }

    /**
     * BoxLayout is bound to its target container and rejects use on any other, so it is built for
     * the very panel that installs it.
     */
    private BoxLayout getJPanel8BoxLayout() {
        BoxLayout jPanel8BoxLayout = null;
        try {
            jPanel8BoxLayout = new BoxLayout(getJPanel8(), BoxLayout.Y_AXIS);
        } catch (Throwable e) {
            handleException(e);
        }
        return jPanel8BoxLayout;
    }

    /**
     * Query column: the scroll pane holding the text area fills the titled area.
     */
    private JPanel getJPanel9() {
        if (jPanel9 == null) {
            try {
                jPanel9 = new JPanel();
                jPanel9.setName("JPanel9");
                jPanel9.setLayout(new BorderLayout());
                getJPanel9().add(getJScrollPane3(), BorderLayout.CENTER);
                EtchedBorder etchedb = new EtchedBorder();
                TitledBorder titledb = new TitledBorder(etchedb, i18n.getString("j3.util.ui.query.query"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
                jPanel9.setBorder(titledb);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jPanel9;
    }

    /**
     * The list is placed as the scroll pane's viewport view, so scrolling appears once the items
     * exceed the visible area.
     */
    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            try {
                jScrollPane1 = new JScrollPane();
                jScrollPane1.setName("JScrollPane1");
                getJScrollPane1().setViewportView(getJList1());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jScrollPane1;
    }

    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
            try {
                jScrollPane2 = new JScrollPane();
                jScrollPane2.setName("JScrollPane2");
                getJScrollPane2().setViewportView(getJList2());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jScrollPane2;
    }

    private JScrollPane getJScrollPane3() {
        if (jScrollPane3 == null) {
            try {
                jScrollPane3 = new JScrollPane();
                jScrollPane3.setName("JScrollPane3");
                getJScrollPane3().setViewportView(getJTextArea1());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jScrollPane3;
    }

    /**
     * Holds the query text that the accessors below read and edit; the user can also type into it
     * directly.
     */
    private JTextArea getJTextArea1() {
        if (jTextArea1 == null) {
            try {
                jTextArea1 = new JTextArea();
                jTextArea1.setName("JTextArea1");
                jTextArea1.setBounds(0, 0, 160, 120);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jTextArea1;
    }

    /**
     * Pixel width of s in the text area's current font; callers can compare it with
     * getJTextArea1Width to decide how text fits a line.
     */
    int getJTextArea1StringWidth(String s) {
        return jTextArea1.getFontMetrics(jTextArea1.getFont()).stringWidth(s);
    }

    /**
     * Reports 0 until the area has been laid out and given a size.
     */
    int getJTextArea1Width() {
        return jTextArea1.getWidth();
    }

    /**
     * Both selection positions are character offsets into getText(); they are equal when nothing
     * is selected and mark the caret.
     */
    int getSelectionEnd() {
        return jTextArea1.getSelectionEnd();
    }

    int getSelectionStart() {
        return jTextArea1.getSelectionStart();
    }

    String getText() {
        return jTextArea1.getText();
    }

    /**
     * Every Throwable caught by the getters ends here and is printed to standard error. A getter then returns its
     * field as far as it got, for example a button with a name but no text if a resource key is
     * missing.
     */
    private void handleException(Throwable exception) {
        exception.printStackTrace();
    }

    /**
     * Builds the whole component tree through the content pane getter; any Throwable is printed,
     * leaving whatever was built so far.
     */
    private void initialize() {
        try {
            add(getJDialogContentPane(), BorderLayout.CENTER);
        } catch (Throwable e) {
            handleException(e);
        }
    }

    /**
     * Compares by identity, so only the list instance itself, for example a MouseEvent source,
     * matches.
     */
    boolean isEqualToJList1(Object object) {
        return object == jList1;
    }

    boolean isEqualToJList2(Object object) {
        return object == jList2;
    }

    /**
     * A null array installs a new empty model, clearing the list. Otherwise setListData replaces
     * the model with one backed by the array's current contents.
     */
    void setJList1Data(String[] s) {
        if (s == null) {
            DefaultListModel dlm = new DefaultListModel();
            jList1.setModel(dlm);
        } else {
            jList1.setListData(s);
        }
    }

    void setJList2Data(String[] s) {
        if (s == null) {
            DefaultListModel dlm = new DefaultListModel();
            jList2.setModel(dlm);
        } else {
            jList2.setListData(s);
        }
    }

    /**
     * The position is a character offset into getText(); Swing keeps the selection start no
     * greater than the end.
     */
    void setSelectionEnd(int pos) {
        jTextArea1.setSelectionEnd(pos);
    }

    void setSelectionStart(int pos) {
        jTextArea1.setSelectionStart(pos);
    }

    /**
     * Replaces the whole query text; existing selection offsets may then point past its new end.
     */
    void setText(String s) {
        jTextArea1.setText(s);
    }
}
