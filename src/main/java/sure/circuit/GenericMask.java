package sure.circuit;

/**
 * Mask for a generic number representation possibly with multiple radices
 */
public class GenericMask {
	protected int mask;
	protected int polarity;
	protected int radix;

	public GenericMask(int radix, int mask, int polarity) {
		this.radix = radix;
		this.mask = mask;
		this.polarity = polarity;
	}

	public int getValue() {
		return mask;
	}

	public int getPolarity() {
		return polarity;
	}

	/**
	 * Transform polarity so that it complies with the mask
	 */
	public void applyMaskToPolarity() {
		int m = mask;
		int i = 1;
		// Walks the mask one digit per step; i is the place value, e.g. radix 3 gives 1, 3, 9.
		while (m > 0) {
			if (m % radix == 0)
				polarity -= polarity/i % radix*i;

			m /= radix;
			i *= radix;
		}
	}

	public GenericMask getOperandMask(int index) {
		int m = 0;
		int n = 0;
		int i = 1;
		// Never ends if index is at least the number of non-zero mask digits; check
		// countOperands() first.
		while (true) {
			// Keeps the digit at its place value, e.g. radix 3, mask 7, i = 3 gives 3.
			m = mask/i % radix*i;
			if (m > 0) {
				if (n == index) {
					// n-th non-zero digit, counted from the least significant one
					return new GenericMask(radix, m, polarity);
				}
				n++;
			}
			i *= radix;
		}
	}

	public boolean contains(GenericMask sub) {
		if (!isCompatible(sub))
			return false;

		int m1 = mask;
		int m2 = sub.mask;
		int p1 = polarity;
		int p2 = sub.polarity;
		while (m1 > 0 && m2 > 0) {
			// If something exists in sub, it must exist identically in this
			if (m2 % radix > 0) {
				if (m1 % radix != m2 % radix)
					return false;

				// Polarity only has to match at the positions that sub uses.
				if (p1 % radix != p2 % radix)
					return false;
			}

			m1 /= radix;
			m2 /= radix;
			p1 /= radix;
			p2 /= radix;
		}
		// Nothing left in sub?
		if (m2 == 0)
			return true;
		else
			return false;
	}

	/**
	 * Count how many input arguments need to be specified by the mask
	 */
	public int countOperands() {
		int m = mask;
		int res = 0;
		while (m > 0) {
			// Check each element of a mask
			int d = m % radix;
			if (d > 0) {
				// Non-zero
				res++;
			}
			m /= radix;
		}
		return res;
	}

	protected boolean isCompatible(GenericMask m) {
		if (radix == m.radix)
			return true;
		return false;
	}
	
	/**
	 * Subtract mask sub from the current one, assuming that this contains quantity sub
	 */
	public GenericMask subtract(GenericMask sub) {
		// Plain integer subtraction, which is only digit-wise when contains(sub) holds, because
		// then no borrow happens.
		return new GenericMask(this.radix, mask - sub.mask, polarity);
	}
	
	public String hashKey() {
		// Radix is left out, so masks with different radices can give the same key.
		return mask + "," + polarity;
	}

}
