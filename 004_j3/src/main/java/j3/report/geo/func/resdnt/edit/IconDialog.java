/*
 * Shows a grid of icons read from a zip archive and lets the user pick one by double-clicking.
 * loadIconsLibrary reads the archive once into a static array shared by all dialogs. It then calls
 * init, which builds a five-column table over that array with a renderer that centers each icon,
 * and places the table in a fixed-size scroll pane. A double-click on a filled cell stores that
 * icon and closes the dialog. getIconSelected then returns it, or null if the dialog was closed
 * without such a click.
 */
package j3.report.geo.func.resdnt.edit;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class IconDialog extends BaseDialog {

	private static SimpleResourceBundle resourceBundle = null;
	/**
	 * Icons from the first archive that loads successfully; shared by every instance and, once
	 * non-null, never replaced.
	 */
	private static ImageIcon[]	icons	= null;
    private JPanel panel = null;
    private JScrollPane scrollPane = null;
    private JTable imageTable=null;
    /**
     * Set only by a double-click on a non-empty cell; reset to null by each init.
     */
    private ImageIcon selectedIcon=null;

    public IconDialog(Dialog parent) {
    	super(parent, true);
  	}

    public IconDialog(Frame parent) {
    	super(parent, true);
  	}
	
    public ImageIcon getIconSelected(){
        return selectedIcon;
    }

	/**
	 * Builds the geo bundle lazily, wrapping the parent's bundle, and caches it in the static
	 * field so all dialogs share one instance.
	 */
	public ResourceBundle getResourceBundleImpl() {
		if (IconDialog.resourceBundle != null)
			return IconDialog.resourceBundle;

			IconDialog.resourceBundle = new SimpleResourceBundle(
				"j3.report.geo.resources.geo",
				super.getResourceBundleImpl());

		return IconDialog.resourceBundle;
	}

  void imageTable_mouseClicked(MouseEvent e) {
    // Single clicks are ignored; a selection needs a click count of two or more.
    if(e.getClickCount()<2)return;
     int col = imageTable.columnAtPoint(e.getPoint());
     int row = imageTable.rowAtPoint(e.getPoint());
     // rowAtPoint and columnAtPoint give -1 for a click outside any cell.
     if(row<0||col<0)return;
     selectedIcon=(ImageIcon)imageTable.getValueAt(row,col);
     // Cells past the last icon hold null, so double-clicking them leaves the dialog open.
     if(selectedIcon!=null)dispose();
  }

	/**
	 * The static icons must be loaded first, because the table model reads their length;
	 * loadIconsLibrary calls this after loading.
	 */
	public void init() {
        panel = new JPanel(new BorderLayout());
  	    scrollPane = new JScrollPane();
        imageTable = new JTable();
        selectedIcon=null;
        
        int numCol = 5;
        TableModel dataModel = new  ImageTableModel(icons,numCol);
        imageTable.setModel(dataModel);
  	    imageTable.setRowHeight(22);
        // Rows and columns of 22 pixels give one small icon per cell.
        for(int i=0;i < numCol; i++)imageTable.getColumnModel().getColumn(i).setPreferredWidth(22);
        imageTable.setCellSelectionEnabled(false);

        imageTable.setDefaultRenderer(Object.class, new ImageIconTableCellRenderer());

		this.setTitle("j3.report.geo.func.resdnt.edit.icotitle");
        setResizable(false);
		try {
			this.layoutComponents();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception {
		getContentPane().setLayout(new BorderLayout());
        // Routes table clicks to imageTable_mouseClicked.
        imageTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                imageTable_mouseClicked(e);
            }
        });
        panel.add(imageTable,BorderLayout.CENTER);
        scrollPane.getViewport().add(panel);
  	    scrollPane.setPreferredSize(new Dimension(130,158));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
	}

     /**
      * Counts the entries with ZipFile to size the array, then streams the archive and decodes, in
      * archive order, each non-directory entry whose size is known and positive. Skipped entries
      * leave null slots at the end of the array. Any error is printed and the method returns null.
      */
     private  ImageIcon[] loadIcons(final File library) {
     	try {
             ZipFile zf = new ZipFile(library);
             int numEntry = zf.size();
             zf.close();
             ImageIcon[] icons=new ImageIcon[numEntry];

     		FileInputStream is = new FileInputStream(library);
     		BufferedInputStream bs = new BufferedInputStream(is);
     		ZipInputStream zstream = new ZipInputStream(bs);
     		try {
     		ZipEntry thisEntry = null;
             int i = 0;
     		while ((thisEntry = zstream.getNextEntry()) != null) {

     			if (thisEntry.isDirectory()==true ) {
     				continue;
     			}
     			// getSize returns -1 when the stream does not know the size, so those entries are
     			// skipped along with empty ones.
     			int entrySize = (int) thisEntry.getSize();
                if (entrySize <= 0) continue;

                byte[] imageData = new byte[entrySize];
     			int bytesRead = 0;
     			int offset = 0;
     			// read may return fewer bytes than asked for, so it repeats until the entry is
     			// filled or its data ends.
     			while (true) {
     				if ((entrySize - offset) > 0) {
     					bytesRead = zstream.read(imageData, offset, (entrySize - offset));
     					if (bytesRead == -1) {
     						break;
     					}
     					offset += bytesRead;
     				}
     				else {
     					break;
     				}
     			}
                icons[i] = new ImageIcon(imageData);
                i++;
     		}
    		return icons;
     		}
     		finally {
     			// The stream is closed even when decoding throws.
     			zstream.close();
     		}
     	}
     	catch (Throwable e) {		
     		e.printStackTrace();
    		return null;
     	}
    }
 
     /**
      * Loads the archive only when no icons are cached; otherwise the given file is ignored and
      * the cached icons are shown. On a load failure it returns false and leaves the dialog
      * uninitialised.
      */
     public boolean loadIconsLibrary(final File library){
        if(icons !=null){
            init();
            return true;
        } 

        icons = loadIcons(library);
        if(icons==null)return false;
        
        init();
        return true;
    }

    /**
     * Lays the flat icon array out row by row. With 5 columns and 12 icons, numRow is 12/5=2, plus
     * 1 for the remainder, giving 3 rows; cell (2,1) is index 1+2*5=11.
     */
    private class ImageTableModel extends AbstractTableModel {


        ImageIcon[]	icons;
        int numColumn;
        int numRow;

        public ImageTableModel(ImageIcon[] icons,int numColumn){
              this.icons   =    icons;
              this.numColumn = numColumn;
              numRow = icons.length  / numColumn;
              if(icons.length % numColumn >0)numRow++;
        }

        public int getColumnCount(){
    	    return numColumn;
        }
        public int getRowCount(){
    	    return numRow;
        }

        public Object getValueAt(final int row, final int col) {
        	  int index = col + row * numColumn;
              if(index < icons.length)return icons[index];
        	  return null;
        }
    }

  /**
   * One label inside one panel is reused for every cell. A focused cell gets the look-and-feel
   * focus border and the table background; other cells get no border.
   */
  private class ImageIconTableCellRenderer implements TableCellRenderer {

    JLabel label  = new JLabel();
    JPanel panel  = new JPanel();

    
    public ImageIconTableCellRenderer() {
    	panel.setLayout(new GridBagLayout());
			
      GridBagLayout l;
      GridBagConstraints lc;
      l= new GridBagLayout();
      lc = new GridBagConstraints(0, 0, 0, 0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
      panel.add(this.label, lc);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      		if(value==null)return null;
			label.setIcon((ImageIcon)value);
			if(hasFocus){
				panel.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				panel.setBackground(table.getBackground());
			}
			else{
				panel.setBorder(null);
			}
      return panel;
    }
  }

}
