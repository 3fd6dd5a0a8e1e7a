package sure.circuit.elements;

import java.util.HashSet;
import java.util.LinkedList;

import sure.circuit.Circuit;
import sure.circuit.RuntimeLibrary;

/**
 * Base class for unary transforms of a single operand. Registers the transform with the
 * circuit under its prefix and derives its name from the prefix and the operand name.
 *
 */
public abstract class TransformElement extends Element {
		
	protected Element operand; //unary transform
	protected String prefix;
	
	protected TransformElement(Circuit circuit, Element operand, String prefix) {
		super(circuit);
		
		// Preserve every distinct transform on a single element
		circuit.addTransform(operand, prefix, this);
		
		this.prefix = prefix;
		
		//Target
		this.operand = operand;
	}

	@Override
	public String getName() {
		// Example: prefix "_3" on an operand named "a" gives "_3a".
		return prefix + operand.getName();
	}

	@Override
	public double getLongestDelay(RuntimeLibrary lib) {
		// Delay accumulates along the single operand path.
		return getDelay(lib) + operand.getLongestDelay(lib);
	}

	@Override
	public void validateCircuitElements(HashSet<String> names, LinkedList<Element> elements) {
		super.validateCircuitElements(names, elements);
		operand.validateCircuitElements(names, elements);
	}
	
	@Override
	public boolean checkUsage(HashSet<String> declarations, HashSet<String> unused) {
		if (!checkOperandUsage(operand, getInstanceName(), declarations, unused))
		{
			return false;
		}
		
		return super.checkUsage(declarations, unused);
	}
}
