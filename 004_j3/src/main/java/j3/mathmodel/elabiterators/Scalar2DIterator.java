/*
 * Walks every cell of a 2D float grid, i fastest and then j, gathering at each cell the values of
 * the variables whose handle is in the temporal range list, and writing one result back into the
 * first grid in place. A caller reads getData, writes setData, then calls next until isDone is
 * true.
 */
package j3.mathmodel.elabiterators;

import j3.util.ui.elaboration.ElabDataIterator;

import java.util.Vector;

public final class Scalar2DIterator implements ElabDataIterator{
	
	// vettori per I dati
	private Vector vectors1=null;
	
	private float[] datalist=null;
	
	private float[][] firstdata1=null;
	private String[] names;
	// indici dei dati
	
	private int i=0;
	private int j=0;
	private boolean done=false;
	
	
	//Range List
	private Vector tempRanges=null;
	
	public Scalar2DIterator(String[] temporalRanges,String[] hlist,Vector data1){
		// 1) variabili temporali 
	   //  2) lista di tutti gli handle 
	   // 3) vettore dei float[][]
		vectors1=data1;
		firstdata1=(float[][])data1.elementAt(0);
		tempRanges= new Vector();
		
		for (int k=0;k<temporalRanges.length;k++){
			tempRanges.add(temporalRanges[k]);
		}
		
		datalist= new float[tempRanges.size()];
		names=hlist;
			
	}
	
	public float[] getData(){
		
		int p=0;
		
		
		for (int k=0;k<vectors1.size();k++){
			// names[k] must describe element k of vectors1, since the two are matched by position.
			if (tempRanges.contains(names[k])) {
			float[][] data=(float[][])vectors1.elementAt(k);
			datalist[p]=data[i][j];
			p++;
			}
		}
				
		return(datalist);
	}
	
	public float getStatusProgress(){
		// Example on a 3x4 grid at i=1, j=2: (2*3+1+1)/12 = 8/12, about 0.67.
		int num=j*firstdata1.length+i+1;
		int denom=firstdata1.length*firstdata1[0].length;
		
	    return(((float)num)/((float)denom));
	}
	
	public boolean isDone(){
		return(done);
	}
	
	public void next(){
		if (i<firstdata1.length-1) i++;    
		else if  (j<firstdata1[i].length-1) {j++; i=0;}
		else done=true;
	}
	
	public void setData(float indata){
		
		firstdata1[i][j]=indata;
	}
}
