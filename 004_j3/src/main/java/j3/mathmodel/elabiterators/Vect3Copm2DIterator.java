/*
 * Visits each cell of three 2D float grids, one per vector component, running i fastest, then j,
 * then component w from 0 to 2. At each cell getData collects, from the current component's list,
 * the values of the variables whose handle is in the temporal range list. setData writes one
 * result into that component's first grid in place. Callers repeat getData, setData and next until
 * isDone is true.
 */
package j3.mathmodel.elabiterators;

import j3.util.ui.elaboration.ElabDataIterator;

import java.util.Vector;

public final class Vect3Copm2DIterator implements ElabDataIterator{
	
	// vettori per I dati
	private Vector vectors1=null;
	private Vector vectors2=null;
	private Vector vectors3=null;
	
	float[] datalist=null;
	float[][] firstdata1=null;
	float[][] firstdata2=null;
	float[][] firstdata3=null;
	private String[] names;
	// indici dei dati
	
	int i=0;
	int j=0;
	int w=0;  
	boolean done=false;
	
	
	//Range List
	Vector tempRanges=null;
	
	/**
	 * The three lists are read in parallel with hlist: element k of each belongs to handle
	 * hlist[k], and element 0 is the grid that setData writes.
	 */
	public Vect3Copm2DIterator(String[] temporalRanges,String[] hlist,Vector data1,Vector data2, Vector data3){
		// 1) lista delle variabili con range temporali 
	   //  2) lista di tutti gli handle 
	   // 3) ciascuno dei tre vettori di float[][]
		vectors1=data1;
		vectors2=data2;
		vectors3=data3;
		firstdata1=(float[][])data1.elementAt(0);
		firstdata2=(float[][])data2.elementAt(0);
		firstdata3=(float[][])data3.elementAt(0);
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
		case 2:
			for (int k=0;k<vectors3.size();k++){
				if (tempRanges.contains(names[k])) {
				float[][] data=(float[][])vectors3.elementAt(k);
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
		int denom=firstdata1.length*firstdata1[0].length*3;
		
	    return(((float)num)/((float)denom));
	}
	
	public boolean isDone(){
		return(done);
	}
	
	/**
	 * Once the last cell of component 2 is reached, next sets done and leaves the indices there,
	 * so a further call changes nothing.
	 */
	public void next(){
		if (i<firstdata1.length-1) i++;    
		else if  (j<firstdata1[i].length-1) {j++; i=0;}
		else if  (w<2) {w++; i=0;j=0;}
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
		case 2:
			firstdata3[i][j]=indata;
			break;
		default:
			break; 
		}
	}
}
