package j3.graph;

import j3.frontend.result.GraphReportResult;
import j3.frontend.result.ValidityInfoReportResult;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Manager di default per i grafici.
 *
 */
public class DefaultGraphSystemManager extends GraphSystemManager{

    /**
     *
     * @param result Il result che deve essere giudicato
     * @return true se lo posso sovrapporre oppure false
     */
    public boolean isCompatibleLastResult(GraphReportResult result){

        // I 'check' di compatibilità sono:
        // 0) Una pila non si sovrappone mai
        // 1) Stesso tipo
        // 2) Stesso numero e stesse colonne, stesso reportId
        // 3) Per dati di tipo x asse stringa gli elementi x devono essere gli
        // setssi se no non posso fare nulla.
        if ((graphType & 4) == 4 ||
            (graphType & 8) == 8){
            // The bits 4 and 8 of graphType mark a stacked graph, and either one alone is enough
            // to refuse overlaying.
            Logger.getLogger("j3.graph").log(Priority.DEBUG, "Il grafico e' una pila, quindi non sovrappongo...");
            // Every rejecting path records the new result through storeLastRestult before
            // returning false. The accepting returns do not call it here.
            storeLastRestult(result);
            return false;
        }

        // 1) Stesso tipo.
        if (graphType != result.getDisplayType()){
            Logger.getLogger("j3.graph").log(Priority.DEBUG, "Il grafico non e' dello stesso tipo, quindi non sovrappongo...");
            storeLastRestult(result);
            return false;
        }

        // 2) Stesso numero e stesse colonne
        ValidityInfoReportResult[] column = result.getColumnInfo();
        // The column count is compared first so that the loop below can index column[i] for every
        // i in dfields.
        if (column.length != dfields.length){
            Logger.getLogger("j3.graph").log(Priority.DEBUG, "Il grafico non ha le stesse colonne, quindi non sovrappongo...");
            storeLastRestult(result);
            return false;
        }
        // 2b) Stesso reportId
        if (!result.getReportId().equals(reportId)){
            Logger.getLogger("j3.graph").log(Priority.DEBUG, "Il grafico non ha lo stesso reportId, quindi non sovrappongo...");
            storeLastRestult(result);
            return false;
        }


        boolean compa = true;
        FieldsDataGraph tmpgd = null;
        ValidityInfoReportResult clmni = null;
        // The loop does not stop at the first mismatch. A column matches only if its name, data
        // type and measure unit are all equal, as compared by FieldsDataGraph.equals.
        for(int i=0; i<dfields.length; i++){
            clmni = column[i];
            tmpgd = new FieldsDataGraph(clmni.getName(),
                                        clmni.getDataType(),
                                        clmni.getMeasureUnit());
            if (!dfields[i].equals(tmpgd))
                compa = false;
        }
        if (!compa){
            Logger.getLogger("j3.graph").log(Priority.DEBUG, "Il grafico non ha lo stesso tipo di colonne, quindi non sovrappongo...");
            storeLastRestult(result);
            return false;
        }

        // Dati dell'asse x numerici: posso sempre sovrapporre
        if (dataType == 1){
            return true;
        }
        // 3) Per dati di tipo x asse stringa gli elementi x devono essere gli
        // setssi se no non posso fare nulla.
        else if (dataType == 2){
            // Only the number of x elements in the first series is compared, not their values. The
            // result must hold at least one series.
            if (result.getData(0)[0].length != dataElem){
                Logger.getLogger("j3.graph").log(Priority.DEBUG, "Il grafico che ha i dati dell'asse x di tipo stringa non ha gli setssi elementi, quindi non sovrappongo...");
                storeLastRestult(result);
                return false;
            }
        }
        // Tipo di dati sconosciuto
        else{
            Logger.getLogger("j3.graph").log(Priority.DEBUG, new StringBuffer().append("Il grafico ha i dati dell'asse x di tipo sconosciuto, quindi non sovrappongo... <<").append(dataType).append(">>").toString());
            storeLastRestult(result);
            return false;
        }

        // A string x axis with the same element count is accepted.
        return true;
    }



}
