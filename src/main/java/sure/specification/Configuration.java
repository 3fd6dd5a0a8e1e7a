package sure.specification;

import sure.circuit.RuntimeLibrary;
import sure.gfmath.GaloisField;

public class Configuration {
	/**
	 * -1 searches all polarities; a nonnegative value fixes a single one.
	 */
	public int polarity = -1;
	public RuntimeLibrary library = null;
	
	// Radix of the function arguments
	public int argumentRadix = 2;
	
	// Radix of the function values
	public int functionRadix = 4;
	
	// Radix at component interfaces, -1 when unset
	public int interfaceRadix = -1;
	
	public String name = null;
	
	/**
	 * Both fields are filled from the radices by the Specification constructor.
	 */
	public GaloisField argumentGF = null;
	public GaloisField functionGF = null;
}
