/*
 * Holds a fixed digit value. Its radix is 2 for values below 2 and otherwise the larger of the
 * configured function and argument radices, and its name comes from that radix's field element
 * formatting.
 */
package sure.circuit.elements;

import sure.circuit.Circuit;
import sure.circuit.RuntimeLibrary;

/**
 * Digit circuit element: output constant
 *
 */
public class Constant extends Element {
	private int value;
	private int radix;
	private String name;

	public Constant(Circuit circuit, int value) {
		super(circuit);
		this.value = value;
		if (value < 2)
			radix = 2;
		else
			// The larger of the function and argument radices
			radix = Math.max(circuit.getConfig().functionRadix, circuit.getConfig().argumentRadix);
		name = circuit.getGFByRadix(radix).elementToString(value);
	}

	public int getValue() {
		return value;
	}

	@Override
	public String getLibraryName() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String generateVerilog() {
		// Without an output wire nothing is emitted; other elements refer to the constant through
		// its name.
		if (output != null)
			return String.format("assign %s = %d;\n", getWireName(), value);
		else
			return "";
	}

	@Override
	public int getRadix() {
		return radix;
	}

	@Override
	public double getLongestDelay(RuntimeLibrary lib) {
		return 0;
	}
}
