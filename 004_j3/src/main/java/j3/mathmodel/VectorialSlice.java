package j3.mathmodel;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.VectorialGridGeoIterator;
import j3.geodata.util.TransformChangeListener;
import j3.geodata.util.TransformManager;
import j3.mathmodel.data.ScaleDataMathModel;
import j3.mathmodel.data.Slice;
import j3.mathmodel.data.XYZComponentStatus;
import j3.util.GraphicLayer;
import j3.util.data.ScaleDataBase;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.Scale;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Implementa una fetta grafica di vari vettori
 * 
 */
class VectorialSlice implements Slice, GraphicLayer, TransformChangeListener {

	/** box temporaneo utilizzato per la ricerca delle informazioni */
	private double[] tmpBox;

	/**
	 * utilizza un coropleto con un descrittore grafico uniforma per descrivere
	 * i vettori
	 */
	private GraphicDescriber graphicDescriber;

	/** identificativo di geosistema */
	private String geoSystem;

	private String id;

	/** contiene le informazioni sul punto grafico interessato */
	private float[] info;

	/** contiene i dati puntuali del modellod matematico */
	private float[][] values;

	/** nome della fetta o del livello */
	private String name = null;

	/** scala relativa alla fetta grafica */
	private ScaleDataProvider scaleProvider;

	/** Indica quali componenti x, y, z sono abilitate */
	private XYZComponentStatus componentStatus;

	/** Geosistema relativo alle set di vettori */
	private TransformExt transform;

	/** unità di misura da utilizzare per i valori dei coropleti */
	private String um = null;

	/** contiene le coordinate per la direzione x dei vettori */
	private float[][] xValues = null;

	/** Dati di scyalamento sull'asse x */
	private double[][] xRanges;

	/** contiene le coordinate per la direzione y dei vettori */
	private float[][] yValues = null;

	/** Dati di scyalamento sull'asse y */
	private double[][] yRanges;

	/** contiene le coordinate per la direzione z dei vettori */
	private float[][] zValues = null;

	/** Valore di quota per la rappresentazione nel piano x,y */
	private double zRange = 0;

	/** Imposta la tipologia delle coordinate di z (1 o 2, altrimenti trasformazione diretta) */
	private int zRangeType = 0;

	/**
	 * Costruttore Crea una fetta vettoriale con vari vettori definite dalle
	 * liste di xvalues e yvalues con coordinate orizantali e verticali divise in
	 * liste per ogni riga di punti.
	 */
	VectorialSlice(String id, float[][] xValues, float[][] yValues, float[][] zValues, double[][] xRanges, double[][] yRanges, XYZComponentStatus statusXYZComponent) {
		this(id, xValues, yValues, xRanges, yRanges, statusXYZComponent);
		this.zValues = zValues;
	}

	VectorialSlice(String id, float[][] xValues, float[][] yValues, double[][] xRanges, double[][] yRanges, XYZComponentStatus statusXYZComponent) {
		graphicDescriber = GraphicDescriber.getGraphicDescriberArrowPolyline(Color.black);
		this.id = id;
		this.name = "";
		this.um = "";
		this.xValues = xValues;
		this.yValues = yValues;
		this.xRanges = xRanges;
		this.yRanges = yRanges;
		componentStatus = statusXYZComponent;
		info = new float[2];
		tmpBox = new double[4];
		values = new float[xValues.length][xValues[0].length];

		if (statusXYZComponent.isXComponentEnable() && statusXYZComponent.isYComponentEnable()) {
			for (int i = 0; i < xValues.length; i++)
				for (int j = 0; j < xValues[0].length; j++)
					values[i][j] = (float) Math.sqrt(Math.pow(xValues[i][j], 2) + Math.pow(yValues[i][j], 2));
		} else if (statusXYZComponent.isXComponentEnable())
			for (int i = 0; i < xValues.length; i++)
				for (int j = 0; j < xValues[0].length; j++)
					values[i][j] = xValues[i][j];
		else if (statusXYZComponent.isYComponentEnable())
			for (int i = 0; i < xValues.length; i++)
				for (int j = 0; j < xValues[0].length; j++)
					values[i][j] = yValues[i][j];
		buildScaleProvider();
	}

	/**
	 * utilizzata internamente per la costruzione delle scale pdc
	 */
	private void buildScaleProvider() {
		int length = 0;
		for (int i = 0; i < values.length; i++)
			length += values[i].length;
		float[] indata = new float[length];
		length = 0;
		for (int i = 0; i < values.length; i++) {
			System.arraycopy(values[i], 0, indata, length, values[i].length);
			length += values[i].length;
		}
		ScaleDataBase scaleDB = ScaleDataBase.getInstance();
		scaleProvider = scaleDB.getScale(new ScaleDataMathModel(indata, GraphicDescriber.getGraphicDescriberArrowPolyline(Color.black)), id);
	}

