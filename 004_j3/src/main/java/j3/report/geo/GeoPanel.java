/*
 * Lays out the map view: a draw area inside a layered panel, with a vertical scroll bar on the
 * east and a horizontal one on the south, under a scroll-aware border layout. The layered panel
 * stacks glass components over the draw area at the same bounds, with the newest on top.
 * GeoPaintManager reaches the package-private bars and draw area directly and repaints the top
 * glass after a finished pass.
 */
package j3.report.geo;

import com.fennovik.awt.ScrollBorderLayout;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class GeoPanel extends JPanel {

	/**
	 * Package-private so GeoPaintManager can read sizes, paint and attach listeners to these
	 * components directly.
	 */
	GeoDrawAreaPanel drawArea = null;

	JScrollBar horizontalSB = null;
	
	JScrollBar verticalSB   = null;

	LayerGeoPanel layerPanel = null;
	
	
	/**
	 * Uses no layout manager. doLayout() gives the draw area and every glass component this
	 * panel's bounds rectangle so they overlap exactly.
	 */
	private class LayerGeoPanel extends JPanel  {

		private JPanel area = null;

		private JComponent glass = null;

		private Vector glassPanels = null;

		private LayerGeoPanel( JPanel darea ) {
			this.glassPanels = new Vector();
			this.setLayout( null );
			this.setBackground( GeoDrawAreaPanel.backGround );
			this.area = darea;
			this.add( this.area );
		}

		public void doLayout() {

			Rectangle bounds = this.getBounds();

			if( this.glassPanels.isEmpty() == false ) {
				Enumeration enume = this.glassPanels.elements();
				while( enume.hasMoreElements() ) {
					((JComponent)enume.nextElement()).setBounds( bounds );
				}
			}
			this.area.setBounds( bounds );
		}

		/**
		 * Duplicates are ignored. Inserting at index 0 puts the new component in front of all
		 * earlier ones, since Swing paints lower indices last.
		 */
		private void addGlass( JComponent gpanel ) {
			if( this.glassPanels.contains( gpanel ) ) return;
			this.glassPanels.addElement( gpanel );
			this.add( gpanel, 0 );
			Rectangle bounds = this.getBounds();
			gpanel.setBounds( bounds );
		}

		/**
		 * Left empty so this panel paints no background of its own beneath its children.
		 */
		public void paintComponent( Graphics g ) {
		}

		private void removeGlass( JComponent gpanel ) {
			if( this.glassPanels.contains( gpanel ) == false ) return;
			this.glassPanels.removeElement( gpanel );
			this.remove( gpanel );
		}

		/**
		 * Only the most recently added glass component is repainted.
		 */
		private void repaintGlass() {
			if( this.glassPanels.isEmpty() == true ) return;
			((JComponent)this.glassPanels.lastElement()).repaint();
		}

	}

	/**
	 * インスタンスを構築する．
	 *
	 */
	GeoPanel() {
		this.setLayout( new ScrollBorderLayout() );
		initComponents();
	}


	private void initComponents() {

		this.drawArea       = new GeoDrawAreaPanel();
		this.layerPanel     = new LayerGeoPanel( this.drawArea );
		this.verticalSB     = new JScrollBar( Adjustable.VERTICAL );
		this.horizontalSB   = new JScrollBar( Adjustable.HORIZONTAL );

		this.add( this.layerPanel,    BorderLayout.CENTER );
		this.add( this.verticalSB,    BorderLayout.EAST );
		this.add( this.horizontalSB,  BorderLayout.SOUTH );

	}

	/**
	 * スクロールバーを有効にするかを設定する．
	 *
	 */
	void enableScrollBar( boolean enab ) {
		this.verticalSB.setEnabled( enab );
		this.horizontalSB.setEnabled( enab );
		// Disabling parks both bars at value 1 in a 0 to 3 range, the same neutral state
		// updateScrollBars() uses when there is nothing to scroll.
		if( !enab ) {
			this.verticalSB.setMinimum( 0 );
			this.verticalSB.setMaximum( 3 );
			this.verticalSB.setUnitIncrement( 1 );
			this.verticalSB.setBlockIncrement( 1 );
			this.verticalSB.setVisibleAmount( 1 );
			this.verticalSB.setValue( 1 );
			this.verticalSB.setVisibleAmount( 1 );
			this.horizontalSB.setMinimum( 0 );
			this.horizontalSB.setMaximum( 3 );
			this.horizontalSB.setUnitIncrement( 1 );
			this.horizontalSB.setBlockIncrement( 1 );
			this.horizontalSB.setVisibleAmount( 1 );
			this.horizontalSB.setValue( 1 );
			this.horizontalSB.setVisibleAmount( 1 );
		}
	}

	void installGlassPanel( JComponent gpanel ) {
		this.layerPanel.addGlass( gpanel );
	}

	/**
	 * Scrolling counts as enabled only when both bars are enabled.
	 */
	boolean isScrollBarEnabled() {
		return this.verticalSB.isEnabled() && this.horizontalSB.isEnabled();
	}

	void removeGlassPanel( JComponent gpanel ) {
		this.layerPanel.removeGlass( gpanel );
	}

	void repaintAllGlassPanel() {
		this.layerPanel.repaintGlass();
	}

}
