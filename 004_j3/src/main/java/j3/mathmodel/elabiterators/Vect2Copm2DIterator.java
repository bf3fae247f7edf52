/*
 * Visits each cell of two 2D float grids, one per vector component, running i fastest, then j,
 * then the component w, so the first component is covered fully before the second. At each step
 * getData gathers the values of the variables named in the temporal range list from the current
 * component's own list of grids. setData stores a result into that component's first grid in
 * place. The caller alternates getData, setData and next until isDone is true.
 */
package j3.mathmodel.elabiterators;

import j3.util.ui.elaboration.ElabDataIterator;

import java.util.Vector;

public final class Vect2Copm2DIterator implements ElabDataIterator{
	
	// vettori per I dati
	private Vector vectors1=null;
	private Vector vectors2=null;
	
	private float[] datalist=null;
	
	private float[][] firstdata1=null;
	private float[][] firstdata2=null;
	private String[] names;
	// indici dei dati
	
	private int i=0;
	private int j=0;
	private int w=0;  
	private boolean done=false;
	
	
	//Range List
	private Vector tempRanges=null;
	
	public Vect2Copm2DIterator(String[] temporalRanges,String[] hlist,Vector data1,Vector data2){
		// 1) lista delle variabili con range temporali 
	   //  2) lista di tutti gli handle 
	   // 3) ciascuno dei due vettori di float[][]
		vectors1=data1;
		vectors2=data2;
		firstdata1=(float[][])data1.elementAt(0);
		firstdata2=(float[][])data2.elementAt(0);
		tempRanges= new Vector();
		
		for (int k=0;k<temporalRanges.length;k++){
			tempRanges.add(temporalRanges[k]);
		}
		
		datalist= new float[tempRanges.size()];
		names=hlist;
			
	}
	
	public float[] getData(){
		
		int p=0;
		
		
		// w picks which component's list is read; both lists are matched against the same names
		// array by position.
		switch (w) {
		case 0:
			for (int k=0;k<vectors1.size();k++){
				if (tempRanges.contains(names[k])) {
				float[][] data=(float[][])vectors1.elementAt(k);
				datalist[p]=data[i][j];
				p++;
				}
			}
			break;
		case 1:
			for (int k=0;k<vectors2.size();k++){
				if (tempRanges.contains(names[k])) {
				float[][] data=(float[][])vectors2.elementAt(k);
				datalist[p]=data[i][j];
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
		int num=w*firstdata1.length*firstdata1[0].length+j*firstdata1.length+i+1;
		// The first component's grid sets the dimensions for both components, so both must share
		// its shape; e.g. 3x4 at w=1, i=0, j=0 gives 13/24.
		int denom=firstdata1.length*firstdata1[0].length*2;
		
	    return(((float)num)/((float)denom));
	}
	
	public boolean isDone(){
		return(done);
	}
	
	public void next(){
		if (i<firstdata1.length-1) i++;    
		else if  (j<firstdata1[i].length-1) {j++; i=0;}
		else if  (w<1) {w++; i=0;j=0;}
		else done=true;
	}
	
	public void setData(float indata){
		
		switch (w) {
		case 0:
			firstdata1[i][j]=indata;
			break;
		case 1:
			firstdata2[i][j]=indata;
			break;

		default:
			break; 
		}
	}
}