	/**
	 * @return il rettangolo che contiene fino all'estens1ione massima i vettori
	 */
	public Rectangle2D getBounds() {
		double[] box = new double[4];
		if (transform == null) {
			box[0] = xRanges[0][0];
			box[1] = yRanges[0][0];
			box[2] = xRanges[1][xRanges[1].length - 1];
			box[3] = yRanges[1][yRanges[1].length - 1];
		} else {
			if (zRangeType == 1) {
				box[0] = zRange;
				box[1] = xRanges[0][0];
				box[2] = zRange;
				box[3] = xRanges[1][xRanges[1].length - 1];
				transform.transform(box, 0, box, 0, 2);
				box[0] = box[1];
				box[1] = yRanges[0][0];
				box[2] = box[3];
				box[3] = yRanges[1][yRanges[1].length - 1];
			} else if (zRangeType == 2) {
				box[0] = xRanges[0][0];
				box[1] = zRange;
				box[2] = xRanges[1][xRanges[1].length - 1];
				box[3] = zRange;
				transform.transform(box, 0, box, 0, 2);
				box[1] = yRanges[0][0];
				box[3] = yRanges[1][yRanges[1].length - 1];
			} else {
				box[0] = xRanges[0][0];
				box[1] = yRanges[0][0];
				box[2] = xRanges[1][xRanges[1].length - 1];
				box[3] = yRanges[1][yRanges[1].length - 1];
				transform.transform(box, 0, box, 0, 2);
			}
		}
		return new Rectangle2D.Double(box[0], box[1], box[2] - box[0], box[3] - box[1]);
	}

	/**
	 * Restituisce un iteratore basato su griglia per la rappresentazione dei
	 * vettori
	 * 
	 * @param bounds
	 *            insieme dei punti interessati dall'interrogazione
	 * @return
	 */
	public GeoIterator[] getGeoIterator(Rectangle2D bounds) {
		double[] box = new double[4];
		if (transform == null) {
			box[0] = bounds.getMinX();
			box[1] = bounds.getMinY();
			box[2] = bounds.getMaxX();
			box[3] = bounds.getMaxY();
		} else {
			if (zRangeType == 1) {
				box[0] = zRange;
				box[1] = bounds.getMinX();
				box[2] = zRange;
				box[3] = bounds.getMaxX();
				transform.getInverse().transform(box, 0, box, 0, 2);
				box[0] = box[1];
				box[1] = bounds.getMinY();
				box[2] = box[3];
				box[3] = bounds.getMaxY();
			} else if (zRangeType == 2) {
				box[0] = bounds.getMinX();
				box[1] = zRange;
				box[2] = bounds.getMaxX();
				box[3] = zRange;
				transform.getInverse().transform(box, 0, box, 0, 2);
				box[1] = bounds.getMinY();
				box[3] = bounds.getMaxY();
			} else {
				box[0] = bounds.getMinX();
				box[1] = bounds.getMinY();
				box[2] = bounds.getMaxX();
				box[3] = bounds.getMaxY();
				transform.getInverse().transform(box, 0, box, 0, 2);
			}
		}

		Scale scale = null;
		if (scaleProvider != null)
			scale = scaleProvider.getCurrentScale();
		GeoIterator[] gi = { new DataIterator(box, scale, graphicDescriber) };
		return gi;
	}

	public GraphicDescriber getGraphicDescriber() {
		return graphicDescriber;
	}

	/**
	 * Restituisce il primo dato con punto grafico contenente il punto x, y
	 * 
	 * @param box
	 * @return
	 */
	public float[] getInfo(double x, double y, double[] box) {
		Scale scale = null;
		if (scaleProvider != null)
			scale = scaleProvider.getCurrentScale();
		info[0] = Float.NaN;
		info[1] = Float.NaN;
		if (scale == null)
			return info;

		GraphicDescriber gDesc = null;
		for (int i = 0; i < xRanges[0].length; i++)
			for (int j = 0; j < yRanges[0].length; j++) {
				tmpBox[0] = xRanges[0][i];
				tmpBox[1] = yRanges[0][j];
				tmpBox[2] = xRanges[1][i];
				tmpBox[3] = yRanges[1][j];
				if (transform != null) {
					if (zRangeType == 1) {
						tmpBox[0] = zRange;
						tmpBox[1] = xRanges[0][i];
						tmpBox[2] = zRange;
						tmpBox[3] = xRanges[1][i];
						transform.transform(tmpBox, 0, tmpBox, 0, 2);
						tmpBox[0] = tmpBox[1];
						tmpBox[1] = yRanges[0][j];
						tmpBox[2] = tmpBox[3];
						tmpBox[3] = yRanges[1][j];
					} else if (zRangeType == 2) {
						tmpBox[1] = zRange;
						tmpBox[3] = zRange;
						transform.transform(tmpBox, 0, tmpBox, 0, 2);
						tmpBox[1] = yRanges[0][j];
						tmpBox[3] = yRanges[1][j];
					} else
						transform.transform(tmpBox, 0, tmpBox, 0, 2);
				}
				if (x >= tmpBox[0] && x <= tmpBox[2] && y >= tmpBox[1] && y <= tmpBox[3]) {
					if (Float.isNaN(values[i][j]))
						gDesc = scale.getMissingValueGraphicDescriber();
					else
						gDesc = scale.getGraphicDescriber(values[i][j]);
					if (gDesc != null) {
						info[0] = values[i][j];
						if (zValues != null)
							info[1] = zValues[i][j];
					}
					return info;
				}
			}

		return info;
	}

