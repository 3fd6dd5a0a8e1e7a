package sure.circuit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import sure.circuit.elements.Argument;
import sure.circuit.elements.Constant;
import sure.circuit.elements.Element;
import sure.circuit.elements.Input;
import sure.circuit.elements.Multiplication;
import sure.circuit.elements.MultiplyByConstant;
import sure.circuit.elements.Output;
import sure.circuit.elements.Term;
import sure.circuit.elements.TransformElement;
import sure.gfmath.GaloisField;
import sure.specification.Configuration;

/** Holds circuit being synthesized. 
 *  Provides static method optimise(...) to automatically 
 *  synthesize optimal implementation for single modulo-2 sum. */
public class Circuit {	
	
	/////////////////////////////////////////////////////////
	// ~~~~~~~~~~~~~~~~~~ Class members ~~~~~~~~~~~~~~~~~~~
	/////////////////////////////////////////////////////////
	
	/** Configuration object */
	private Configuration config;
	
	/** Index for new element references so there would not be collisions with the same name */
	private int nextReferenceIndex = 0;
	
	/** Element parameter cache */
	private CircuitParameters parametersCache = null;
	/** Current value of cost function */
	private double cost = 0.0;
	
	/** Elements hash indexed for quick reuse */
	private HashMap<String, Term> termHash = new HashMap<String, Term>();
	/** List of all Terms */
	private LinkedList<Term> terms = new LinkedList<Term>();
	
	/** Output Elements */
	private LinkedList<Output> outputs = new LinkedList<Output>();
	
	/** Input Elements */
	private HashMap<String, Input> inputs = new HashMap<String, Input>();
	
	/** List of all Elements */
	private LinkedList<Element> elements = new LinkedList<Element>();
	
	/** Hash of all TransformElements */
	private HashMap<String, TransformElement> transforms = new HashMap<String, TransformElement>();
			
	/** Timestamp of creation */
	public String timestamp = "";
	
	/////////////////////////////////////////////////////////
	// ~~~~~~~~~~~~~~~~~~~ Constructor ~~~~~~~~~~~~~~~~~~~~
	/////////////////////////////////////////////////////////

	public Circuit(Configuration config) {
		this.config = config;
	}
	
	/////////////////////////////////////////////////////////
	// ~~~~~~~~~~~~~~~ Utility functions ~~~~~~~~~~~~~~~~~~~
	/////////////////////////////////////////////////////////
	
	public Configuration getConfig() {
		return config;
	}
	
	/** Returns GaloisField object used to decompose signals of given radix */
	public GaloisField getGFByRadix(int radix) {
		// Radixes configured for arguments or functions use the GF already held in the
		// configuration. Any other radix is looked up through GaloisField.get.
		if(radix == config.argumentRadix)
			return config.argumentGF;
		else if(radix == config.functionRadix)
			return config.functionGF;
		else
			return GaloisField.get(radix);
	}
	
	public int getPortRadix(int radix) {
		// A negative interfaceRadix means no port radix was forced, so each signal keeps its own
		// radix.
		if(config.interfaceRadix < 0)
			return radix;
		else
			return config.interfaceRadix;
	}
	
	/** Adds Term to list
	 * @param t new Term
	 * @return already existing Term with the same mask, or t if it was added
	 */
	public Term pushTerm(Term t) {
		// Terms are deduplicated by mask hash key, so equal masks share one element. Only new
		// terms consume a reference index.
		if(termHash.containsKey(t.getMask().hashKey()))
			return termHash.get(t.getMask().hashKey());
		t.assignReferenceIndex(nextReferenceIndex++);
		termHash.put(t.getMask().hashKey(), t);
		// Terms are added at the front, so optimiseTerm's search tries the most recently built
		// terms first.
		terms.addFirst(t);
		return t;
	}
	
	/** Returns shallow copy of this object */
	@Override
	public Circuit clone() {
		// The cloned circuit gets new collections holding the same element objects. The elements
		// list is not copied because optimise rebuilds it.
		Circuit dest = new Circuit(this.config);
		dest.nextReferenceIndex = this.nextReferenceIndex;
		
		dest.termHash.putAll(this.termHash);
		dest.terms.addAll(this.terms);
		dest.outputs.addAll(this.outputs);
		dest.inputs.putAll(this.inputs);
		
		dest.transforms.putAll(this.transforms);
		
		return dest;
	}
	
	/** Returns (and creates if necessary) input element by its name
	 *  @param radix radix of input signal
	 *  @param index number in specification file
	 *  @param d polarity of bit with index 0 of given signal (possible values: 0..radix-1)
	 *  @return requested Input element (either created or existing)
	 */
	public Input getInput(int radix, int index, int d) {
		// Inputs are keyed by name derived from index only. When an input already exists, radix
		// and d from later calls are ignored.
		String name = Input.getName(index);
		Input in = inputs.get(name);
		if(in == null) {
			in = new Input(this, radix, index, d);
			inputs.put(name, in);
		}
		return in;
	}
	
