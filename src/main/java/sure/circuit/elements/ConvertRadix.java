/*
 * Converts an operand from its own radix to another one, reusing one conversion per operand and
 * radix pair through the circuit's transform lookup. The private constructor means new instances
 * come only from createTransform.
 */
package sure.circuit.elements;

import sure.circuit.Circuit;

/**
 * A conversion between two radices
 */
public class ConvertRadix extends TransformElement {
	public static final String libraryName = "GF%dTO%d";
	public static final String PREFIX = "x";
	private int outRadix;

	public static ConvertRadix createTransform(Circuit circuit, Element operand, int outRadix) {
		// The prefix is "x" followed by both radices, e.g. "x24" for radix 2 to 4, whose library
		// module is "GF2TO4"; the cast relies on that prefix being used only by conversions.
		ConvertRadix t = (ConvertRadix)circuit.getTransform(operand, getPrefix(operand.getRadix(), outRadix));
		if (t == null)
			t = new ConvertRadix(circuit, operand, outRadix);

		return t;
	}

	private static String getPrefix(int inRadix, int outRadix) {
		return PREFIX + inRadix + outRadix;
	}

	private ConvertRadix(Circuit circuit, Element operand, int outRadix) {
		super(circuit, operand, getPrefix(operand.getRadix(), outRadix));
		this.outRadix = outRadix;
	}

	@Override
	public String getLibraryName() {
		return String.format(libraryName, operand.getRadix(), outRadix);
	}

	@Override
	public int getRadix() {
		return outRadix;
	}

	@Override
	public String generateVerilog() {
		return generateVerilog(outRadix, getLibraryName(), getInstanceName(), getWireName(), operand.getWireName());
	}
}
