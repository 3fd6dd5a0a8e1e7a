/*
 * Turns the lowest non-zero digit of a mask into an operand: a circuit input, optionally inverted
 * by a polarity constant and then raised to a power. Wire, name, radix, output and delay queries
 * all pass through to that operand, so the argument itself emits no Verilog.
 */
package sure.circuit.elements;

import java.util.HashSet;
import java.util.LinkedList;

import sure.circuit.BinaryMask;
import sure.circuit.Circuit;
import sure.circuit.GenericMask;
import sure.circuit.RuntimeLibrary;

/**
 * Input operand with power and polarity factors
 *
 */
public class Argument extends Term {
	private Element operand;

	public Argument(Circuit circuit, GenericMask mask) {
		super(circuit, mask);
		// Both loops below require the mask to have a non-zero digit; i ends up as that digit's
		// position and becomes the input index.
		int m = mask.getValue();
		int polarity = mask.getPolarity();
		int m2 = 0;
		int radix = 0;
		int i = 0;
		if (mask instanceof BinaryMask) {
			radix = ((BinaryMask)mask).getRadixNumber();

			while (true) {
				m2 = m & 0x03; // use 2 lowest bits

				if (m2 > 0) {
					m &= 3; // use 2 lowest bits only
					// radix is shifted once per bit pair, so its low bit is the bit of
					// getRadixNumber() that matches the current pair.
					if (circuit.getConfig().argumentRadix < 0 && (radix & 1) == 0 || circuit.getConfig().argumentRadix == 4) {
						// Both bits form a single radix-4 digit
						polarity &= 3;
						radix = 4;
					} else {
						// In radix 2 the polarity reduces to 0 or 1: mask 2 with polarity 2 gives
						// (2 & 2)/2 = 1.
						polarity = (polarity & m)/m;
						radix = 2;
					}
					break;
				}
				m >>= 2;
				polarity >>= 2;
				radix >>= 1;
				i++;
			}

		} else {
			radix = circuit.getConfig().argumentRadix;
			while (true) {
				// Example in radix 3: mask 6 (digits 2,0) with polarity 3 skips the zero digit and
				// stops at i = 1, with m = 2 and polarity 1.
				if (m % radix > 0) {
					m %= radix;
					polarity %= radix;
					break;
				}
				m /= radix;
				polarity /= radix;
				i++;
			}
		}

		// Input
		operand = circuit.getInput(radix, i, m);

		// Polarity
		if (polarity > 0) {
			Constant c = new Constant(circuit, polarity);
			operand = Inversion.createTransform(circuit, operand, c);
		}

		// Power
		if (radix > 2 && m > 1) {
			operand = Power.createTransform(circuit, operand, m);
		}
	}

	@Override
	public String generateVerilog() {
		return "";
	}

	@Override
	public String getLibraryName() {
		return null;
	}

	@Override
	public String getWireName() {
		return operand.getWireName();
	}

	@Override
	public void setOutput(Output output) {
		operand.setOutput(output);
	}

	@Override
	public String getName() {
		return operand.getName();
	}

	@Override
	public int getRadix() {
		return operand.getRadix();
	}

	@Override
	public double getLongestDelay(RuntimeLibrary lib) {
		return operand.getLongestDelay(lib);
	}

	@Override
	public void validateCircuitElements(HashSet<String> names, LinkedList<Element> elements) {
		super.validateCircuitElements(names, elements);
		operand.validateCircuitElements(names, elements);
	}

	@Override
	public boolean checkUsage(HashSet<String> declarations, HashSet<String> unused) {
		// Wires are not used in this element, since it only passes on its operand
		return true;
	}
}