	/** @return il nome della fetta */
	public String getName() {
		return name;
	}

	/** @return scala utilizzata per la rappresentazione parziale */
	public ScaleDataProvider getScaleProvider() {
		if (scaleProvider != null)
			return scaleProvider;
		int length = 0;
		for (int i = 0; i < values.length; i++)
			length += values[i].length;
		float[] indata = new float[length];
		length = 0;
		for (int i = 0; i < values.length; i++) {
			System.arraycopy(values[i], 0, indata, length, values[i].length);
			length += values[i].length;
		}
		scaleProvider = new ScaleDataMathModel(indata, GraphicDescriber.getGraphicDescriberArrowPolyline(Color.black));
		return scaleProvider;
	}

	/** @return il nome della fetta */
	public String getTitleName() {
		return getName();
	}

	/** @return l'unità di misura per il valori dei coropleti */
	public String getUm() {
		return um;
	}

	/**
	 * Imposta se il descrittore grafico è editabile per questa classe
	 * 
	 * @return true
	 */
	public boolean isGraphicDescriberEditable() {
		return true;
	}

	/** @return true */
	public boolean isScaleable() {
		return true;
	}

	/**
	 * Imposta il geosistema relativo a questi vettori
	 */
	void setGeoSystem(String geosys) {
		geoSystem = geosys;
		transform = TransformManager.getTransform(geoSystem);
		TransformManager.addTransformChangeListener(this);
	}

	/**
	 * @param gDesc
	 *            descrittore predefinito per i vettori
	 */
	public void setGraphicDescriber(GraphicDescriber gDesc) {
		graphicDescriber = gDesc;
	}

	/**
	 * @param name
	 *            della fetta
	 */
	void setName(String name) {
		this.name = name;
	}

	/**
	 * @param provider
	 *            scala da associare alla fetta
	 * @return true
	 */
	public boolean setScaleProvider(ScaleDataProvider provider) {
		if (provider == null) {
			scaleProvider = null;
			return true;
		}
		if (provider.getCurrentScale() == null) {
			scaleProvider = null;
			return true;
		}
		int length = 0;
		for (int i = 0; i < values.length; i++)
			length += values[i].length;
		float[] indata = new float[length];
		length = 0;
		for (int i = 0; i < values.length; i++) {
			System.arraycopy(values[i], 0, indata, length, values[i].length);
			length += values[i].length;
		}
		if (provider instanceof ScaleDataMathModel)
			((ScaleDataMathModel) provider).setData(indata);
		scaleProvider = provider;

		return true;
	}

	/**
	 * @param um
	 *            l'unità di misura da utilizzare per i valori rappresentati
	 */
	void setUm(String um) {
		this.um = um;
	}

	void setZRange(double zrange, int type) {
		zRange = zrange;
		zRangeType = type;
	}

	public void transformChange() {
		transform = TransformManager.getTransform(geoSystem);
	}

	/**
	 * Implementa un grid iterator per la rappresentazione dei vettori della
	 * fetta
	 */
	private final class DataIterator implements VectorialGridGeoIterator {
		/** x, y dei 2 vertici di un rettangolo */
		private double[] box;
		/** valore del descrittore attuale */
		private GraphicDescriber currentDescriber;
		/** indici matrice di valori */
		private int row, col;
		/** area interessata dall'interrogazione */
		private double[] bounds;
		/** area occupata dai valori */
		private double[] maxBox;
		/** valore massimo dei dati */
		private float maxValue;
		/** mass z relativo alla matrice delle quote */
		private float maxZ, minZ;
		/** scala dei valori */
		private Scale scale;

