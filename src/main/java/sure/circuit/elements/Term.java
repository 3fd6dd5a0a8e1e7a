/*
 * Base for circuit terms: it holds a GenericMask, applies it to polarity on construction, and
 * keeps a referenceIndex that subclasses such as Multiplication use in their names.
 */
package sure.circuit.elements;

import sure.circuit.Circuit;
import sure.circuit.GenericMask;

public abstract class Term extends Element {

	private GenericMask mask;
	
	protected int referenceIndex;
	
	public Term(Circuit circuit, GenericMask mask) {
		super(circuit);
		
		this.mask = mask;
		
		mask.applyMaskToPolarity();
	}
	
	public void assignReferenceIndex(int index) {
		this.referenceIndex = index;
	}

	public GenericMask getMask() {
		return mask;
	}
}
