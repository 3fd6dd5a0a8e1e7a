/*
 * Models a two-input addition whose library module name encodes the operand radices and, when
 * requested, an output radix. The constructor fixes the operand order and the name once. Delay,
 * Verilog generation, validation and usage checks then recurse into or refer to both operands.
 */
package sure.circuit.elements;

import java.util.HashSet;
import java.util.LinkedList;

import sure.circuit.Circuit;
import sure.circuit.RuntimeLibrary;

/**
 * Addition element with two operands.
 */
public class Addition extends Element {
	public static final String libraryName = "GF%sADD";
	public static final String libraryNameExt = "TO%s";
	public static final String NAME = "_s";

	private Element x;
	private Element y;
	private String reference;
	private int outputRadix;
	private String libName;

	public Addition(Circuit circuit, String reference, Element x, Element y, int outputRadix) {
		super(circuit);
		this.reference = reference;
		// With mixed radices the higher-radix operand becomes x, so the name lists the lower radix
		// first: radices 2 and 4, in either order, give "GF24ADD".
		if (x.getRadix() != y.getRadix()) {
			// Try to put operands in the canonical order
			if (x.getRadix() < y.getRadix()) {
				this.x = y;
				this.y = x;
			} else {
				this.x = x;
				this.y = y;
			}
			libName = String.format(libraryName, Integer.toString(this.y.getRadix()) + Integer.toString(this.x.getRadix()));
		} else {
			// Same radix
			this.x = x;
			this.y = y;
			// Equal radices put a single digit in the name, e.g. "GF2ADD".
			libName = String.format(libraryName, Integer.toString((this.x.getRadix())));
		}

		// A negative outputRadix keeps the radix of x. A different output radix appends a suffix,
		// so radix-2 operands with outputRadix 4 give "GF2ADDTO4" and a radix-4 output wire.
		if (outputRadix < 0 || outputRadix == this.x.getRadix()) {
			// Either "return as is" requested, or the same known
			this.outputRadix = this.x.getRadix();
		} else {
			// Conversion to different radix
			this.outputRadix = outputRadix;
			libName += String.format(libraryNameExt, Integer.toString(outputRadix));
		}
	}

	public Addition(Circuit circuit, String reference, Element x, Element y) {
		this(circuit, reference, x, y, -1);
	}

	@Override
	public String getLibraryName() {
		return libName;
	}

	@Override
	public int getRadix() {
		return outputRadix;
	}

	@Override
	public String getName() {
		return NAME + reference;
	}

	@Override
	public double getLongestDelay(RuntimeLibrary lib) {
		// Addition delay plus maximum worst case delay of both inputs
		return getDelay(lib) + Math.max(x.getLongestDelay(lib), y.getLongestDelay(lib));
	}

	@Override
	public String generateVerilog() {
		return generateVerilog(getRadix(), getLibraryName(), getInstanceName(), getWireName(), x.getWireName() + ", "
				+ y.getWireName());
	}

	@Override
	public void validateCircuitElements(HashSet<String> names, LinkedList<Element> elements) {
		super.validateCircuitElements(names, elements);
		x.validateCircuitElements(names, elements);
		y.validateCircuitElements(names, elements);
	}

	@Override
	public boolean checkUsage(HashSet<String> declarations, HashSet<String> unused) {
		// Both operand wires must already be declared, and using them removes them from the unused
		// set; only after that is this element's own wire declared.
		if (!checkOperandUsage(x, getInstanceName(), declarations, unused))
			return false;
		if (!checkOperandUsage(y, getInstanceName(), declarations, unused))
			return false;

		return super.checkUsage(declarations, unused);
	}
};
