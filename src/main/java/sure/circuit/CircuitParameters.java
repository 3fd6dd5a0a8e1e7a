/*
 * Accumulates cost metrics of circuit elements and counts non-conversion elements per radix.
 * resetNops must run before countElement or getNopsByRadix, because the per-radix map starts as
 * null.
 */
package sure.circuit;

import java.util.HashMap;

import sure.circuit.elements.ConvertRadix;
import sure.circuit.elements.Element;

public class CircuitParameters {
	public double energy          = 0;
	public double area            = 0;
	public int    switchingWires  = 0;
	public double delay           = 0;
	public int    totalNops       = 0;
	
	private HashMap<Integer, Integer> nopsByRadix = null;
			
	/**
	 * Add parameters of another circuit element
	 */
	public void add(CircuitParameters params) {
		if (params == null)
			return;
		
		energy += params.energy;
		area   += params.area;
		switchingWires  += params.switchingWires;
	}
	
	/**
	 * Clear NOP counter
	 */
	public void resetNops() {
		totalNops  = 0;
		nopsByRadix = new HashMap<Integer, Integer>();
	}
	
	/**
	 * Count a new element for statistics.
	 * @param e the circuit element
	 */
	public void countElement(Element e) {
		// Radix conversions are not counted; every other element adds one to the total and one to
		// the tally for its output radix.
		if (! (e instanceof ConvertRadix)) {
			totalNops++;
			int radix = e.getRadix();
			Integer n = nopsByRadix.get(radix);
			if (n == null)
				n = 1;
			else
				n = n + 1;
			nopsByRadix.put(radix, n);
		}
	}
	
	public String getNopsByRadix() {
		String s = "[";
		for(Integer radix : nopsByRadix.keySet()) {
			if (!s.equals("["))
				s += "; ";
			// For example, two radix-2 elements and one radix-4 element give "[2:2; 4:1]", with
			// entries in the map's iteration order.
			s += String.format("%d:%d", radix, nopsByRadix.get(radix));
		}
		return s + "]";
	}
	
}