		/** crea l'interatore */
		private DataIterator(double[] box, Scale scale, GraphicDescriber staticGDesc) {
			row = 0;
			col = -1;
			bounds = box;
			this.scale = scale;
			currentDescriber = null;
			this.box = new double[4];
			maxBox = new double[4];
			maxBox[0] = Double.POSITIVE_INFINITY;
			maxBox[1] = Double.POSITIVE_INFINITY;
			for (int i = 0; i < values.length; i++)
				for (int j = 0; j < values[i].length; j++) {
					maxBox[0] = Math.min(maxBox[0], xRanges[0][i]);
					maxBox[1] = Math.min(maxBox[1], yRanges[0][j]);
					maxBox[2] = Math.max(maxBox[2], xRanges[1][i]);
					maxBox[3] = Math.max(maxBox[3], yRanges[1][j]);
					maxValue = Math.max(maxValue, values[i][j]);
					if (zValues != null) {
						maxZ = Math.max(maxZ, zValues[i][j]);
						minZ = Math.min(minZ, zValues[i][j]);
					}
				}
			if (transform != null) {
				if (zRangeType == 1) {
					double xmin = maxBox[0], ymin = maxBox[1], xmax = maxBox[2], ymax = maxBox[3];
					maxBox[0] = zRange;
					maxBox[1] = xmin;
					maxBox[2] = zRange;
					maxBox[3] = xmax;
					transform.transform(maxBox, 0, maxBox, 0, 2);
					maxBox[0] = maxBox[1];
					maxBox[1] = ymin;
					maxBox[2] = maxBox[3];
					maxBox[3] = ymax;
				} else if (zRangeType == 2) {
					double ymin = maxBox[1], ymax = maxBox[3];
					maxBox[1] = zRange;
					maxBox[3] = zRange;
					transform.transform(maxBox, 0, maxBox, 0, 2);
					maxBox[1] = ymin;
					maxBox[3] = ymax;
				} else
					transform.transform(maxBox, 0, maxBox, 0, 2);
			}
			if (!isDone())
				next();
		}
		/**
		 * @return area relativa al rettangolo per il quale è attualemente
		 *         rappresentaot ill poligono
		 */
		public double[] currentBox() {
			return box;
		}

		/**
		 * @return descrittore grafico relativo alla zona individuata da
		 *         currentBox
		 */
		public GraphicDescriber currentGraphicDescriber() {
			return currentDescriber;
		}

		public float currentX() {
			if (componentStatus.isXComponentEnable())
				return xValues[row][col];
			else
				return 0;
		}

		public float currentY() {
			if (componentStatus.isYComponentEnable())
				return yValues[row][col];
			else
				return 0;
		}

		public float currentZ() {
			if (componentStatus.isZComponentEnable() && zValues != null)
				return zValues[row][col];
			else
				return 0;
		}

		/** rilascio risorse */
		public void dispose() {
		}

		/** @return true se la rappresentazione è completa */
		public boolean isDone() {
			if (row >= values.length)
				return true;
			return false;
		}

		/** @return box contenente i vettori */
		public double[] maxBox() {
			return maxBox;
		}

		/** @return maximum value for this iterator */
		public float maxIntensity() {
			return maxValue;
		}
		
		/** @return maximum Z kolor mod value, may return NaN */
		public float modMaxZIntensity() {
			float result;
			result = Math.max(Math.abs(maxZ), Math.abs(minZ));
			return result;
		}

		/** pone il punto grafico succeessivo */
		public void next() {
			do {
				advance();
				if (isDone())
					return;
				if (box[0] > bounds[2] || box[2] < bounds[0] || box[1] > bounds[3] || box[3] < bounds[1])
					continue;
				if (currentDescriber != null) {
					if (transform == null)
						return;
					if (zRangeType == 1) {
						double xmin = box[0], ymin = box[1], xmax = box[2], ymax = box[3];
						box[0] = zRange;
						box[1] = xmin;
						box[2] = zRange;
						box[3] = xmax;
						transform.transform(box, 0, box, 0, 2);
						box[0] = box[1];
						box[1] = ymin;
						box[2] = box[3];
						box[3] = ymax;
					} else if (zRangeType == 2) {
						double ymin = box[1], ymax = box[3];
						box[1] = zRange;
						box[3] = zRange;
						transform.transform(box, 0, box, 0, 2);
						box[1] = ymin;
						box[3] = ymax;
					} else
						transform.transform(box, 0, box, 0, 2);
					return;
				} else {
					if (componentStatus.isZComponentEnable() && zValues != null)
						return;
				}
			} while (true);
		}

		/** avanza */
		private void advance() {
			col++;
			if (col >= values[0].length) {
				row++;
				if (row >= values.length)
					return;
				col = 0;
			}

			if (scale == null)
				currentDescriber = graphicDescriber;
			else if (Float.isNaN(values[row][col]))
				currentDescriber = scale.getMissingValueGraphicDescriber();
			else
				currentDescriber = scale.getGraphicDescriber(values[row][col]);

			box[0] = xRanges[0][row];
			box[1] = yRanges[0][col];
			box[2] = xRanges[1][row];
			box[3] = yRanges[1][col];
		}
	}
}
