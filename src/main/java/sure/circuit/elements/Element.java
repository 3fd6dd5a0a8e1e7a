package sure.circuit.elements;

import java.util.HashSet;
import java.util.LinkedList;

import sure.circuit.Circuit;
import sure.circuit.CircuitParameters;
import sure.circuit.RuntimeLibrary;

/**
 * Abstract circuit element
 */
public abstract class Element {
	public static final String WIRE_PREFIX = "w";
	public static final String INSTANCE_PREFIX = "i";

	/**
	 * The radix of the output wire of this element
	 * @return Output radix
	 */
	public abstract int getRadix();

	/**
	 * Verilog library name
	 * @return Library name, used in the generateVerilog() method
	 */
	public abstract String getLibraryName();

	/**
	 * Element name, used in Verilog
	 * @return element name that is used to derive the wire name and intermediate results
	 */
	public abstract String getName();

	/**
	 * Instantiate this element in Verilog, listing wires for all its connections
	 * @return verilog statement
	 */
	public abstract String generateVerilog();

	/**
	 * Calculate the longest delay among all possible paths leading to this element from all inputs.
	 * @param lib Run-time library
	 * @return The longest delay that is achievable in this design
	 */
	public abstract double getLongestDelay(RuntimeLibrary lib);

	/**
	 * Check the circuit element for consistency.
	 * Remove duplicates from the circuit.
	 * @param names the set of the instance names that are declared in the circuit
	 * @param elements the list of all instances
	 */
	public void validateCircuitElements(HashSet<String> names, LinkedList<Element> elements) {
		String name = getInstanceName();
		// A shared element that is met again is moved to the front of the list, which puts it
		// before every element that reached it.
		if (names.contains(name)) {
			// Already listed: remove it before re-adding at the front
			elements.remove(this);
		} else
			names.add(name);
		elements.addFirst(this);
	}

	/**
	 * Check wire usage rules in the described circuit.
	 * 1. No component shall have a sink that does not have a source.
	 * 2. Each sink shall be used at least once.
	 * @param declarations the list of all declared wires (sinks and intermediate results)
	 * @param unused the list of wires that have not been used
	 * @return whether the wire usage is valid
	 */
	public boolean checkUsage(HashSet<String> declarations, HashSet<String> unused) {
		String wire = getWireName();
		if (declarations.contains(wire)) {
			// Wire redeclaration not allowed
			System.err.println("Wire redeclaration: " + wire);
			return false;
		}
		declarations.add(wire);
		// A wire without an output is marked unused until an operand check removes it.
		if (output == null) {
			// Wire-out
			unused.add(wire);
		}
		return true;
	}

	/**
	 * Collect the circuit parameters of the element in the current runtime library
	 * @param lib Runtime library
	 * @return CircuitParameters describing this element
	 */
	public CircuitParameters getParameters(RuntimeLibrary lib) {
		return lib.getComponentParameters(getLibraryName());
	}

	protected double getDelay(RuntimeLibrary lib) {
		CircuitParameters params = getParameters(lib);
		// A component missing from the library counts as zero delay.
		if (params == null)
			return 0;
		else
			return params.delay;
	}

	/**
	 * Unique Verilog identifier of the wire that this element is
	 * @return wire name
	 */
	public String getWireName() {
		// An element that drives a circuit output takes the name of that output wire.
		if (output != null)
			return output.getName();
		else
			return WIRE_PREFIX + getName();
	}

	/**
	 * Instance name
	 * @return Unique Verilog identifier of the instance that represents the circuit element
	 */
	public String getInstanceName() {
		return INSTANCE_PREFIX + getName();
	}

	public Element(Circuit circuit) {
		;
	}

	/**
	 * This method should only be called by the containing circuit that is responsible for setting the output
	 * @param output Output wire specification
	 */
	public void setOutput(Output output) {
		this.output = output;
	}

	/**
	 * Generate Verilog expression for the output wire of this element
	 *
	 * @param bitLength the length of the wire in bits
	 * @param libraryName the name of the Verilog library element that describes the instance
	 * @param instanceName unique identifier of the module instance
	 * @param wireName the name of the output wire of this instance that needs to be declared, if it is not in the output list
	 * @param arguments the argument list of the instance
	 * @return statement that completes the action
	 */
	protected static String generateVerilog(int bitLength, String libraryName, String instanceName, String wireName,
			String arguments) {
		String wireDef = "";
		if (!Output.isOutputName(wireName)) {
			// Intermediate wire
			wireDef = String.format("wire[%d:0] %s; ", bitLength - 1, wireName);
		}

		return wireDef + String.format("%s %s(%s, %s);\n", libraryName, instanceName, wireName, arguments);
	}

	/**
	 * Check that the operand's wire is declared and mark it as used
	 *
	 * @param operand Operand: Element object with a usable wire (forward declaration is OK)
	 * @param usedBy the instance that uses the wire
	 * @param declarations Wire declaration list
	 * @param unused Unconnected wires
	 * @return Validation result
	 */
	protected static boolean checkOperandUsage(Element operand, String usedBy, HashSet<String> declarations,
			HashSet<String> unused) {
		String opWire = operand.getWireName();
		// The operand must already be declared, so checkUsage has to visit elements in dependency
		// order.
		if (!declarations.contains(opWire)) {
			// Operand not defined
			System.err.println("Undeclared wire in use: " + opWire + ", used by " + usedBy);
			return false;
		}
		unused.remove(opWire);

		return true;
	}

	protected Output output = null;
}
