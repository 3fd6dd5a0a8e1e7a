package sure.circuit;

/** Defines GenericMask for binary radixes. It is possible to use number of different radixes for each signal */
public class BinaryMask extends GenericMask {
	/** Bit per two-bit group of the mask: 0 - the group is one operand, 1 - each bit of the group is a separate operand */
	protected int radixNumber;

	public BinaryMask(int mask, int polarity, int radixNumber) {
		super(2, mask, polarity);
		this.radixNumber = radixNumber;
	}

	/** Returns radix flags of each value */
	public int getRadixNumber() {
		return radixNumber;
	}

	@Override
	public void applyMaskToPolarity() {
		// Each signal owns two mask and polarity bits and one radix bit. Any group with no mask
		// bits set has its polarity and radix bits cleared. For example, mask 0b1100 clears
		// polarity bits 0..1 and radix bit 0.
		int m = mask;
		int pairMask = 3;
		int radixBit = 1;
		while(pairMask != 0) {
			if((m & 3) == 0) {
				polarity &= ~pairMask;
				radixNumber &= ~radixBit;
			}
			m >>= 2;
			pairMask <<= 2;
			radixBit <<= 1;
		}
	}

	@Override
	public GenericMask getOperandMask(int index) {
		int m = 0;
		int n = 0;
		int r = radixNumber;
		int lowMask = 1;
		int highMask = 2;
		while(true) {
			if((r & 1) == 0) {
				m = mask & (lowMask+highMask);
				if(m > 0) {
					if(n == index)
						return new BinaryMask(m, polarity, radixNumber);
					else
						n++;
				}
			} else {
				m = mask & lowMask;
				if(m > 0) {
					if(n == index)
						return new BinaryMask(m, polarity, radixNumber);
					else
						n++;
				}
				m = mask & highMask;
				if(m > 0) {
					if(n == index)
						return new BinaryMask(m, polarity, radixNumber);
					else
						n++;
				}
			}
			lowMask <<= 2;
			highMask <<= 2;
			r >>= 1;
		}
	}

	@Override
	public int countOperands() {
		int m = mask;
		int r = radixNumber;
		int res = 0;
		while(m>0) {
			int d = m & 3;
			if((r & 1) == 0) {
				if(d>0)
					res++;
			} else {
				if(d == 3)
					res += 2;
				else if(d > 0)
					res++;
			}
			m >>= 2;
			r >>= 1;
		}
		return res;
	}

	@Override
	public boolean contains(GenericMask gsub) {
		if(!isCompatible(gsub))
			return false;
		BinaryMask sub = (BinaryMask)gsub;
		int m1 = mask;
		int m2 = sub.mask;
		int p1 = polarity;
		int p2 = sub.polarity;
		int r1 = radixNumber;
		int r2 = sub.radixNumber;
		// Only groups where sub has mask bits are checked. Matching requires the same radix mode
		// and identical mask and polarity bits in every operand sub uses.
		while(m1 > 0 && m2 > 0) {
			if((m2 & 3) > 0) {
				// Both groups are single operands
				if((r1&1) == 0 && ((r2&1) == 0)) {
					if((m1 & 3) != (m2 & 3))
						return false;
					if((p1 & 3) != (p2 & 3))
						return false;
				// Both groups are split into separate bits
				} else if((r1&1) == 1 && ((r2&1) == 1)) {
					if((m2 & 1) > 0) {
						if((m1 & 1) != (m2 & 1))
							return false;
						if((p1 & 1) != (p2 & 1))
							return false;
					}
					if((m2 & 2) > 0) {
						if((m1 & 2) != (m2 & 2))
							return false;
						if((p1 & 2) != (p2 & 2))
							return false;
					}
				} else {
					return false;
				}
			}
			m1 >>= 2;
			m2 >>= 2;
			p1 >>= 2;
			p2 >>= 2;
			r1 >>= 1;
			r2 >>= 1;
		}
		// If sub still has bits left after this mask ran out, those operands are not contained.
		if(m2 == 0)
			return true;
		else
			return false;
	}

	@Override
	public GenericMask subtract(GenericMask sub) {
		// Plain subtraction only equals removing bits when sub's bits are a subset of mask, as
		// contains() confirms before callers use it.
		return new BinaryMask(mask-sub.mask, polarity, radixNumber);
	}

	@Override
	protected boolean isCompatible(GenericMask m) {
		return (m instanceof BinaryMask);
	}

}
