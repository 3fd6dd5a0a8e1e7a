package sure.circuit;

import java.util.LinkedList;

import sure.circuit.elements.Addition;
import sure.circuit.elements.Constant;
import sure.circuit.elements.ConvertRadix;
import sure.circuit.elements.Element;
import sure.circuit.elements.Inversion;

/** Converts sequence of Elements to binary tree */
public abstract class BinaryTreeBuilder {
	
	/**
	 * Slot i holds a subtree built from 2^i pushed elements, or null. Pushing works like binary
	 * counting, which keeps tree depth logarithmic.
	 */
	private LinkedList<Element> tree = new LinkedList<Element>();
	/** Index of the function (output) being built */
	protected int functionIndex;
	/** Unique number suffix for new elements */
	protected int nextReferenceIndex = 0;
	protected Circuit circuit;
	
	public BinaryTreeBuilder(Circuit circuit, int functionIndex) {
		this.circuit = circuit;
		this.functionIndex = functionIndex;
	}
	
	private Element getTreeElement(int index) {
		if(index>=tree.size())
			return null;
		else
			return tree.get(index);
	}
	
	private void setTreeElement(int index, Element el) {
		if(index>=tree.size()) {
			tree.addLast(el);
		} else
			tree.set(index, el);
	}
	
	public void push(Element el) {
		int i=0;
		while(true) {
			Element e = getTreeElement(i);
			if(e==null) {
				setTreeElement(i, el);
				return;
			}
			// Combining with an occupied slot carries upward, like incrementing a binary number.
			// For example, after 3 pushes slots 0 and 1 are filled; the 4th push merges all of
			// them into slot 2.
			el = createTreeElement(e, el);
			tree.set(i, null);
			i++;
		}
	}
	
	/** Pushes all uncombined elements together and returns final element */
	public Element finalise() {
		Element fe = null;
		// Leftover subtrees are folded from the smallest slot to the largest. A null result means
		// nothing was pushed.
		for(int i=0;i<tree.size();i++) {
			Element ei = tree.get(i);
			if(fe == null) {
				fe = ei;
			} else {
				if(ei != null)
					fe = createTreeElement(fe, ei);
			}
		}
		return fe;
	}
	
	/** Method to override. Returns element combining the two specified elements */
	public abstract Element createTreeElement(Element x, Element y);
	
	/** Implements BinaryTreeBuilder using elements of default radix */
	public static class Regular extends BinaryTreeBuilder {
		public Regular(Circuit circuit, int functionIndex) {
			super(circuit, functionIndex);
		}

		@Override
		public Element createTreeElement(Element x, Element y) {
			// Constants are swapped into y, so only y needs checking. A zero constant leaves x
			// unchanged, and any other value becomes a transform of x rather than an addition.
			if(x instanceof Constant) {
				Element e = y;
				y = x;
				x = e;
			}
			// Binary addition holds in characteristic 2 only: elsewhere, as 1 + 1 = 2 in GF(3), a
			// binary x is first converted to the function radix.
			if(x.getRadix() == 2 && (y instanceof Constant || y.getRadix() == 2) && circuit.getConfig().functionGF.getPrime() != 2)
				x = ConvertRadix.createTransform(circuit, x, circuit.getConfig().functionRadix);
			if(y instanceof Constant) {
				Constant c = (Constant)y;
				if(c.getValue() > 0)
					return Inversion.createTransform(circuit, x, c);
				else
					return x;
			} else {
				return new Addition(circuit, functionIndex + "_" + nextReferenceIndex++, x, y);
			}
		}
	}
	
	/** Implements BinaryTreeBuilder using elements of the given output radix */
	public static class RadixMapped extends BinaryTreeBuilder {
		private int outputRadix;
		public RadixMapped(Circuit circuit, int functionIndex, int outputRadix) {
			super(circuit, functionIndex);
			this.outputRadix = outputRadix;
		}

		@Override
		public Element createTreeElement(Element x, Element y) {
			if(x instanceof Constant) {
				Element e = y;
				y = x;
				x = e;
			}
			if(y instanceof Constant) {
				Constant c = (Constant)y;
				if(c.getValue() > 0)
					return Inversion.createTransform(circuit, x, c, outputRadix);
				else
					return x;
			} else {
				// Same as Regular, but every combining element carries the given output radix.
				return new Addition(circuit, functionIndex + "_" + nextReferenceIndex++, x, y, outputRadix);
			}
		}
	}
	
}
