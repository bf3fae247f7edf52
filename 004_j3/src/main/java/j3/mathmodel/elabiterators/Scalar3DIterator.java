package j3.mathmodel.elabiterators;

import j3.util.ui.elaboration.ElabDataIterator;

import java.util.Vector;

/**
 * Steps through one 3D grid, i fastest, then j, then n; setData writes only the grid at element 0.
 */
public final class Scalar3DIterator implements ElabDataIterator{
	
	// vettori per I dati
	private Vector vectors1=null;
	
	private float[] datalist=null;
	
	private float[][][] firstdata1=null;
	private String[] names;
	// indici dei dati
	
	private int i=0;
	private int j=0;
	private int n=0;
	private boolean done=false;
	
	
	//Range List
	private Vector tempRanges=null;
	
	public Scalar3DIterator(String[] temporalRanges,String[] hlist,Vector data1){
		// 1) lista delle variabili con range temporali 
	   //  2) lista di tutti gli handle 
	   // 3) vettore dei float[][][]
		vectors1=data1;
		firstdata1=(float[][][])data1.elementAt(0);
		tempRanges= new Vector();
		
		for (int k=0;k<temporalRanges.length;k++){
			tempRanges.add(temporalRanges[k]);
		}
		
		datalist= new float[tempRanges.size()];
		names=hlist;
			
	}
	
	public float[] getData(){
		
		int p=0;
		
		// va fatto solo per le variabili in cui c'è il range temporale 
		
		//ho un vattore con le variabili su cui fare range temporale, poi ho tutti le variabili in cui ciclare
	
		for (int k=0;k<vectors1.size();k++){
			// At most datalist.length names may match, or p runs past the array; unmatched slots
			// keep old values.
			if (tempRanges.contains(names[k])) {
			float[][][] data=(float[][][])vectors1.elementAt(k);
			datalist[p]=data[i][j][n];
			p++;
			}
		}
				
		return(datalist);
	}
	
	public float getStatusProgress(){
		// A 2x3x4 grid at i=1, j=2, n=1 gives (6+4+1+1)/24 = 0.5.
		int num=n*firstdata1.length*firstdata1[0].length+j*firstdata1.length+i+1;
		int denom=firstdata1.length*firstdata1[0].length*firstdata1[0][0].length;
		
	    return(((float)num)/((float)denom));
	}
	
	public boolean isDone(){
		return(done);
	}
	
	public void next(){
		if (i<firstdata1.length-1) i++;    
		else if  (j<firstdata1[i].length-1) {j++; i=0;}
		else if  (n<firstdata1[i][j].length-1) {n++; i=0;j=0;}
		else done=true;
	}
	
	public void setData(float indata){
		firstdata1[i][j][n]=indata;
	}
}
