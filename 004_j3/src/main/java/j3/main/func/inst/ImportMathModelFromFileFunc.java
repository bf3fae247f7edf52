package j3.main.func.inst;

import j3.frontend.result.GridParameter;
import j3.frontend.result.GridParameterData;
import j3.frontend.result.GridReportResult;
import j3.main.MainViewManagerModel;
import j3.mathmodel.MathModelViewManager;
import j3.report.func.inst.AbstractInstantFunc;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFileChooser;

/**
 *		Implementazione della funzionalit&agrave; di importazione dei dati di griglia da file.
 */
public class ImportMathModelFromFileFunc extends AbstractInstantFunc {

	private static JFileChooser			fileChooser = null;
	
	private MainViewManagerModel 		mainModel = null;
	private File								 		selectedFile = null;


  /**
   *		Costruttore di classe.
   *		@param  model  Modello di gestione della vista.
   */
  public ImportMathModelFromFileFunc(MainViewManagerModel model) {
    super(model);
    mainModel = model;
    
    putValue(Action.NAME, "Importa dati griglia da file...");
    if (fileChooser == null) fileChooser = new JFileChooser ();
  }


  /**
   *		Evento di attivazione dell'azione.
   *	
   *		@param  e  Evento di attivazione.
   */
  public void actionPerformed(ActionEvent e) {
  	
		if (mainModel.getViewModel().getView() == null) {
			return;
		}

    mainModel.getViewModel().getView().setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

    File selectFile = chooseFile ();
    if (selectFile == null) {
    	mainModel.getViewModel().getView().setCursor (null);
    	return;
    }

    if (!selectFile.exists ()) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.notexistfile"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
    }
    if (!selectFile.isFile()) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.notvalidfile"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
    }
    if (!selectFile.canRead ()) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.openfileunreadable"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
    }

   	GridReportResult result = null;
   	MathModelViewManager viewManager = null;
    try {
    	result = readGridReport (selectFile);    
    	// Costruisce la vista del modello matematico dai dati letti
    	if (result != null) viewManager = MathModelViewManager.getMathModelViewManager (mainModel.getJ3GeoSystemManager (), result);
   	} catch (Throwable t) {
   		t.printStackTrace ();
   	}
    if (viewManager == null) {
			UIUtils.showStandardErrorMessage (mainModel.getViewModel().getView(), 
                                        i18n.getString ("j3.app.name"), 
                                        "Attenzione! si sono verificati dei problemi nella lettura dei dati\noppure il formato del file e' errato");
    } else {
    	// Memorizza il file scelto
    	selectedFile = selectFile;
    	// Mostra la vista come gli altri report
    	mainModel.getJ3GeoSystemManager ().addReport (viewManager);
    }

    mainModel.getViewModel().getView().setCursor (null);
  }
  


	/**
	 *	Restituisce un oggetto "Class" rappresentante la classe fornita nel nome qualificato.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	//------------ File Choose Management ----------------------------------
  private File chooseFile () {
  	if (selectedFile == null) {
  		fileChooser.setCurrentDirectory(mainModel.getDefaultSaveDirectory());
     	fileChooser.setSelectedFile (null);
  	} else {
     	fileChooser.setSelectedFile (selectedFile);
  	}
    fileChooser.resetChoosableFileFilters ();
    fileChooser.setAcceptAllFileFilterUsed (true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled (false);
		fileChooser.setDialogTitle ("Leggi i dati dal file");
		
		if (fileChooser.showOpenDialog (mainModel.getViewModel().getView()) != JFileChooser.APPROVE_OPTION) return null;
    return fileChooser.getSelectedFile ();
  }


  private GridReportResult readGridReport (File selectFile) throws Exception {
  	String line = null;
  	BufferedReader inStream = new BufferedReader (new FileReader (selectFile));
  	try {
  	ResultGrid result = new ResultGrid ();
  	// Titolo 
  	result.title = inStream.readLine ().trim ();
  	// Lista delle ore
  	line = inStream.readLine ().trim ();
  	if (!line.equals ("")) {
	  	StringTokenizer stk = new StringTokenizer (line, "*", false);
  		result.hourList = new String [stk.countTokens ()];
  		int hourIndex = 0;
  		while (stk.hasMoreTokens ()) {
	  		result.hourList [hourIndex] = stk.nextToken ();
  			hourIndex ++;
  		}
  	} else {
  			result.hourList = new String [0];
  	}
  	// Origine X
  	result.xOrig = Double.parseDouble (inStream.readLine ().trim ());
  	// Origine Y
  	result.yOrig = Double.parseDouble (inStream.readLine ().trim ());
  	// Passo griglia X
  	result.xStep = Double.parseDouble (inStream.readLine ().trim ());
  	// Passo griglia Y
  	result.yStep = Double.parseDouble (inStream.readLine ().trim ());
  	// Numero punti per la X
  	result.numXStep = Integer.parseInt (inStream.readLine ().trim ());
  	// Numero punti per la Y
  	result.numYStep = Integer.parseInt (inStream.readLine ().trim ());
  	// Lista numeri degli step Z
  	line = inStream.readLine ().trim ();
  	if (!line.equals ("")) {
	  	StringTokenizer stk = new StringTokenizer (line, "*", false);
  		result.numZStep = new double [stk.countTokens ()];
  		int valueIndex = 0;
  		while (stk.hasMoreTokens ()) {
	  		result.numZStep [valueIndex] = Double.parseDouble (stk.nextToken ());
  			valueIndex ++;
  		}
  	} else {
  			result.numZStep = new double [1];
  	}
  	// Sistema di riferimento geografico
  	result.geoSystem = inStream.readLine ().trim ();
  	// Descrizione parametri	
  	Vector vparam = new Vector ();
  	line = inStream.readLine (); // riga ignorata
  	line = inStream.readLine ();
  	while (line != null) {
    	Parameter param = new Parameter ();
  		// Nome del parametro
    	param.name = line.trim ();
  		// Unità di misura
    	param.um = inStream.readLine ().trim ();
  		// Id del parametro
    	param.id = inStream.readLine ().trim ();
  		// Tipo di informazione contenuta: nome di una costante di GridParameter
    	line = inStream.readLine ().trim ();
    	param.type = ImportMathModelFromFileFunc.loadClass ("j3.frontend.result.GridParameter").getField (line).getInt (null);
  		// Lista delle ore di riferimento
    	line = inStream.readLine ().trim ();
    	if (!line.equals ("")) {
	    	StringTokenizer stk = new StringTokenizer (line, "*", false);
    		param.hours = new String [stk.countTokens ()];
    		int hourIndex = 0;
    		while (stk.hasMoreTokens ()) {
  	  		param.hours [hourIndex] = stk.nextToken ();
    			hourIndex ++;
    		}
    	} else {
      		param.hours = new String [1];
      		param.hours [0] = "";
    	}
  		// Lista dei nomi delle classi per l'elaborazione del dato
    	line = inStream.readLine ().trim ();
    	if (!line.equals ("")) {
	    	StringTokenizer stk = new StringTokenizer (line, "*", false);
    		param.elaborationClassName = new String [stk.countTokens ()];
    		int classIndex = 0;
    		while (stk.hasMoreTokens ()) {
  	  		param.elaborationClassName [classIndex] = stk.nextToken ();
    			classIndex ++;
    		}
    	} else {
      		param.elaborationClassName = new String [0];
    	}
  		// Caricamento nelle strutture dati dei dati tabulati
    	param.hourData = new GridParameterData [param.hours.length == 0 ? 1 : param.hours.length];
    	int x = 0;
    	int y = 0;
    	int z = 0;
    	int slot = 0;
    	boolean cont = true;
    	if (param.getType () == 0) {
    		float [][] data12D = new float [result.numXStep] [result.numYStep];
    		while (cont) {
	    	  line = inStream.readLine ().trim ();
	  	  	StringTokenizer stk = new StringTokenizer (line, " ", false);
	  			while (stk.hasMoreElements ()) {
	  				data12D [x] [y] = Float.parseFloat (stk.nextToken ());
	    			x ++;
	  	  		if (x >= data12D.length) {
	  	  			y ++;
	    				x = 0;
	  	  		}
	  	  		if (y >= data12D [x].length) {
	  	  			x = 0;
	  	  			y = 0;
		  	  		// Salva il valore precedente e crea un nuovo
		    		Data dataItem = ImportMathModelFromFileFunc.this.new Data ();
		    		dataItem.values2D = data12D;
		    		param.hourData [slot] = dataItem;
	  	  			data12D = new float [result.numXStep] [result.numYStep];
	  	  			slot ++;
	  	  		}
	  	  		if (slot >= param.hourData.length) {
	  	  			cont = false;
	  	  			break;
	  	  		}
	  			}
    		}
    	} else if (param.getType () == 1) {
    		float [][][] data13D = new float [result.numXStep] [result.numYStep] [result.numZStep.length];
    		while (cont) {
	    	  line = inStream.readLine ().trim ();
	  	  	StringTokenizer stk = new StringTokenizer (line, " ", false);
	  			while (stk.hasMoreElements ()) {
	  				data13D [x] [y] [z] = Float.parseFloat (stk.nextToken ());
	    			x ++;
	  	  		if (x >= data13D.length) {
	  	  			y ++;
	    				x = 0;
	  	  		}
	  	  		if (y >= data13D [x].length) {
	  	  			z ++;
	  	  			x = 0;
	  	  			y = 0;
	  	  		}
	  	  		if (z >= data13D [x] [y].length) {
	  	  			x = 0;
	  	  			y = 0;
	  	  			z = 0;
		  	  		// Salva il valore precedente e crea un nuovo
		    		Data dataItem = ImportMathModelFromFileFunc.this.new Data ();
		    		dataItem.values3D = data13D;
		    		param.hourData [slot] = dataItem;
	  	  			data13D = new float [result.numXStep] [result.numYStep] [result.numZStep.length];
	  	  			slot ++;
	  	  		}
	  	  		if (slot >= param.hourData.length) {
	  	  			cont = false;
	  	  			break;
	  	  		}
	  			}
    		}
    	} else if (param.getType () >= 2 && param.getType () <= 9) {
    		// Vettori: per ogni ora una griglia per componente (2 o 3), ciascuna ordinata come per gli scalari
    		int ncomp = param.getType () >= 6 ? 3 : 2;
    		int nz = param.getType () % 2 == 1 ? result.numZStep.length : 0;
    		for (slot = 0; slot < param.hourData.length; slot ++) {
    			Data dataItem = ImportMathModelFromFileFunc.this.new Data ();
    			for (int comp = 0; comp < ncomp; comp ++) {
    				float [][][] grid = readGrid (inStream, result.numXStep, result.numYStep, nz == 0 ? 1 : nz);
    				float [][] grid2D = new float [result.numXStep] [result.numYStep];
    				for (x = 0; x < grid2D.length; x ++)
    					for (y = 0; y < grid2D [x].length; y ++) grid2D [x] [y] = grid [x] [y] [0];
    				if (comp == 0) { dataItem.values2D = grid2D; dataItem.values3D = grid; }
    				if (comp == 1) { dataItem.values22D = grid2D; dataItem.values23D = grid; }
    				if (comp == 2) { dataItem.values32D = grid2D; dataItem.values33D = grid; }
    			}
    			param.hourData [slot] = dataItem;
    		}
    	} else if (param.getType () != 4 && param.getType () != 2 && param.getType () != 5 && param.getType () != 3
    			&& param.getType () != 8 && param.getType () != 6 && param.getType () != 9 && param.getType () != 7) {
    		// Gli altri tipi ammessi non hanno dati tabulati da leggere
    		return null;
    	}
  		// Lettura fine parametro
    	vparam.addElement (param);
    	// Leggi linea successiva
    	line = inStream.readLine ();
  	}
  	GridParameter lstp [] = new GridParameter [vparam.size ()];
  	for (int idx = 0; idx < vparam.size (); idx ++) lstp [idx] = (GridParameter) vparam.elementAt (idx);
		result.parameterList = lstp;
	
  	return result;
  	} finally {
  		inStream.close ();
  	}
	}

	
	/**
	 *	Legge una griglia di valori con la X che varia per prima, poi la Y, poi la Z; inizia su una nuova riga.
	 */
	private float [][][] readGrid (BufferedReader inStream, int nx, int ny, int nz) throws Exception {
		float [][][] grid = new float [nx] [ny] [nz];
		int count = 0;
		while (count < nx * ny * nz) {
			StringTokenizer stk = new StringTokenizer (inStream.readLine ().trim (), " ", false);
			while (stk.hasMoreTokens () && count < nx * ny * nz) {
				grid [count % nx] [(count / nx) % ny] [count / (nx * ny)] = Float.parseFloat (stk.nextToken ());
				count ++;
			}
		}
		return grid;
	}

	//----- Classi per la memorizzazione dei dati --------------------------------------------------
	/**
	 *	Data contiene i dati per un parametro di una griglia ad un particolare istante di tempo.
	 */
	private class Data implements GridParameterData {  	
		private float [] [] values2D = null;	
		private float [] [] [] values3D = null;	
		private float [] [] values22D = null;	
		private float [] [] [] values23D = null;	
		private float [] [] values32D = null;	
		private float [] [] [] values33D = null;

		/**
		 *	Ritorna i valori di una griglia 2D nel caso di informazioni in un range.
		 */
		public float [] [] getValues22D () {
			return values22D;
		}

		/**
		 *	Ritorna i valori di una griglia 2D nel caso di informazioni in un range, in funzione del tempo.
		 */
		public float [] [] [] getValues23D () {
			return values23D;
		}

		/**
		 *	Ritorna i valori di una griglia 2D.
		 */
		public float [] [] getValues2D () {
			return values2D;
		}	

		/**
		 *	Ritorna i valori di una griglia 3D nel caso di informazioni in un range.
		 */
		public float [] [] getValues32D () {
			return values32D;
		}	

		/**
		 *	Ritorna i valori di una griglia 3D nel caso di informazioni in un range, in funzione del tempo.
		 */
		public float [] [] [] getValues33D () {
			return values33D;
		}

		/**
		 *	Ritorna i valori di una griglia 3D.
		 */
		public float [] [] [] getValues3D () {
			return values3D;
		}	
  }



  
	/**
	 * Parameter fornisce i dati relativi ad un parametro della griglia.</br>
	 *	Nel caso in cui il vettore restituito dal metodo <code>getHours ()</code> sia di lunghezza 0, il vettore dei dati è di lunghezza 1.
	 */
	private class Parameter implements GridParameter {
		private String name = null;
  	private String um = null;
  	private String id = null;
  	private int type = 0;
  	private String[] hours = null;
  	private GridParameterData [] hourData = null;
  	private String [] elaborationClassName = null;


  	
  	/*
  	 * Restituisce la lista dei nomi della classi dedotta ad una eventuale eleborazione del dato.
  	 */
  	public String[] getElaborationClassName () {
  		return elaborationClassName;
  	}

  	
  	/*
  	 * Restituisce la lista delle griglie dei parametri.
  	 */
  	public GridParameterData [] getHourList () {
  		return hourData;
  	}
  	

  	/*
  	 * Restituisce la lista delle eventuali ore
  	 */
  	public String[] getHours () {
  		return hours;
  	}

  	
  	/*
 		* Restituisce l'id del parametro.
 		*/
  	public String getId () {
  		return this.id;
  	}


  	/*
 		* Restituisce il nome del parametro.
 		*/
  	public String getName () {
  		return this.name;
  	}
  	

  	/*
  	 * Restituisce il tipo spaziale dell'informazione.
  	 */
  	public int getSpatialTypeCode () {
  		return type;
  	}
  	

		/** 
		 * Restituisce il tipo dell'informazione sulla base del tempo.</br>
		 *	Ritorna 0 se non esistono ore, 1 altrimenti.
		 */
		public int getTimeTypeCode () {
      if (hours == null) return 0;
			if (hours.length == 0) return 0;
			return 1; 
		}
		


  	/**
  	 * Restituisce il tipo di informazione contenuta nella griglia.
 		*/
  	public int getType () {
  		return type;	
  	}
  	

  	/*
 		* Restituisce l'unita' di misura del parametro.
 		*/
  	public java.lang.String getUm () {
  		return this.um;
  	}
	}



	/**
	 * Implementa il tipo dei dati caricati dal file senza ulteriori particolarita'.</br>
	 * @see GridReportResult
	 */
	private class ResultGrid implements GridReportResult {
  	private String title = null;
  	private String [] hourList = null;
  	private double xOrig = 0;
  	private double yOrig = 0;
  	private double xStep = 0;
  	private double yStep = 0;
  	private int numXStep = 0;
  	private int numYStep = 0;
  	private double [] numZStep = null; 
  	private String geoSystem = null;
  	private GridParameter [] parameterList = null;

  	
				

		/**
		 * Non usata in questo tipo di report.
		 * 
		 *	@return String sempre vuota.
		 */		
		public String getDate () {
			return "";
		}


  	/**
  	 * Ritorna la codifica geografica.
  	 * @return Codifica geografica mediante una stringa.
  	 */
  	public String getGeoSystem () {
  		return geoSystem;
  	}
  	

  	
 		/**
 		*	Restitusce la lista delle ore della griglia.</br>
 		* @return  Eventuale array di stinghe con la lista delle ore. Di lunghezza 0 se non esistono ore.
 		*/
  	public String [] getHourList () {
  		return hourList;
  	}

  	
  	/**
  	 * Restituisce il numero di punti per la X.
  	 */
  	public int getNumXStep () {
  		return numXStep;
  	}
  	

  	/**
  	 * Restituisce il numero di punti per la Y.
  	 */
  	public int getNumYStep () {
  		return numYStep;
  	}
  	

  	/**
  	 *	Restituisce la lista delle quote del range.</br>
  	 *	Nel caso in cui non esistano quote il vettore conterrà 1 elemento.
  	 */
  	public double[] getNumZStep () {
  		return numZStep;
  	}
  	

  	/**
  	 * Restituisce la lista dei valori dei parametri dei report.
  	 * 
  	 *	@return Vettore di parametri.
  	 */
  	public GridParameter [] getParameterList () {
  		return parameterList;
  	}
  	

  	/**
  	 * Restituisce l'insieme delle proprietà del report; sempre nullo in questo tipo.
  	 */
  	public Hashtable getProperties () {
  		return null;
  	}
  	

  	/**
  	 * Restituisce il titolo della griglia.
  	 */
  	public String getTitle () {
  		return title;	
  	}

  	
  	/**
  	 * Restituisce l'origine della X della griglia.
  	 */
  	public double getXOrig () {
  		return xOrig;
  	}

  	/**
  	 * Restituisce il passo della X.
  	 */
  	public double getXStep () {
  		return xStep;
  	}

  	
  	/**
  	 * Restituisce l'origine della Y della griglia.
  	 */
  	public double getYOrig () {
  		return yOrig;
  	}
  	
  	/**
  	 * Restituisce il passo della Y.
  	 */
  	public double getYStep () {
  		return yStep;
  	}


  	/**
  	 * Restituisce sempre false: il report letto dal file non e' mai vuoto.
  	 */
  	public boolean isEmpty () {
  		return false;
  	}
	}
	
}
