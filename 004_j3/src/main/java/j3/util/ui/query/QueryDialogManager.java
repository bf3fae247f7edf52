package j3.util.ui.query;

import j3.geodata.data.GeoDataAttributes;
import j3.util.IntVector;
import j3.util.UIUtils;
import j3.util.dbf.QueryExecutor;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Manages a QueryDialog and its QueryPanel: the composition of the query
 * text and the execution of the query on the attributes of the graphics data.
 */
public class QueryDialogManager {

    /**
     * The panel bound to this manager.
     */
    private QueryPanel queryPanel = null;
    /**
     * Contains the field names of managed geoCollection.
     */
    private String[] fieldNames = null;
    /**
     * Set to true if the list box 2 must be update at selection in the list1
     * (default).
     */
    private boolean updateEnabled = true;
    /**
     * Contains the current fields values.
     */
    private String[] list2Values = null;
    /**
     * Contains the last index selected in the list1.
     */
    private int lastList1Index = -1;
    /**
     * The listener notified when a query is executed.
     */
    private QueryEventsListener listener = null;
    /**
     * The attributes to be queried.
     */
    private GeoDataAttributes[] geoDataAttributes;
    /**
     * Contains the datatypes of managed geoCollection.
     */
    private int[] fieldTypes = null;
    /**
     * The parent Dialog.
     */
    private Dialog parentDialog = null;
    /**
     * The dialog box attached to this manager.
     */
    private QueryDialog queryDialog = null;

    /**
     * Costructs a dialog manager without modal parent.
     */
    public QueryDialogManager() {
        // The dialog built here is replaced by a new one on every showDialog call.
        queryPanel = new QueryPanel();
        queryDialog = new QueryDialog((Dialog) null, true);
        initListeners();
    }

    /**
     * Costructs a dialog manager with the specified modal parent.
     */
    public QueryDialogManager(Dialog parent) {
        queryPanel = new QueryPanel();
        queryDialog = new QueryDialog(parent, true);
        parentDialog = parent;
        initListeners();
    }

    /**
     * Shows the query Dialog associated to this manager.
     * @param parent the parent dialog box, used to place the dialog at a good position.
     * @param geoDataAttributes the attributes to be queried.
     * @param listener the listener to be notified when a query is executed.
     * @param title the string used as part of the dialog title.
     */
    public void showDialog(JDialog parent, GeoDataAttributes[] geoDataAttributes, QueryEventsListener listener, String title) {

        this.geoDataAttributes = geoDataAttributes;
        // A new dialog is built on every call, because the closing handler disposes the previous
        // one and sets the field to null.
        queryDialog = new QueryDialog(parent, true);
        queryDialog.setTitle(queryDialog.getResourceBundle().getString("j3.util.ui.query.dialogtitle") + " : " + title, false);

        queryDialog.setContentPane(queryPanel);
        // Closing is left to DialogEvent, which clears the cached query state before disposing the
        // dialog.
        queryDialog.setDefaultCloseOperation(queryDialog.DO_NOTHING_ON_CLOSE);
        queryDialog.setSize(460, 310);
        queryDialog.setResizable(false);
        queryDialog.addWindowListener(new DialogEvent());

        //set the events listener
        this.listener = listener;

        //set the first label listbox data
        loadFieldNames();
        if (fieldNames != null) {
            queryPanel.setJList1Data(fieldNames);
        }

        //clear the second label listbox data
        queryPanel.setJList2Data(null);
        // Single clicks on list 1 refresh list 2 again on each show, whatever the UPDATE toggle
        // was left at.
        updateEnabled = true;

        // getSize returns a copy, so clamping frameSize only affects placement and leaves the
        // dialog at 460x310.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = queryDialog.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        if (parent != null) {
            //place the frame at the center of the parent
            Dimension parentSize = parent.getSize();
            Point parentPosition = parent.getLocation();
            // Example: parent at (100,50) sized 800x600 gives center (500,350) and dialog origin
            // (270,195).
            Point center = new Point(parentPosition.x + parentSize.width / 2,
                    parentPosition.y + parentSize.height / 2);
            Point framePosition = new Point(center.x - frameSize.width / 2,
                    center.y - frameSize.height / 2);

            //adjust possible out-of screen coords
            if (framePosition.x + frameSize.width > screenSize.width) {
                framePosition.x = screenSize.width - frameSize.width;
            }
            if (framePosition.y + frameSize.height > screenSize.height) {
                framePosition.y = screenSize.height - frameSize.height;
            }

            // adjust for -x and -y problems
            if (framePosition.x < 0) {
                framePosition.x = 0;
            }
            if (framePosition.y < 0) {
                framePosition.y = 0;
            }
            queryDialog.setLocation(framePosition.x, framePosition.y);

        } else {
            //place the dialog at the screen center
            queryDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        }

