/*
 * Holds an ordered list of sequences that share one JCAxis for X, and serves them to the chart.
 * addSequenceData builds each sequence from column descriptors and string columns; the first call
 * configures the axis and picks the Y field, and later date-based calls may move the axis time
 * base. Most per-series queries count only visible sequences, so series index n means the n-th
 * visible sequence. The Y values always come from the column named by yDataField. The persister
 * reads and writes the package-private fields directly.
 */
package j3.graph.data;

import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.JCAxis;

import j3.util.data.ExportTextElement;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * class DefaultGraphDataModel
 *
 * @see com.klg.jclass.chart.ChartDataModel
 */

public class DefaultGraphDataModel
implements GraphDataModel
{
	/**
	 * Returned as the ChartDataManager; every change event is fired through it.
	 */
	private ChartDataSupport chartDataSupport = null;
	/**
	 * Scratch list reused by getSeriesLabels and cleared on each call.
	 */
	private Vector seriesNames = null;
	/**
	 * Sequences in insertion order; the first one, visible or not, supplies point labels, the X
	 * min range and the numeric field lists.
	 */
	protected Vector sequenceData = null;

	/**
	 * One of the GraphSequenceData.TYPE_XDATA_* codes; it stays -1 after the no-arg constructor
	 * until the persister assigns it.
	 */
	int typeXData = -1;

	/** annotation method of the X axis:
	 * 2 = time (date data)
	 * 3 = time labels (string data)
	 */

	JCAxis xAxis = null;


	/**
	 * Name of the numeric column read for Y; empty until the first sequence is added or a name is
	 * set.
	 */
	String yDataField = null;

	/**
	 * txdata decides whether addSequenceData sets up a date axis, a string axis, or neither.
	 */
	public DefaultGraphDataModel(int txdata)
	{
		xAxis = new JCAxis ();
		sequenceData = new Vector ();
		typeXData = txdata;
		yDataField = "";

		chartDataSupport = new ChartDataSupport ();
		seriesNames = new Vector ();

	};

	/**
	 * Leaves typeXData at -1, so addSequenceData configures no axis; the persister uses this and
	 * restores the axis from XML.
	 */
	public DefaultGraphDataModel()
	{
		xAxis = new JCAxis ();
		sequenceData = new Vector ();
		yDataField = "";

		chartDataSupport = new ChartDataSupport ();
		seriesNames = new Vector ();

	};

	/**
	 * info holds one descriptor per column and data[i] the values of column i; column 0 is X.
	 * Throws SequenceDataInvalidException when X or a column fails to parse, and nothing is added
	 * in that case.
	 */
	public GraphSequenceData addSequenceData(Vector info,String[][] data, int validIdx, String name)
	throws SequenceDataInvalidException
	{
		if (sequenceData.isEmpty ())
		{
			if (typeXData == GraphSequenceData.TYPE_XDATA_DATE)
			{
				// Must run before buildGraphSequenceData, which rewrites date strings in data[0]
				// into display format that the input parser may not read.
				setupDateXAxis ((ColumnGraphDataInformation) info.firstElement() , data[0]);
			};

			if (typeXData == GraphSequenceData.TYPE_XDATA_STRING)
			{
				setupStringXAxis ((ColumnGraphDataInformation) info.firstElement() , data[0]);
			};

			SimpleGraphSequenceData seqd = buildGraphSequenceData(info,data);
			seqd.setName(name);
			seqd.setValidityField (validIdx);
			sequenceData.addElement (seqd);

			ColumnGraphDataInformation cgdi = null;
			// Runs only for the first sequence; later sequences keep this field. If no column is
			// NUMERIC, yDataField keeps its prior value.
			for (Enumeration enumeration = info.elements(); enumeration.hasMoreElements ();)
			{
				cgdi = (ColumnGraphDataInformation) enumeration.nextElement();
				if (cgdi.getDataType () == ColumnGraphDataInformation.NUMERIC)
				{
					// first numeric column becomes the Y data field
					yDataField = cgdi.getName();
					break;
				}

			}

			return seqd;
		}
		else
		{
			if (typeXData == GraphSequenceData.TYPE_XDATA_DATE)
			{
				Date fdate = null;
				String[] fdat = data[0];
				ColumnGraphDataInformation finf = (ColumnGraphDataInformation) info.firstElement();

				try
				{
					// Parsed here, before buildGraphSequenceData rewrites data[0]. Only the first
					// X value of the new sequence is compared with the base.
					fdate = finf.getDateParser().parse(fdat[0]);
				}
				catch (ParseException pe)
				{
					throw new SequenceDataInvalidException ();
			}


				// Example: base 10:00, new first value 08:00; the base becomes 08:00 and each
				// stored sequence recomputes its X. The new sequence is built afterwards against
				// the updated axis.
				if (xAxis.getTimeBase().after(fdate))
				{
					xAxis.setTimeBase (fdate);
					Enumeration enumeration = sequenceData.elements();
					while (enumeration.hasMoreElements ())
					{
						GraphSequenceData seq = (GraphSequenceData) enumeration.nextElement();
						seq.rebuildXData (xAxis);
					}
				}
			}

			SimpleGraphSequenceData seqd = buildGraphSequenceData(info,data);
			seqd.setName(name);
			seqd.setValidityField (validIdx);
			sequenceData.addElement (seqd);
			return seqd;
		}
	}

	/**
	 * Creates the sequence from the X column, then adds every column, including column 0. Parse
	 * and number errors from either step become SequenceDataInvalidException.
	 */
	protected SimpleGraphSequenceData buildGraphSequenceData(Vector info,String[][] data)
	throws SequenceDataInvalidException
	{
		SimpleGraphSequenceData gsdata = null;

		try
		{
			// Receives data[0] before any reformatting, so it sees the original strings.
			gsdata = new SimpleGraphSequenceData (xAxis,(ColumnGraphDataInformation) info.firstElement(),data[0]);

			for (int i=0; i<info.size(); i++)
			{
				if (i==0 && typeXData == GraphSequenceData.TYPE_XDATA_DATE)
				{
					String[] fdata = new String[data[i].length];
					ColumnGraphDataInformation finfo = (ColumnGraphDataInformation) info.elementAt(i);

					try
					{
						for (int j=0 ; j<fdata.length ; j++)
						{
							// Converts from the input format to the display format. If, say, the
							// third value fails to parse, the two already converted are dropped
							// and the original column is kept.
							fdata[j] =  finfo.getDateParserShow().format(finfo.getDateParser().parse(data[i][j]));

						}
					}
					catch (ParseException ex )
					{
						fdata = data[i];
				}

					// Writes into the caller's array, so after the call data[0] holds the display
					// strings.
					data[i] = fdata;
				}

				gsdata.addColumnData((ColumnGraphDataInformation) info.elementAt(i),data[i]);
			}
		}
		catch (ParseException pe)
		{
			throw new SequenceDataInvalidException ();
		}
		catch (NumberFormatException nfe)
		{
			throw new SequenceDataInvalidException ();
		}

		return gsdata;
	}

	public ChartDataManager getChartDataManager()
	{
		return chartDataSupport;
	}

	/**
	 * Looks up yDataField among the first sequence's numeric columns; returns "" when there are no
	 * sequences, the first is null, or nothing matches.
	 */
	public String getCurrentYFieldMU()
	{
		if (sequenceData.isEmpty() || sequenceData.firstElement() == null) return "";

		ColumnGraphDataInformation[] cinfo = ((GraphSequenceData) sequenceData.firstElement()).getNumericColumnGraphDataInformation();

		for (int i=0 ; i< cinfo.length ; i++)
		{
			if (cinfo[i].getName().equals(yDataField))
			{
				return cinfo[i].getMeasureUnit();
			}
		}

		return "";
	}

	public String getCurrentYFieldName()
	{
		return yDataField;
	}

	public String getDataSourceName()
	{
		// ResourceBundle.getBundle and getString throw MissingResourceException if the bundle or
		// key is absent.
		return ResourceBundle.getBundle("j3.graph.resources.graph").getString("j3.graph.data.legend");
	}

	/**
	 * Includes every sequence, visible or not, in insertion order.
	 */
	public ExportTextElement[] getExportTextElements()
	{
		int i = 0;
		ExportTextElement[] expElem = new ExportTextElement[sequenceData.size()];
		for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();i++)
			expElem[i] = (ExportTextElement) enumeration.nextElement();

		return expElem;
	}

	public Enumeration getGraphSequenceData()
	{
		return sequenceData.elements();
	}

	/**
	 * Names of the first sequence's numeric columns; an empty array when there are none.
	 */
	public String[] getListYFieldName()
	{
		if (sequenceData.isEmpty() || sequenceData.firstElement() == null) return new String[0];

		ColumnGraphDataInformation[] cinfo = ((GraphSequenceData) sequenceData.firstElement()).getNumericColumnGraphDataInformation();
		String[] lname = new String[cinfo.length];

		for (int i=0 ; i< cinfo.length ; i++)
		{
			lname[i] = cinfo[i].getName();
		}

		return lname;
	}

	/**
	 * Only visible sequences count; this matches the index mapping in getXSeries, getYSeries and
	 * getSimpleGraphInfo.
	 */
	public int getNumSeries()
	{
		int i=0;
		for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();)
		{
			if (((GraphSequenceData) enumeration.nextElement()).isVisible()) i++;
		}

		return i;
	}

	public GraphDataModelPersister getPersister()
	{
		// Each call returns a new persister bound to this model.
		return new DefaultGraphDataModelPersister_v10 (this);
	}

	/**
	 * Taken from the first sequence even when it is hidden.
	 */
	public String[] getPointLabels()
	{
		if (sequenceData.isEmpty()) return new String[0];

		return ((GraphSequenceData)sequenceData.firstElement()).getFirstStringColumn();
	}

	/**
	 * Names of visible sequences; those over 20 characters are wrapped as HTML. Spaces come back
	 * as tokens and count toward the length. Example: "alpha beta gamma delta epsilon" (30 chars)
	 * becomes "<html>alpha beta gamma <P>delta epsilon</html>", because 17 + 5 > 20 at "delta".
	 */
	public String[] getSeriesLabels()
	{
	    seriesNames.clear();
	    GraphSequenceData data = null;

	    for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();)
	    {
		    data = (GraphSequenceData) enumeration.nextElement();
			if (data.isVisible()) seriesNames.addElement(data.getName());
	    }

		String[] lbls = new String[seriesNames.size()];
		for (int i=0 ; i<seriesNames.size() ; i++)
		{
			lbls[i] = (String) seriesNames.elementAt(i);
			if (lbls[i].length() > 20)
			{
				String sorig = lbls[i];
				lbls[i] = "<html>";


				int len = 0;
				String tok = null;
				StringTokenizer stoken = new StringTokenizer(sorig," ",true);
				while (stoken.hasMoreTokens ())
				{
					tok = stoken.nextToken ();

					// The len != 0 check places a first token longer than 20 characters whole,
					// without a leading break.
					if (len != 0 && len + tok.length() > 20)
					{
						lbls[i] = lbls[i]+"<P>"+tok;
						len = tok.length();
					}
					else
					{
						lbls[i] = lbls[i]+tok;
						len = len + tok.length();
					}
				}

				lbls[i] = lbls[i]+"</html>";
			}
		}

		return lbls;
	}

	/**
	 * Walks the sequences, counting visible ones until the seriesIdx-th. Example: visibility
	 * false, true, true with seriesIdx 1 gives the third sequence; an index past the last visible
	 * one returns null.
	 */
	public SimpleGraphInfo getSimpleGraphInfo(int seriesIdx, int dataIdx)
	{
		int i = -1;
		GraphSequenceData data = null;

		for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();)
		{
			data = (GraphSequenceData) enumeration.nextElement();
			if (data.isVisible()) i++;
			if (seriesIdx == i) break;
		}

		if (data == null || seriesIdx != i) return null;

		return data.getSimpleGraphInfo(dataIdx);
	}

	public int getTypeXData()
	{
		return typeXData;
	}

	public JCAxis getXAxis()
	{
		return xAxis;
	}

	/**
	 * Union of the ranges of visible sequences; the sentinels survive only when none is visible,
	 * and then [0, 1] is returned.
	 */
	public double[] getXMinMaxRanges()
	{
		GraphSequenceData data = null;
		double[] rngs = new double[]{Double.MAX_VALUE,-Double.MAX_VALUE};

		for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();)
		{
		    data = (GraphSequenceData) enumeration.nextElement();
			if (data.isVisible())
			{
				double[] drngs = data.getXMinMaxRanges ();

				rngs[0] = Math.min(rngs[0] , drngs[0]);
				rngs[1] = Math.max(rngs[1] , drngs[1]);
			}
		}

		if (rngs[0] == Double.MAX_VALUE && rngs[1] == -Double.MAX_VALUE)
		{
			rngs[0] = 0;
			rngs[1] = 1;
		}

		return rngs;
	}

	public double getXMinRange()
	{
		// Uses the first sequence regardless of visibility; returns 1 when there is none.
		if (sequenceData.isEmpty()) return 1d;

		return ((GraphSequenceData) sequenceData.firstElement()).getXMinRange ();
	}

	/**
	 * The largest element count in [min, max] over visible sequences; 0 when none is visible.
	 */
	public int getXNumElement( double min, double max)
	{
		int num = 0;
		int nums = 0;
		GraphSequenceData sdata = null;
		for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();)
		{
			sdata = (GraphSequenceData) enumeration.nextElement();
			if (!sdata.isVisible()) continue;

			nums = sdata.getXNumElement (min, max);
			num = (num > nums ? num : nums);
		}

		return num;
	}

	/**
	 * Same visible-index mapping as getSimpleGraphInfo; an empty array when no such series exists.
	 */
	public double[] getXSeries(int index)
	{
		int i = -1;
		GraphSequenceData data = null;
		for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();)
		{
			data = (GraphSequenceData) enumeration.nextElement();
			if (data.isVisible()) i++;
			if (index == i) break;
		}

		if (data == null || index != i) return new double[0];

		return data.getXData();
	}

	/**
	 * Ranges are taken for the current yDataField only; [0, 1] when no sequence is visible.
	 */
	public double[] getYMinMaxRanges()
	{
		GraphSequenceData data = null;
		double[] rngs = new double[]{Double.MAX_VALUE,-Double.MAX_VALUE};

		for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();)
		{
			data = (GraphSequenceData) enumeration.nextElement();
			if (data.isVisible())
			{
				double[] drngs = data.getYMinMaxRanges(yDataField);

				rngs[0] = Math.min(rngs[0] , drngs[0]);
				rngs[1] = Math.max(rngs[1] , drngs[1]);
			}
		}

		if (rngs[0] == Double.MAX_VALUE && rngs[1] == -Double.MAX_VALUE)
		{
			rngs[0] = 0;
			rngs[1] = 1;
		}

		return rngs;
	}

	public double[] getYSeries(int index)
	{
		int i = -1;
		GraphSequenceData data = null;
		for (Enumeration enumeration = sequenceData.elements(); enumeration.hasMoreElements ();)
		{
			data = (GraphSequenceData) enumeration.nextElement();
			if (data.isVisible()) i++;
			if (index == i) break;
		}

		if (data == null || index != i) return new double[0];

		// Values of the column named by yDataField.
		return data.getYData(yDataField);
	}



	/**
	 * The time unit and annotation are set before the parse, so they stay changed even when the
	 * parse fails and the sequence is rejected.
	 */
	private void setupDateXAxis (ColumnGraphDataInformation info, String[] data)
	throws SequenceDataInvalidException
	{
		// one hour in milliseconds, time annotation
		xAxis.setTimeUnit(3600000L);
		xAxis.setAnnotationMethod(2);

		try
		{
			xAxis.setTimeBase(info.getDateParser().parse(data[0]));
		}
		catch (ParseException pe)
		{
			throw new SequenceDataInvalidException ();
		}
	}

	/**
	 * Only switches the annotation method; it sets no time base.
	 */
	private void setupStringXAxis (ColumnGraphDataInformation info, String[] data)
	throws SequenceDataInvalidException
	{
		xAxis.setAnnotationMethod(3);
	}

	public void notifyChangeData ()
	{
		// event type 12 signals a general data change
		chartDataSupport.fireChartDataEvent(12,0,0);

	}

	/**
	 * Stores the name without checking it against getListYFieldName, then fires the change event.
	 */
	public void setCurrentYFieldName (String n)
	{
		yDataField = n;
		chartDataSupport.fireChartDataEvent(12,0,0);
	}
};
