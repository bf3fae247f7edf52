package j3.util.ui.scale;

import j3.system.SystemProperties;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * 
 * Rappresenta un campo realtivo al valore singolo o doppio di una scala
 */

public class ScaleValueField implements Cloneable {



	/**
	 * Preference key for the maximum fraction digits, "2" when the preference is absent.
	 */
	public static final String PREFERENCES_SCALE_DECIMALS = "scale.decimals";

	/**
	 * formato di default pattern
	 */
	String defaultPattern;

	/**
	 * Contiene il valore max del ranngeValue in formato double
	 */
	double max;

	/**
	 * Contiene il valore min del ranngeValue in format Double
	 */
	double min;

	/**
	 * contiene il formato numero di java.text
	 */
	DecimalFormat nf;

	/**
	 * Contiene il valore del tipo di range:
	 * 0 minore di, 1 maggiore di, 2 valore singolo, 3 campo min ** max
	 */
	int operationFlag;

	/**
	 * Empty or unparseable text leaves the initial state: flag 0 with min and max 0.0.
	 */
	public ScaleValueField(String value){

		this();
		setValue(value);
	}

	/**
	 * Shared by the public constructors. this() initializes the format first.
	 */
	private ScaleValueField(int operator, double min, double max){

		this();
		operationFlag = operator;
		this.min = min;
		this.max = max;
	}

	/**
	 * Flags 0, 1 and 2 keep min and max equal.
	 */
	public ScaleValueField(int operator, double source){

		this(operator, source, source);
	}

	/**
	 * 
	 * Costruisce una scala dai paramtri definiti in input
	 * @param min parametro del ranngeValue, inserito nel campo più piccolo
	 * @param max parametro del maxValue, inserito nil campo  più "grande"
	 */
	public ScaleValueField(double min, double max){

		this(3, min, max);
	}

	public ScaleValueField(){

		// Uses the default-locale NumberFormat, and the cast requires it to be a DecimalFormat.
		nf = (DecimalFormat) NumberFormat.getInstance();
		initFormat();
	}