        queryDialog.setVisible(true);
    }

    /**
     * Manager event listener class.
     */
    private class ListMouseEvent extends MouseAdapter {

        /**
         * Manages the mouseReleased event.
         */
        public void mouseReleased(MouseEvent e) {
            onMouseReleased(e);
        }
    }

    /**
     * Manager event listener class.
     */
    private class DialogEvent extends WindowAdapter {

        /**
         * Clears the query state and disposes the dialog when it is closing.
         */
        public void windowClosing(WindowEvent e) {
            // Dropping the cached names, types and values makes the next showDialog rebuild them
            // from the new attributes.
            geoDataAttributes = null;
            list2Values = null;
            lastList1Index = -1;
            fieldNames = null;
            fieldTypes = null;
            queryDialog.setVisible(false);
            queryDialog.dispose();
            queryDialog = null;
        }
    }

    /**
     * Manager event listener class.
     */
    private class ButtonQueryEvent implements ActionListener {

        /**
         * Inserts the action command of the query button into the query text.
         */
        public void actionPerformed(ActionEvent e) {
            insertText(e.getActionCommand());
        }
    }

    /**
     * Manager event listener class.
     */
    private class ButtonControlEvent implements ActionListener {

        /**
         * Handles the control buttons.
         */
        public void actionPerformed(ActionEvent e) {
            // UPDATE switches whether a single click on list 1 reloads list 2.
            if (e.getActionCommand().equals("UPDATE")) {
                updateEnabled = ((AbstractButton) e.getSource()).isSelected();
            } else if (e.getActionCommand().equals("NEW")) {
                //validate and execute the query
                queryDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                int[][] result = validateAndExecute(queryPanel.getText());
                //update the management methods
                if (result[0][0] == 0) {
                    queryDialog.setCursor(Cursor.getDefaultCursor());
                    return;
                }
                // Drops the status row so resultok[i] matches geoDataAttributes[i]. Example: 3
                // attribute sets give 4 result rows and 3 rows here, any of them null.
                int[][] resultok = new int[result.length - 1][];
                for (int i = 0; i < resultok.length; i++) {
                    resultok[i] = result[i + 1];
                }

                listener.updateQuery(resultok, QueryLayer.QUERY_NEW, queryPanel.getJComboBox1SelectedIndex());
                queryDialog.setCursor(Cursor.getDefaultCursor());

            } else if (e.getActionCommand().equals("ADD")) {
                //validate and execute the query
                queryDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                int[][] result = validateAndExecute(queryPanel.getText());
                //update the management methods
                if (result[0][0] == 0) {
                    queryDialog.setCursor(Cursor.getDefaultCursor());
                    return;
                }
                int[][] resultok = new int[result.length - 1][];
                for (int i = 0; i < resultok.length; i++) {
                    resultok[i] = result[i + 1];
                }

                listener.updateQuery(resultok, QueryLayer.QUERY_ADD, queryPanel.getJComboBox1SelectedIndex());
                queryDialog.setCursor(Cursor.getDefaultCursor());
            } else if (e.getActionCommand().equals("FROM")) {
                //validate and execute the query
                queryDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                int[][] result = validateAndExecute(queryPanel.getText());
                //update the management methods
                if (result[0][0] == 0) {
                    queryDialog.setCursor(Cursor.getDefaultCursor());
                    return;
                }
                int[][] resultok = new int[result.length - 1][];
                for (int i = 0; i < resultok.length; i++) {
                    resultok[i] = result[i + 1];
                }

                listener.updateQuery(resultok, QueryLayer.QUERY_FROM, queryPanel.getJComboBox1SelectedIndex());
                queryDialog.setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * Attach the listeners to the QueryPanel object.
     */
    private void initListeners() {
        //list selection listener
        queryPanel.addJList1MouseListener(new ListMouseEvent());
        queryPanel.addJList2MouseListener(new ListMouseEvent());
        queryPanel.addButtonQueryListener(new ButtonQueryEvent());
        queryPanel.addButtonControlListener(new ButtonControlEvent());
    }

    /**
     * Handles a left-button release on one of the two list boxes, showing the
     * wait cursor meanwhile:
     * <ul>
     * <li>
     * A single click on the first list box (the fields) updates the values presents in the second list box
     * (the values).
     * </li>
     * <li>
     * A double-click on the first list box inserts the selected field name
     * in the query String at the cursor or replaces the selection.
     * </li>
     * <li>
     * A single-click on the second list box does nothing.
     * </li>
     * <li>
     * A double-click on the second list box inserts the selected value
     * in the query String at the cursor or replaces the selection.
     * </li>
     * </ul>
     * @param e the mouse event.
     */
    private void onMouseReleased(MouseEvent e) {
        // Exact comparison, so releases with a modifier key held or another button are ignored.
        if (e.getModifiers() != MouseEvent.BUTTON1_MASK) {
            return;
        }
        queryDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (queryPanel.isEqualToJList1(e.getSource())) {
            onList1Click(e.getClickCount());
        } else if (queryPanel.isEqualToJList2(e.getSource())) {
            onList2Click(e.getClickCount());
        }
        queryDialog.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Inserts the text at the cursor position or replaces the selection.
     * @param text the text to be inserted or replaced.
     */
    private void replaceSelection(String text) {
        int sels = 0;
        int sele = 0;

        StringBuffer query = new StringBuffer(queryPanel.getText());
        // With no selection the text is inserted at the caret, otherwise it replaces the
        // selection. Either way the new text ends up selected.
        if (queryPanel.getSelectionStart() == queryPanel.getSelectionEnd()) {
            //insert the new selection
            query = query.insert(queryPanel.getSelectionStart(), text);
            //update the cursor
            sels = queryPanel.getSelectionStart();
            // Example: "ab|cd" with the caret at 2, inserting "X", gives "abXcd" with selection
            // 2..3.
            sele = sels + text.length();
        } //replace the selection
        else {
            // Offsets are taken in the text as currently shown, including line breaks added by
            // earlier wrapping.
            query = query.replace(queryPanel.getSelectionStart(), queryPanel.getSelectionEnd(), text);
            sels = queryPanel.getSelectionStart();
            sele = sels + text.length();
        }

        //wrap the text
        wrapText(query.toString(), sels, sele);
    }

    /**
     * Inserts the text, surrounded by blanks, at the end of the current selection.
     * @param text the text to be inserted.
     */
    private void insertText(String text) {
        int sels = 0;
        int sele = 0;
        StringBuffer query = new StringBuffer(queryPanel.getText());

        //insert the text
        query = query.insert(queryPanel.getSelectionEnd(), " " + text + " ");
        // The caret goes after the trailing blank. Example: selection end 5 and "AND" give 5 + 3 +
        // 2 = 10.
        sels = queryPanel.getSelectionEnd() + text.length() + 2;
        // the selection is at the end of the new inserted text
        sele = sels;
        //wrap the text
        wrapText(query.toString(), sels, sele);
    }

    /**
     * Wraps the text entered by user.
     * @param text the text to be set.
     * @param selectionStart the start position of the new selection.
     * @param selectionEnd the end position of the new selection.
     */
    private void wrapText(String text, int selectionStart, int selectionEnd) {
        boolean flagCount = true;
        //the row and block count for newlines
        int rcount = 0;
        int bcount = 0;
        int textlen = 0;

        String token = null;
        String token1 = null;
        StringBuffer buff = new StringBuffer();
        StringBuffer currbuff = new StringBuffer();
        StringTokenizer btoken = null;

        //break it at newlines
        StringTokenizer rtoken = new StringTokenizer(text, "\n", false);
        while (rtoken.hasMoreTokens()) {

            token = rtoken.nextToken();
            //get the blocks
            btoken = new StringTokenizer(token, " ", true);
            while (btoken.hasMoreTokens()) {

                token1 = btoken.nextToken();
                //if a tokenblock is longer than control till now, wrap it in a new line
                // but put this block in the same line at the end
                if (queryPanel.getJTextArea1StringWidth(currbuff.append(token1).toString()) >= 316) {
                    //wrap it
                    buff = buff.append("\n");
                    //save the block
                    buff = buff.append(token1);
                    // The +1 counts the inserted line break.
                    textlen += token1.length() + 1;
                    bcount++;

                    //get the current stored buffer for checking the width
                    currbuff = new StringBuffer();
                    currbuff = currbuff.append(token1);
                } //else add the block
                else {
                    buff = buff.append(token1);
                    textlen += token1.length();
                }

                //count the newline char substitution after

                if (flagCount && textlen > selectionEnd) {
                    //count the line breaks occured before
                    selectionStart = selectionStart + bcount - rcount;
                    selectionEnd = selectionEnd + bcount - rcount;
                    flagCount = false;
                }

            }
            rcount++;

        }
        queryPanel.setText(buff.toString());
        queryPanel.setSelectionStart(selectionStart);
        queryPanel.setSelectionEnd(selectionEnd);

    }

    //---------------------------------------------------------------------
    //private query executor methods
    //---------------------------------------------------------------------
    /**
     * Validates the query String specified and executes it on every set of attributes.<br>
     *
     * The first row of the result tells whether the query was executed:
     * its only element is 1 when executed, 0 when the query text is empty or does not compile.
     * The following rows hold the results for each set of attributes,
     * <code>null</code> where nothing was found.
     *
     * @param querystring the String containing the query.
     * @return the status row followed by the results.
     */
    private int[][] validateAndExecute(String querystring) {
        //call the query validate method
        StringBuffer query = new StringBuffer();
        StringTokenizer ttoken = null;
        int[][] results;
        //break it at newlines
        ttoken = new StringTokenizer(querystring, "\n", false);
        while (ttoken.hasMoreTokens()) {
            query.append(ttoken.nextToken());
        }
        // A blank query returns only the status row, holding 0.
        if (query.toString().trim().equals("")) {
            UIUtils.showStandardInformationMessage(queryDialog,queryDialog.getResourceBundle().getString("j3.app.name"),queryDialog.getResourceBundle().getString("j3.util.ui.query.novalidquerytext"));
            results = new int[1][];
            results[0] = new int[1];
            return results;
        }

        // Result rows default to null and are filled only for non-empty results. If compiling
        // fails a message is shown and the status is 0.
        results = new int[geoDataAttributes.length + 1][];
        QueryExecutor queryExecutor = new QueryExecutor(query.toString());
        if (queryExecutor.doCompile()) {
            for (int i = 0; i < geoDataAttributes.length; i++) {
                // A failure on one set is logged and shown as a warning. The loop then goes on,
                // and that set's row stays null.
                try {
                    IntVector tempRes = queryExecutor.doExecute(geoDataAttributes[i]);
                    if(!tempRes.isEmpty()) {
                        results[i + 1] = tempRes.toArray();
                    }
                } catch (IOException ex) {
                    Logger log = Logger.getLogger("j3.util.ui.query");
                    log.log(Priority.INFO, "Error while performing query", ex);
                    UIUtils.showStandardWarningMessage(queryDialog,queryDialog.getResourceBundle().getString("j3.app.name"),queryDialog.getResourceBundle().getString("j3.util.ui.query.novalidquerytext"));
                } catch (Exception ex) {
                    Logger log = Logger.getLogger("j3.util.ui.query");
                    log.log(Priority.INFO, "Error while performing query", ex);
                    UIUtils.showStandardWarningMessage(queryDialog,queryDialog.getResourceBundle().getString("j3.app.name"),queryDialog.getResourceBundle().getString("j3.util.ui.query.novalidquerytext"));
                }
            }
        } else {
            UIUtils.showStandardWarningMessage(queryDialog,queryDialog.getResourceBundle().getString("j3.app.name"),queryDialog.getResourceBundle().getString("j3.util.ui.query.novalidquerytext"));
            results[0] = new int[1];
            return results;
        }
        results[0] = new int[1];
        results[0][0] = 1;
        return results;

    }

    //---------------------------------------------------------------------
    //private utility methods
    //---------------------------------------------------------------------
    /**
     * Load the string containing the names of the fields for the selected layers.
     */
    private void loadFieldNames() {

        //already loaded
        if (fieldNames != null) {
            return;
        }

        //load the field names for the selected layer
        Vector nameBuff = new Vector();
        IntVector typeBuff = new IntVector();

        //for the new layer load the field names
        for (int i = 0; i < (geoDataAttributes.length); i++) {
            String[] tempFieldName = geoDataAttributes[i].getFieldsName();
            //for each field of the layer store the data type and the name
            if (tempFieldName != null) {
                for (int r = 0; r < tempFieldName.length; r++) {
                    if (!nameBuff.contains(tempFieldName[r])) {
                        nameBuff.addElement(tempFieldName[r]);
                        // Types are added together with names, so fieldTypes[i] is the type of
                        // fieldNames[i].
                        typeBuff.addElement(geoDataAttributes[i].getDataType(r));
                    }
                }
            }
        }
        //now copy those objects in the final arrays
        fieldNames = new String[nameBuff.size()];
        for (int i = 0; i < nameBuff.size(); i++) {
            fieldNames[i] = (String) nameBuff.elementAt(i);
        }
        fieldTypes = new int[nameBuff.size()];
        for (int i = 0; i < typeBuff.size(); i++) {
            fieldTypes[i] = typeBuff.elementAt(i);
        }

    }

    /**
     * Get the numeric (floating point and integer) attribute values from the feature of the selected layer.
     */
    private final Object[] getNumericValues(int index) {
        Object[] olist;
        Vector valBuff = new Vector();
        //search the current value names in the layers.
        for (int i = 0; i < geoDataAttributes.length; i++) {
            String[] tempFieldName = geoDataAttributes[i].getFieldsName();
            //search the fields of the layer for retriving values for the index
            //this loop modify the field index to the layer coordinates
            int pos = -1;
            for (int r = 0; r < tempFieldName.length; r++) {
                if (tempFieldName[r].equals(fieldNames[index])) {
                    pos = r;
                    break;
                }
            }
            if (pos != -1) {
                //data type 3: floating point values
                if (geoDataAttributes[i].getDataType(pos) == 3) {
                    double[] tempResult = geoDataAttributes[i].getDoubleColumn(pos);
                    if (tempResult != null && tempResult.length != 0) {
                        for (int r = 0; r < tempResult.length; r++) {
                            // Values are deduplicated by their text form, so a double 1.0 and a
                            // long 1 both appear.
                            if (!valBuff.contains(String.valueOf(tempResult[r]))) {
                                valBuff.addElement(String.valueOf(tempResult[r]));
                            }
                        }
                    }
                //data type 2: integer values
                } else if (geoDataAttributes[i].getDataType(pos) == 2) {
                    long[] tempResult = geoDataAttributes[i].getLongColumn(pos);
                    if (tempResult != null && tempResult.length != 0) {
                        for (int r = 0; r < tempResult.length; r++) {
                            if (!valBuff.contains(String.valueOf(tempResult[r]))) {
                                valBuff.addElement(String.valueOf(tempResult[r]));
                            }
                        }
                    }
                }
            }
        }
        //now copy those objects in the final arrays,sort them
        if (valBuff.isEmpty()) {
            // null tells the caller there are no values to list.
            return null;
        }
        olist = valBuff.toArray();
        Arrays.sort(olist, new StringDoubleComparator());
        return olist;

    }

    /**
     * Get the string values from the feature of the selected layer.
     */
    private final Object[] getStringValues(int index) {
        int exception = 0;
        ResultSet rs = null;
        Statement st = null;
        Object[] olist;
        Vector valBuff = new Vector();
        //search the current value names in the layers.
        for (int i = 0; i < geoDataAttributes.length; i++) {
            String[] tempFieldName = geoDataAttributes[i].getFieldsName();
            //search the fields of the layer for retriving values for the index
            //this loop modify the field index to the layer coordinates
            int pos = -1;
            for (int r = 0; r < tempFieldName.length; r++) {
                if (tempFieldName[r].equals(fieldNames[index])) {
                    pos = r;
                    break;
                }
            }
            if (pos != -1) {
                // Only sets whose type for this name equals the merged type contribute values.
                if (fieldTypes[index] == geoDataAttributes[i].getDataType(pos)) {
                    String[] tempResult = geoDataAttributes[i].getStringColumn(pos);
                    if (tempResult != null && tempResult.length != 0) {
                        for (int r = 0; r < tempResult.length; r++) {
                            // A null element is added as the text "null".
                            if (!valBuff.contains(String.valueOf(tempResult[r]))) {
                                valBuff.addElement(String.valueOf(tempResult[r]));
                            }
                        }
                    }
                }
            }
        }
        //now copy those objects in the final arrays,sort them
        if (valBuff.isEmpty()) {
            return null;
        }
        olist = valBuff.toArray();
        // Natural String order, so the sort is case-sensitive.
        Arrays.sort(olist);
        return olist;

    }

    /**
     * Get the attribute values from the features for the second list.
     * @param index index of the value to be returned
     * @return returns null if cannot load the values
     */
    private String[] getListValues(int index) {
        Object[] olist = null;
        //data types 3 and 2 are numeric, 1 is string
        if (fieldTypes[index] != 3 && fieldTypes[index] != 2) {
            if (fieldTypes[index] != 1) {
                return null;
            } else {
                olist = getStringValues(index);
            }
        } else {
            olist = getNumericValues(index);
        }

        if (olist == null) {
            return null;
        }
        list2Values = new String[olist.length];
        //add the quote characters
        for (int i = 0; i < olist.length; i++) {
            if (fieldTypes[index] == 1) {
                // String values are wrapped in double quotes so a double click inserts them as
                // literals.
                list2Values[i] = "\"" + (String) olist[i] + "\"";
            } else {
                list2Values[i] = (String) olist[i];
            }
        }
        return list2Values;

    }

    /**
     * Manages a click on the jList1 side of the panel.
     * @param click the number of clicks.
     */
    private void onList1Click(int click) {

        if (queryPanel.getJList1SelectedIndex() == -1) {
            return;
        }

        // The release of a double click is reported first with a count of 1, so values are loaded
        // before the name is inserted.
        if (click == 1) {

            if (!updateEnabled) {
                return;
            } else if (lastList1Index == queryPanel.getJList1SelectedIndex()) {
                return;
            }

            //load the attribute values
            String[] values = getListValues(queryPanel.getJList1SelectedIndex());
            queryPanel.setJList2Data(values);
            lastList1Index = queryPanel.getJList1SelectedIndex();

        } else if (click == 2) {
            if (fieldNames == null) {
                return;
            }

            replaceSelection(fieldNames[queryPanel.getJList1SelectedIndex()]);
        }
    }

    /**
     * Manages a click on the jList2 side of the panel.
     * @param click the number of clicks.
     */
    private void onList2Click(int click) {

        if (queryPanel.getJList2SelectedIndex() == -1) {
            return;
        }

        // A single click on list 2 does nothing.
        if (click == 2) {
            if (list2Values == null) {
                return;
            }

            replaceSelection(list2Values[queryPanel.getJList2SelectedIndex()]);
        }
    }
}
