package sure.circuit.elements;

import sure.circuit.Circuit;
import sure.circuit.RuntimeLibrary;

/**
 * Digit circuit element: input to be set at runtime
 *
 */
public class Input extends Element {
	public static final String NAME = "x";
	private int radix;
	private String name;
	private Integer number;
	
	/* exposed properties of the module */
	private int portRadix;
	private String portName;

	/*
	 * Private fields used for generation of wrappers for actual Verilog circuit descriptions
	 */

	/**
	 * Index of the generic input
	 */
	private int index;
	
	/**
	 * Polynomial order
	 */
	private int d;

	public static class Comparator implements java.util.Comparator<Input> {
		public int compare(Input in1, Input in2) {
			// Orders inputs by index.
			return in1.compareTo(in2);
		}
	}
	;

	public Input(Circuit circuit, int radix, int index, int d) {
		super(circuit);
		this.index = index;
		this.d = d;

		this.radix = radix;
		name = getName(index);
		// number is boxed so that compareTo can use Integer.compareTo.
		number = index;
		portRadix = radix;
		portName = getName(index);
	}

	@Override
	public String generateVerilog() {
		if (output != null)
			return new StringBuilder("assign ").append(super.getWireName()).append(" = ").append(name).append(";\n")
					.toString();
		else
			return "";
	}

	@Override
	public String getLibraryName() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * An input has no instance, so its instance name is its bare port name.
	 */
	@Override
	public String getInstanceName() {
		return name;
	}

	public String getPortName() {
		return portName;
	}

	@Override
	public String getWireName() {
		// Without an output, the wire is the port name itself, with no w prefix.
		if (output != null)
			return super.getWireName();
		else
			return name;
	}

	@Override
	public double getLongestDelay(RuntimeLibrary lib) {
		return 0;
	}

	@Override
	public int getRadix() {
		return radix;
	}

	public int getPortRadix() {
		return portRadix;
	}

	public int compareTo(Input in) {
		return number.compareTo(in.number);
	}

	/**
	 * Ports that this element occupies.
	 */
	public String listPorts() {
		if (radix == portRadix)
			return portName;
		else if (portRadix == 2) {
			// Radix differs from a radix-2 port: both binary halves of this index, e.g. x31, x32.
			return getName(index) + 1 + ", " + getName(index) + 2;
		} else {
			if (d == 1)
				return portName;
			else
				// polynomial: unfeasible
				return null;
		}
	}

	/**
	 * Wires that this element occupies
	 */
	public String listWires() {
		if (radix == portRadix)
			return portName;
		else if (radix == 4) {
			// Single variable
			return name;
		} else {
			// bits
			if (d == 1)
				return getName(index) + 1 + ", " + getName(index) + 2;
			else
				// Polynomial: unfeasible
				return null;
		}
	}

	/**
	 * Generate conversion wires
	 */
	public String generateConverterVerilog() {
		if (radix == portRadix) {
			return "";
		}
		// Null when the radices differ; callers must handle null.
		return null;
	}

	public static String getName(int index) {
		return NAME + index;
	}
}