	public Object clone() {

		try {
			// Shallow copy: the clone shares nf with the original, so a pattern applied on one
			// affects the other.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * 
	 * ritorna il formato della ScaleValueField secondo 
	 * alcuni parametri standard inizializzati dal sistema
	 * @see  #defaultPattern
	 * @return defaultPattern del ScaleValueField
	 */
	public String getDefaultPattern() {

		return defaultPattern;
	}

	/**
	 * ritorna il valore formattato secondo il pattern passato,
	 * poi ripristina il pattern di default.
	 * @return valore formattato secondo il pattern passato
	 */
	public String getFormattedValue(String curPattern) {

		// The pattern is swapped only for this call. Afterwards nf always holds defaultPattern.
		nf.applyPattern(curPattern);
		String value = getValue();
		nf.applyPattern(defaultPattern);
		return value;
	}

	/**
	 * ritorna il valore del campo piu' alto
	 * @return Valore piu' "grande"
	 */
	public double getMax() {

		return max;
	}

	/**
	 * ritorna il valore del campo piu' basso
	 * @return Valore piu' piccolo
	 */
	public double getMin() {

		return min;
	}

	int getTypeRange() {

		return operationFlag;
	}

	/**
	 * 
	 * ritorna i campi senza paramentri europei
	 * @return Pattern non formattato, per poter essere analizzato anche successivamente
	 */
	public String getUnformattedValue() {

		// Uses Double's own text form, independent of locale, so setUnformattedValue can read it
		// back. Min 1.5 and max 3 give "1.5 ** 3.0".
		if (operationFlag == 3)
			return String.valueOf(min) + " ** " + String.valueOf(max);
		else if (operationFlag == 0)
			return " < " + String.valueOf(max);
		else if (operationFlag == 1)
			return " > " + String.valueOf(max);
		else if (operationFlag == 2)
			return String.valueOf(max);
		// Flags outside 0..3 give null.
		return null;
	}

	/**
	 * ritorna il valore in formato stringa equivalente.
	 * @return String
	 */
	public String getValue() {

		// Locale-formatted with 1 to the configured number of fraction digits. With 2 digits,
		// 1234.567 becomes "1,234.57" in an English locale.
		if (operationFlag == 3)
			return nf.format(min) + " ** " + nf.format(max);
		else if (operationFlag == 0)
			return " < " + nf.format(max);
		else if (operationFlag == 1)
			return " > " + nf.format(max);
		else if (operationFlag == 2)
			return nf.format(max);
		return null;
	}

	/**
	 * indica se il parametro passato è compreso tra i due ranges di valori di default impostati
	 * @return boolean
	 */
	public boolean isInnerValue(float value) {

		// The bounds are narrowed to float before comparing, so doubles that round to the same
		// float count as equal.
		float minF = (float) min;
		float maxF = (float) max;
		// Flag 3 includes min and excludes max: 1 ** 2 contains 1.0 but not 2.0. Flag 1 includes
		// its bound (> 5 contains 5.0), and flag 0 excludes it.
		if (operationFlag == 3) {
			if (value >= minF && value < maxF)
				return true;
		} else if (operationFlag == 0) {
			if (value < maxF)
				return true;
		} else if (operationFlag == 1) {
			if (value >= minF)
				return true;
		} else if (operationFlag == 2 && value == maxF) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * considera una  {@code ScaleValueField } da un JTextfield
	 * @param value String
	 * @return boolean
	 */
	public static boolean isScaleValue(String value) {


		// '*' is a separator, so "1**2", "1 ** 2" and "1 2" all give two numbers. "<5" with no
		// space is one token and fails.
		StringTokenizer st = new StringTokenizer(value, "* \t\n\r\f"); 
		// Parses in the default locale, like setValue.
		DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance();
		// non dovrebbe mai avvenire, ugualmente, che il campo sia vuoto
		if (!st.hasMoreTokens())
			return false;
		String token = st.nextToken();
		// A sign must be followed by exactly one number.
		if (token.equals(">") || token.equals("<")) {
			// impossibile che il campo sia finito
			if (!st.hasMoreTokens())
				return false;
			token = st.nextToken();
			ParsePosition pp = new ParsePosition(0);
			// A token is valid only if the parse consumes all of it. "12a" stops at index 2 and
			// fails.
			nf.parse(token, pp);
			// se il token ha parti non interpretabili come numero
			// la scala non è valida
			if (token.length() != pp.getIndex())
				return false;
			// Se ci sono altri valori successivi la scala non è valida
			if (st.hasMoreTokens())
				return false;
		} else {
			ParsePosition pp = new ParsePosition(0);
			nf.parse(token, pp);
			if (token.length() != pp.getIndex())
				return false;
			// un solo valore è una scala valida
			if (!st.hasMoreTokens())
				return true;
			pp = new ParsePosition(0);
			token = st.nextToken();
			nf.parse(token, pp);
			if (token.length() != pp.getIndex())
				return false;
			// Se ci sono altri valori successivi la scala non è valida
			if (st.hasMoreTokens())
				return false;
		}
		
		return true;
	}

	/**
	 * init of DecimalFormat Java.text di default
	 */
	private void initFormat() {

		nf.setMinimumFractionDigits(1);
		// A preference value that is not an integer throws NumberFormatException.
		nf.setMaximumFractionDigits(Integer.parseInt(SystemProperties
		.getUserPreferences().get(ScaleValueField.PREFERENCES_SCALE_DECIMALS,
		"2")));
		// Captured after the digit limits are set, so getFormattedValue can restore them.
		defaultPattern = nf.toPattern();
	}
	/**
	 * Copies only the value. nf and defaultPattern stay this instance's own.
	 */
	public void setScaleValueField(ScaleValueField scaleValueField){
		this.operationFlag	= scaleValueField.operationFlag;
		this.min	= scaleValueField.min;
		this.max	= scaleValueField.max;
	}
	/**
	 * Parsing in stringa Unformatted, interpretandola come un singolo valore, oppure come una coppia di valori,
	 * cioè un campo.
	 */
	public void setUnformattedValue(String value) {

		// Reads the text form of getUnformattedValue with Double.valueOf. A malformed number
		// throws NumberFormatException instead of being logged.
		StringTokenizer st = new StringTokenizer(value, "* \t\n\r\f");
		// non dovrebbe mai avvenire, ugualmente, che il campo sia vuoto
		if (!st.hasMoreTokens())
			return;
		double val;
		String token = st.nextToken();
		if (token.equals(">")) {
			// impossibile che il campo sia finito
			if (!st.hasMoreTokens())
				return;
			val = Double.valueOf(st.nextToken()).doubleValue();
			operationFlag = 1;
			max = val;
			min = val;
		} else if (token.equals("<")) {
			// impossibile che il campo sia finito
			if (!st.hasMoreTokens())
				return;
			val = Double.valueOf(st.nextToken()).doubleValue();
			operationFlag = 0;
			max = val;
			min = val;
		} else {
			// Only the first two numbers are read. Any further tokens are ignored.
			double valMin = Double.valueOf(token).doubleValue();
			if (st.hasMoreTokens()) {
				operationFlag = 3;
				double valMax = Double.valueOf(st.nextToken())
				.doubleValue();
				max = valMax;
				min = valMin;
			} else {
				operationFlag = 2;
				max = valMin;
				min = valMin;
			}
		}
	}

	/**
	 * settaggio del campo della scalaValueField
	 * @param value
	 */
	public void setValue(String value) {
		
		// Reads locale-formatted text as produced by getValue. Empty input keeps the current
		// state.
		StringTokenizer st = new StringTokenizer(value, "* \t\n\r\f");
		// non dovrebbe mai avvenire, ugualmente, che il campo sia vuoto
		if (!st.hasMoreTokens())
			return;
		String token = st.nextToken();
		try {
			double val;
			if (token.equals(">")) {
				// impossibile che il campo sia finito
				if (!st.hasMoreTokens())
					return;
				// nf.parse accepts a numeric prefix, so "5abc" reads as 5. isScaleValue is the
				// strict check.
				val = nf.parse(st.nextToken()).doubleValue();
				operationFlag = 1;
				max = val;
				min = val;
			} else if (token.equals("<")) {
				// impossibile che il campo sia finito
				if (!st.hasMoreTokens())
					return;
				val = nf.parse(st.nextToken()).doubleValue();
				operationFlag = 0;
				max = val;
				min = val;
			} else {
				double valMin = nf.parse(token).doubleValue();
				if (st.hasMoreTokens()) {
					operationFlag = 3;
					double valMax = nf.parse(st.nextToken())
					.doubleValue();
					max = valMax;
					min = valMin;
				} else {
					operationFlag = 2;
					max = valMin;
					min = valMin;
				}
			}
		} catch (ParseException e) {
			// Parse errors are only logged, and the fields keep their previous values.
			Logger.getLogger("j3.util.scale").log(
					Priority.WARN,
					"Il numero inserito ha un formato sconosciuto " + e);
		}
	}

	public String toString() {

		return getValue();
	}

	
}
