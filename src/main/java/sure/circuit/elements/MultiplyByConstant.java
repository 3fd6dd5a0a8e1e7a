package sure.circuit.elements;

import sure.circuit.Circuit;

/**
 * Multiplication of an element by a constant.
 *
 */
public class MultiplyByConstant extends TransformElement {
	
	/**
	 * Library name format: radix of the operand followed by the name of the constant.
	 */
	public static final String libraryName = "GF%dMUL%s";

	public static final String PREFIX = "t"; // builds transform-element name
	
	private Constant constant;
	
	/**
	 * Returns the existing transform multiplying the operand by the given constant,
	 * or creates a new one. The operand is first converted to the radix of the constant
	 * if its own radix is lower.
	 * @param circuit
	 * @param operand
	 * @param coefficient
	 * @return
	 */
	public static MultiplyByConstant createTransform(Circuit circuit, Element operand, int coefficient) {		
		// The constant's radix decides whether the operand is converted before lookup.
		Constant multiplier = new Constant(circuit, coefficient);
		
		// Raise the operand's radix to the constant's radix if it is lower
		if(operand.getRadix() < multiplier.getRadix()) {
			//conv*(operand)
			operand = ConvertRadix.createTransform(circuit, operand, multiplier.getRadix());
		}
		
		// Lookup this transform
		MultiplyByConstant transform = (MultiplyByConstant) circuit.getTransform(operand, getPrefix(multiplier));
		
		//Create
		if(transform == null) {
			// The constructor registers the new transform with the circuit, so a later call with
			// the same operand and constant returns this instance.
			transform = new MultiplyByConstant(circuit, operand, multiplier);
		}
		
		return transform;
	}
	
	private static String getPrefix(Constant multiplier) {
		// The prefix combines the fixed prefix with the constant's name, so each distinct constant
		// gets its own transform slot on an operand.
		return PREFIX + multiplier.getName();
	}
	
	/**
	 * Constructs the multiplication of the operand by the constant.
	 * @param circuit
	 * @param multiplicand
	 * @param multiplier
	 */
	private MultiplyByConstant(Circuit circuit, Element multiplicand, Constant multiplier) {
		super(circuit, multiplicand, getPrefix(multiplier));
		
		this.constant = multiplier;
	}

	@Override
	public String getLibraryName() {
		// Example: operand radix 4 gives "GF4MUL" followed by the constant's name.
		return String.format(libraryName, getRadix(), constant.getName());
	}

	@Override
	public int getRadix() {
		return operand.getRadix();
	}

	@Override
	public String generateVerilog() {
        return generateVerilog(getRadix(), //radix
                getLibraryName(), //library
				getInstanceName(), //instance name
				getWireName(), //wire name
				operand.getWireName()); //operands
	}
}
