package sure.circuit.elements;

import sure.circuit.Circuit;

/**
 * Inversion element: constant addition.
 *
 */
public class Inversion extends TransformElement {
	public static final String libraryName = "GF%dADD%s";
	public static final String libraryNameExt = "TO%s";
	public static final String PREFIX = "i";
	private int outputRadix;
	private String libName;

	public static Inversion createTransform(Circuit circuit, Element operand, Constant constant) {
		return createTransform(circuit, operand, constant, -1);
	}

	public static Inversion createTransform(Circuit circuit, Element operand, Constant constant, int outputRadix) {
		// The operand is first widened to the radix of the constant, so the key and library name
		// use the widened operand.
		if (operand.getRadix() < constant.getRadix()) {
			// Polarity of a given radix requires conversion of operand to a larger radix
			operand = ConvertRadix.createTransform(circuit, operand, constant.getRadix());
		}
		Inversion t = (Inversion)circuit.getTransform(operand, getPrefix(constant, operand, outputRadix));
		if (t == null)
			t = new Inversion(circuit, operand, constant, outputRadix);

		return t;
	}

	private static String getPrefix(Constant constant, Element operand, int outputRadix) {
		// A conversion to another radix is a transform of its own, e.g. i1TO2 beside i1.
		if (outputRadix < 0 || outputRadix == operand.getRadix())
			return PREFIX + constant.getName();
		return PREFIX + constant.getName() + String.format(libraryNameExt, Integer.toString(outputRadix));
	}

	private Inversion(Circuit circuit, Element operand, Constant constant, int outputRadix) {
		super(circuit, operand, getPrefix(constant, operand, outputRadix));
		// e.g. operand radix 4 with constant name c gives GF4ADDc.
		libName = String.format(libraryName, operand.getRadix(), constant.getName());
		if (outputRadix < 0 || outputRadix == operand.getRadix()) {
			// Either "return as is" requested, or the same known
			this.outputRadix = operand.getRadix();
		} else {
			// Conversion to different radix
			this.outputRadix = outputRadix;
			libName += String.format(libraryNameExt, Integer.toString(outputRadix));
		}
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
	public String generateVerilog() {
		return generateVerilog(getRadix(), getLibraryName(), getInstanceName(), getWireName(), operand.getWireName());
	}
};
