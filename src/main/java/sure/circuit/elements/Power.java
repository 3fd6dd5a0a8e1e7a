package sure.circuit.elements;

import sure.circuit.Circuit;

/**
 * Raises an element to a constant power.
 *
 */
public class Power extends TransformElement {
	
	/**
	 * Library name format:
	 * <li> radix of the operand
	 * <li> power
	 */
	public static final String libraryName = "GF%dPWR%d";

	public static final String PREFIX = "_";	
 
	private int power;

	/**
	 * Returns the existing transform raising the operand to the given power,
	 * or creates a new one.
	 */
	public static Power createTransform(Circuit circuit, Element operand, int power) {
		
		// Returns the cached transform when one with this power already exists on the operand, so
		// identical powers share one element.
		Power transform = (Power) circuit.getTransform(operand, getPrefix(power));
		
		//Create
		if(transform == null) {
			transform = new Power(circuit, operand, power);
		}
		
		return transform;
	}
	
	private static String getPrefix(int power) {
		// Example: power 3 gives "_3".
		return PREFIX + power;
	}
	
	/**
	 * Constructs the power transform of the operand.
	 * @param circuit
	 * @param operand
	 * @param power
	 */
	private Power(Circuit circuit, Element operand, int power) {
		super(circuit, operand, getPrefix(power));
		
		this.power = power;
	}

	@Override
	public String getLibraryName() {
		// Uses the operand's radix, not getRadix(), so the library name keeps the input radix even
		// when the result is binary.
		return String.format(libraryName, operand.getRadix(), power);
	}

	@Override
	public String generateVerilog() {
        return generateVerilog(getRadix(), //radix
                getLibraryName(), //library
				getInstanceName(), //instance name
				getWireName(), //wire name
				operand.getWireName()); //operands
	}
	
	@Override
	public int getRadix() {
		// x^(radix-1) is either 0 or 1, so the result is binary
		if(power == operand.getRadix() - 1) {
			return 2; 
		}
		
		return operand.getRadix();
	}
}