	/** Returns TransformElement specified by prefix and initial argument 
	 * @param operand an Element used as base
	 * @param prefix classifier string
	 * @return already created TransformElement if exist */
	public TransformElement getTransform(Element operand, String prefix) {
		return transforms.get(prefix + operand.getName());
	}
	
	/** Adds TransformElement to hash with given prefix and using supplied element as base 
	 * @param operand an Element used as base
	 * @param prefix classifier string
	 * @param t TransformElement, which will be added to hash */
	public void addTransform(Element operand, String prefix, TransformElement t) {
		transforms.put(prefix + operand.getName(), t);
	}
	

	
	/////////////////////////////////////////////////////////
	// ~~~~~~~ Cost/parameters computation functions ~~~~~~~
	/////////////////////////////////////////////////////////
	
	public CircuitParameters getCircuitParameters() {
		return parametersCache;
	}
	
	/** Gathers circuit parameters from all circuit elements, caches them, and returns CircuitParameters object */
	public CircuitParameters getCircuitParameters(RuntimeLibrary lib) {
		parametersCache = new CircuitParameters();
		if(lib == null)
			return parametersCache;
		
		parametersCache.resetNops();
		for(Element e: elements) {
			CircuitParameters params = e.getParameters(lib);
			if(params == null)
				continue;
			parametersCache.add(params);
			parametersCache.countElement(e);
		}

		double maxDelay = 0;
		for(Output output: outputs) {
			double delay = output.getElement().getLongestDelay(lib);
			if(delay > maxDelay)
				maxDelay = delay;
		}
		parametersCache.delay = maxDelay;
		
		return parametersCache;
	}
	
	public double getCost() {
		return cost;
	}
	
	/** Caches circuit parameters and returns cost function */
	public double getCost(RuntimeLibrary lib) {
		if(lib == null)
			return 0;
		getCircuitParameters(lib);
		cost = lib.getCost(parametersCache);
		return cost;
	}
	
	
	/////////////////////////////////////////////////////////
	// ~~~~~~~~~~~~ Generation of circuit code ~~~~~~~~~~~~~
	/////////////////////////////////////////////////////////
	
	/** Outputs Verilog definition of circuit */
	public void printVerilog(PrintStream out) {
		if(timestamp != null)
			out.println(timestamp);
		out.println("/*\nThe circuit implements following () Reed-Muller expansions:");
		int i = 0;
		
		// Coefficients are printed using the GF of the larger of the argument and function
		// radixes.
		GaloisField gfCalc = (config.functionRadix < config.argumentRadix) ? config.argumentGF : config.functionGF;
		
		for(Output output: outputs) {
			out.print("F" + i + ": k=" + output.polarity + ", a=[");
			for(int x: output.a)
				out.print(gfCalc.elementToString(x));
			out.println("]");
			i++;
		}
		out.println("*/\n");
		if(parametersCache != null) {
			out.println("/*\nPhysical characteristics (statistically estimated):");
			out.println("Total Switching energy of gates*: " + parametersCache.energy);
			out.println("Total area of gates: " + parametersCache.area);
			out.println("Longest delay: " + parametersCache.delay);
			out.println("Total switching activity of wires*: " + parametersCache.switchingWires);
			out.println("Total number of operations: " + parametersCache.totalNops);
			out.println("Operations by radix: " + parametersCache.getNopsByRadix());
			out.println("(cost = " + cost + ")");
			
			out.println("* - maximum value for non-balanced encodings\n*/\n");
		}
		
		// Copy and sort Input array
		Input[] sortedInputs = new Input[inputs.size()];
		// Inputs are sorted so that port order in the generated module does not depend on HashMap
		// iteration order.
		sortedInputs = inputs.values().toArray(sortedInputs);
		Arrays.sort(sortedInputs, new Input.Comparator());
		
		// declare module
		out.print("module " + config.name + "(");
		
		boolean f = false;
		// f tracks whether a port was already printed, so commas go only between entries. Outputs
		// are listed before inputs.
		for(Output output: outputs) {
			String pList = output.listPorts();
			if(pList != null) {
				if(f)
					out.print(", "); else f = true;
				out.print(pList);
			}
		}
		for(Input input: sortedInputs) {
			String pList = input.listPorts();
			if(pList != null) {
				if(f)
					out.print(", "); else f = true;
				out.print(pList);
			}
		}
		out.println(");");
		// declare input wires
		for(Input input: sortedInputs) {
			String wList = input.listWires();
			if(wList != null) {
				out.println("input[" + (input.getPortRadix()-1) + ":0] " + input.listPorts() + "; " + input.generateConverterVerilog());
			}
		}
		// declare output wires
		for(Output output: outputs) {
			String wList = output.listWires();
			if(wList != null) {
				out.println("output[" + (output.getPortRadix()-1) + ":0] " + output.listPorts() + "; " + output.generateConverterVerilog());
			}
		}
		// declare wires
		for(Element e: elements)
			out.print(e.generateVerilog());
		
		out.println("endmodule\n");
	}
	
