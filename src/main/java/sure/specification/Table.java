/*
 * Holds one truth vector together with its argument count and signal names, built either from an
 * int array or by parsing a text line with one character per entry. Both routes derive the
 * argument count with getNumArguments and reject lengths that are not a power of the argument
 * radix.
 */
package sure.specification;

import java.security.InvalidParameterException;

public class Table {
	public static final String DEFAULT_INPUT_NAME = "x";
	public static final String DEFAULT_OUTPUT_NAME = "F";
	
	public int[] truthVector = null;
	public int nBits;
	public String[] inputs;
	public String output;
	
	private Table() {
	}
	
	public Table(int argumentRadix, int[] vector, String[] inputs, String output) {
		nBits = getNumArguments(argumentRadix, vector.length);
		if (nBits < 0)
			throw new InvalidParameterException("Truth vector length is not a power of " + argumentRadix + ".");
		// The vector is cloned, so later changes to the caller's array do not reach the table.
		truthVector = vector.clone();
		this.inputs = (inputs != null ? inputs : getDefaultInputs(nBits));
		this.output = output;
	}
	
	public Table(int argumentRadix, int[] vector) {
		this(argumentRadix, vector, null, null);
	}
	
	private static String[] getDefaultInputs(int nBits) {
		String[] s = new String[nBits];
		for (int i = 0; i < nBits; i++)
			s[i] = DEFAULT_INPUT_NAME + i;
		return s;
		
	}
	
	/**
	 * Divides the length by the radix until it reaches 1, counting the steps and returning -1 if
	 * any step leaves a remainder. With radix 2, length 8 goes 8, 4, 2 and gives 3, while length 6
	 * reaches 3 and fails; lengths 0 and 1 give 0.
	 */
	public static int getNumArguments(int argumentRadix, int vectorLength) {
		int nBits = 0;
		for (long i = vectorLength; i > 1; i /= argumentRadix) {
			if (i % argumentRadix != 0)
				return -1;
			nBits++;
		}
		return nBits;
	}
	
	public static Table parseTernaryTruthVector(int argumentRadix, String line) {
		int i, len, ch;
		int truthVectorLength = line.length();
		Table table = new Table();
		table.nBits = getNumArguments(argumentRadix, truthVectorLength);
		if (table.nBits < 0)
			throw new InvalidParameterException("Truth vector length is not a power of " + argumentRadix + ".");
		table.truthVector = new int[truthVectorLength];
		for (i = 0, len = line.length(); i < truthVectorLength; i++) {
			if (i >= len) {
				table.truthVector[i] = 0;
				continue;
			}
			ch = line.charAt(i) - '0';
			if (ch < 0 || ch > 2)
				throw new InvalidParameterException("Bad truth vector format.");
			table.truthVector[i] = ch;
		}
		table.inputs = getDefaultInputs(table.nBits);
		table.output = null;
		return table;
	}
	
	public static Table parseTruthVector(int argumentRadix, String line) {
		int i, len, x;
		char ch;
		int truthVectorLength = line.length();
		Table table = new Table();
		table.nBits = getNumArguments(argumentRadix, truthVectorLength);
		if (table.nBits < 0)
			throw new InvalidParameterException("Truth vector length is not a power of " + argumentRadix + ".");
		table.truthVector = new int[truthVectorLength];
		for (i = 0, len = line.length(); i < truthVectorLength; i++) {
			if (i >= len) {
				table.truthVector[i] = 0;
				continue;
			}
			// Letters map from 2 upward, so A is 2 and B is 3. Other characters below A, such as
			// the digit 2, give -1, and lowercase letters land far above 3.
			ch = line.charAt(i);
			if (ch == '0')
				x = 0;
			else if (ch == '1')
				x = 1;
			else
				x = ch < 'A' ? -1 : 2 + ch - 'A';
			// Values outside 0 to 3, from other digits or letters past 'B', are rejected.
			if (x < 0 || x >= 4)
				throw new InvalidParameterException("Bad truth vector format.");
			table.truthVector[i] = x;
		}
		table.inputs = getDefaultInputs(table.nBits);
		table.output = null;
		return table;
	}
}
