package sure.circuit.elements;

import java.util.HashSet;
import java.util.LinkedList;

import sure.circuit.Circuit;
import sure.circuit.GenericMask;
import sure.circuit.RuntimeLibrary;

/**
 * Multiplication of two elements. Operands of different radices are ordered so that
 * the operand with the larger radix comes first.
 *
 */
public class Multiplication extends Term {
	
	public static final String libraryName = "GF%sMUL";

	public static final String NAME = "_t";
	
	private Element x;
	private Element y;	
	
	private String radixName;
	
	public Multiplication(Circuit circuit, GenericMask mask, Element x, Element y) {
		super(circuit, mask);
		
		// Operand with the larger radix always becomes x
		if(x.getRadix() != y.getRadix())
		{
			if(x.getRadix() < y.getRadix())
			{
				this.x = y;
				this.y = x;
			}
			else
			{
				this.x = x;
				this.y = y;
			}
			
			// Smaller radix followed by larger radix, e.g. radices 2 and 4 -> GF24MUL
			radixName = this.y.getRadix() + Integer.toString(this.x.getRadix());
		}
		else
		{
			this.x = x;
			this.y = y;			
			radixName = Integer.toString(this.x.getRadix());
		}
	}

	@Override
	public String generateVerilog() {
        // The radix passed is x's radix, which after the constructor ordering is the larger of the
        // two.
        return generateVerilog(getRadix(), //radix
                getLibraryName(), //library
				getInstanceName(), //instance name
				getWireName(), //wire name
				x.getWireName() + ", " + y.getWireName()); //operands
	}

	@Override
	public String getName() {
		return NAME + referenceIndex;
	}

	@Override
	public String getLibraryName() {
		// Fills the radix part of the name, e.g. radices 4 and 4 give GF4MUL, radices 2 and 4 give
		// GF24MUL.
		return String.format(libraryName, radixName);
	}

	@Override
	public int getRadix() {
		return x.getRadix();
	}

	@Override
	public double getLongestDelay(RuntimeLibrary lib) {
		// The delay is this element's own delay plus the slower of the two operand paths, since
		// both inputs must settle first.
		return getDelay(lib) + Math.max(x.getLongestDelay(lib), y.getLongestDelay(lib));
	}

	@Override
	public void validateCircuitElements(HashSet<String> names, LinkedList<Element> elements) {
		// Validates this element first, then recurses into both operands so the whole subtree is
		// registered.
		super.validateCircuitElements(names, elements);
		x.validateCircuitElements(names, elements);
		y.validateCircuitElements(names, elements);
	}

	@Override
	public boolean checkUsage(HashSet<String> declarations, HashSet<String> unused)
	{
		// Stops at the first operand that fails the check, so y is not checked once x fails.
		if (!checkOperandUsage(x, getInstanceName(), declarations, unused))
		{
			return false;
		}
	
		if (!checkOperandUsage(y, getInstanceName(), declarations, unused))
		{
			return false;
		}
		
		return super.checkUsage(declarations, unused);
	}

}