	/** Creates Multiplication tree to implement given mask */	
	private Term optimiseTerm(GenericMask mask) {
		// Greedy decomposition: the first existing term whose mask is contained in this one is
		// reused and multiplied by the term built for the remainder. If no term fits, the first
		// operand is split off.
		int nOperands = mask.countOperands();
		if(nOperands == 0) {
			return null;
		} else if(nOperands == 1) {
			// single argument
			return pushTerm(new Argument(this, mask));
		} else if(nOperands == 2) {
			// pair of arguments
			return pushTerm(new Multiplication(this, mask, new Argument(this, mask.getOperandMask(0)), new Argument(this, mask.getOperandMask(1))));
		} else {
			// first, try to find presented Term
			for(Term t: terms) {
				if(mask.contains(t.getMask())) {
					// if found, multiply it to reminder
					Term subTerm = optimiseTerm(mask.subtract(t.getMask()));
					if(subTerm == null)
						return t;
					else
						return pushTerm(new Multiplication(this, mask, t, subTerm));
				}
			}
			// use first operand to multiply whole expression
			GenericMask opMask = mask.getOperandMask(0);
			Term op = pushTerm(new Argument(this, opMask));
			// Here nOperands is at least 3, so the remainder has at least 2 operands and the
			// recursive call never returns null.
			return pushTerm(new Multiplication(this, mask, op, optimiseTerm(mask.subtract(opMask))));
		}
	}
	
	private boolean verifyElements() {
		HashSet<String> declarations = new HashSet<String>();
		HashSet<String> unused = new HashSet<String>();
		boolean res = true;
		for(Element e: elements) {
			// All elements are checked even after a failure, using &=, so every problem gets
			// reported. Any unused wire makes the result false.
			res &= e.checkUsage(declarations, unused);
		}
		if(unused.size() > 0) {
			String lst = "";
			for(String w: unused) {
				if(!(lst.isEmpty()))
						lst += ", ";
				lst += w;
			}
			System.err.println("Unused wires: " + lst);
			return false;
		}
		return res;
	}
	
	/** Creates single modulo-2 sum expansion */	
	public static Circuit optimise(Circuit source, int polarity, int[] coefficientVector, int outputRadix) {
		// Clone original circuit
		Circuit circuit = source.clone();
		// Build output signal of the circuit
		BinaryTreeBuilder treeBuilder;
		if(outputRadix < 0)
			treeBuilder = new BinaryTreeBuilder.Regular(circuit, circuit.outputs.size());
		else
			treeBuilder = new BinaryTreeBuilder.RadixMapped(circuit, circuit.outputs.size(), outputRadix);
		for(int i=0;i<coefficientVector.length;i++) {
			if(coefficientVector[i] == 0)
				continue;
			Element thisTerm = null;
			// Coefficient 0 is the constant term. Every other index i serves as the argument mask
			// for its monomial.
			if(i == 0) {
				thisTerm = new Constant(circuit, coefficientVector[0]);
			} else {
				GenericMask mask = new GenericMask(circuit.config.argumentRadix, i, polarity);
				thisTerm = circuit.optimiseTerm(mask);
				// A coefficient of 1 needs no multiplier, and a coefficient above 1 is wrapped in
				// a constant multiplication.
				if(thisTerm != null && coefficientVector[i] > 1)
					thisTerm = MultiplyByConstant.createTransform(circuit, thisTerm, coefficientVector[i]);
			}
			// if result is trivial, then null will be returned
			if(thisTerm == null)
				continue;
			// join to final elements
			treeBuilder.push(thisTerm);
		}
		Element eout = treeBuilder.finalise();
		// If all coefficients were zero, the output is driven by constant 0.
		if(eout == null)
			eout = new Constant(circuit, 0);
		Output output = new Output(circuit, eout, circuit.outputs.size());
		output.a = coefficientVector;
		output.polarity = polarity;
		circuit.outputs.add(output);
		
		// The element list is rebuilt from every output, including earlier ones, so it only holds
		// elements reachable from an output. Terms left unused by the greedy search are dropped.
		circuit.elements.clear();
		HashSet<String> names = new HashSet<String>();
		for(Output finished: circuit.outputs) {
			finished.getElement().validateCircuitElements(names, circuit.elements);
		}
		
		// A verification failure is only reported, and the circuit is still returned.
		if(!circuit.verifyElements())
			System.err.println("Circuit verification failed!");
		
		return circuit;
	}
}
