/*
 * Visits each cell of two 3D float grids, one per vector component, in the order i, then j, then
 * n, then component w. At each step getData fills a reused array with the cell's values, taken
 * from the current component's grids for the variables listed as temporal ranges. setData writes a
 * result into that component's first grid. The caller loops getData, setData and next until isDone
 * turns true.
 */
package j3.mathmodel.elabiterators;

import j3.util.ui.elaboration.ElabDataIterator;

import java.util.Vector;

public final class Vect2Copm3DIterator implements ElabDataIterator{
	
	// vettori per I dati
	private Vector vectors1=null;
	private Vector vectors2=null;
	
	/**
	 * This output array is reused: each getData call overwrites and returns the same instance, so
	 * a caller that keeps it sees later values.
	 */
	float[] datalist=null;
	float[][][] firstdata1=null;
	float[][][] firstdata2=null;
	private String[] names;
	// indici dei dati
	
	int i=0;
	int j=0;
	int n=0;
	int w=0;  
	boolean done=false;
	
	
	//Range List
	Vector tempRanges=null;
	
	public Vect2Copm3DIterator(String[] temporalRanges,String[] hlist,Vector data1,Vector data2){
		// 1) lista delle variabili con range temporali 
	   //  2) lista di tutti gli handle 
	   // 3) ciascuno dei due vettori di float[][][]
		vectors1=data1;
		vectors2=data2;
		firstdata1=(float[][][])data1.elementAt(0);
		firstdata2=(float[][][])data2.elementAt(0);
		tempRanges= new Vector();
		
		for (int k=0;k<temporalRanges.length;k++){
			tempRanges.add(temporalRanges[k]);
		}
		
		datalist= new float[tempRanges.size()];
		names=hlist;
			
	}
	
	public float[] getData(){
		
		int p=0;
		
		
		switch (w) {
		case 0:
			for (int k=0;k<vectors1.size();k++){
				if (tempRanges.contains(names[k])) {
				float[][][] data=(float[][][])vectors1.elementAt(k);
				datalist[p]=data[i][j][n];
				p++;
				}
			}
			break;
		case 1:
			for (int k=0;k<vectors2.size();k++){
				if (tempRanges.contains(names[k])) {
				float[][][] data=(float[][][])vectors2.elementAt(k);
				datalist[p]=data[i][j][n];
				p++;
				}
			}
			break;
	 
		default:
			break; 
		}
		return(datalist);
	}
	
	public float getStatusProgress(){
		// Flattened position over both components: a 2x2x2 grid at w=1, n=0, j=1, i=0 gives
		// (8+0+2+0+1)/16 = 11/16.
		int num=w*firstdata1.length*firstdata1[0].length*firstdata1[0][0].length+n*firstdata1.length*firstdata1[0].length+j*firstdata1.length+i+1;
		int denom=firstdata1.length*firstdata1[0].length*firstdata1[0][0].length*2;
		
	    return(((float)num)/((float)denom));
	}
	
	public boolean isDone(){
		return(done);
	}
	
	public void next(){
		if (i<firstdata1.length-1) i++;    
		else if  (j<firstdata1[i].length-1) {j++; i=0;}
		else if  (n<firstdata1[i][j].length-1) {n++; i=0; j=0;}
		else if  (w<1) {w++; i=0;j=0; n=0;}
		else done=true;
	}
	
	public void setData(float indata){
		
		switch (w) {
		case 0:
			firstdata1[i][j][n]=indata;
			break;
		case 1:
			firstdata2[i][j][n]=indata;
			break;

		default:
			break; 
		}
	}
}
