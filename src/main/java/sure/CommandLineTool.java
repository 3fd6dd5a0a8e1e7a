/*
 * Turns command line arguments into a Configuration, then reads a specification and writes the
 * synthesised circuit. parseProgramArguments walks the arguments once: flags set fields on the
 * Configuration, and options with a value consume the next argument. It returns null after
 * printing an error. The -in and -out options replace System.in and System.out while parsing, so
 * main reads and writes through whatever streams parsing left in place.
 */
package sure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import sure.circuit.RuntimeLibrary;
import sure.specification.Configuration;
import sure.specification.Specification;

/**
 * Command line arguments:
 * 
 *  -optimise-switches,  -ow
 *  -optimise-energy,    -oe
 *  -optimise-area,      -oa
 *  -optimise-timing,    -ot
 *  -zero-polarity,      -p0
 *  -interface-binary,   -ib
 *  -interface-ternary,  -it
 *  -interface-quaternary, -iq
 *  -lib <file>
 *  -in <file> ; to read specification from specified file
 *  -out <file>; to redirect output to specified file
 *  
 */
public class CommandLineTool {

	public static void main(String[] args) {
		
		Configuration config = parseProgramArguments(args);
		
		if(config == null)
			// Error occured during parsing
			return;
			
		// Parsing must finish first: the Specification reads System.in and writes to System.out
		// only after any -in or -out redirection has taken effect.
		Specification spec = new Specification(config);
		spec.readFile(System.in);
		spec.synthesise(System.out);
	}
	
	/** Parses program options and returns a Configuration object */
	public static Configuration parseProgramArguments(String[] args) {
		Configuration config = new Configuration();		
		// The optimisation flags are summed here and applied only after the loop. This lets -lib
		// appear before or after them.
		int optimiseCriteria = 0;
		for(int i = 0; i < args.length; i++) {
			String arg = args[i];
			
			// Optimise Switching activity
			if(arg.equals("-optimise-switches") || arg.equals("-ow"))
				optimiseCriteria += RuntimeLibrary.OPTIMISE_SWITCHES;
			// Optimise energy efficiency
			else if(arg.equals("-optimise-energy") || arg.equals("-oe"))
				optimiseCriteria += RuntimeLibrary.OPTIMISE_ENERGY;
			// Optimise circuit area
			else if(arg.equals("-optimise-area") || arg.equals("-oa"))
				optimiseCriteria += RuntimeLibrary.OPTIMISE_AREA;
			// Optimise for lower delay
			else if(arg.equals("-optimise-timing") || arg.equals("-ot"))
				optimiseCriteria += RuntimeLibrary.OPTIMISE_DELAY;
			// force zeroPolarity
			else if(arg.equals("-zero-polarity") || arg.equals("-p0"))
				config.polarity = 0;
			else if(arg.equals("-interface-binary") || arg.equals("-ib"))
				config.interfaceRadix = 2;
			else if(arg.equals("-interface-ternary") || arg.equals("-it"))
				config.interfaceRadix = 3;
			else if(arg.equals("-interface-quaternary") || arg.equals("-iq"))
				config.interfaceRadix = 4;
			else if(arg.equals("-radix-binary") || arg.equals("-rbb")) {
				config.argumentRadix = 2;
				config.functionRadix = 2;
			} else if(arg.equals("-radix-ternary") || arg.equals("-rtt")) {
				config.argumentRadix = 3;
				config.functionRadix = 3;
			} else if(arg.equals("-radix-quaternary") || arg.equals("-rqq")) {
				config.argumentRadix = 4;
				config.functionRadix = 4;
			} else if(arg.equals("-radix-binary-to-quaternary") || arg.equals("-rbq")) {
				config.argumentRadix = 2;
				config.functionRadix = 4;
			} else if(arg.equals("-radix-binary-to-ternary") || arg.equals("-rbt")) {
				config.argumentRadix = 2;
				config.functionRadix = 3;
			} else if(arg.equals("-radix-quaternary-to-binary") || arg.equals("-rqb")) {
				config.argumentRadix = 4;
				config.functionRadix = 2;
			} else if(arg.equals("-radix-ternary-to-binary") || arg.equals("-rtb")) {
				config.argumentRadix = 3;
				config.functionRadix = 2;
			// module name property
			} else if(arg.equals("-name")) {
				// True when the option is the last argument and has no value after it; the same
				// check guards each option that takes a value.
				if(i >= args.length - 1) {
					System.err.println("***Error: Module name not specified.");
					return null;
				}
				// Advancing i here makes the loop skip the consumed value, so it is not read again
				// as an option.
				i++;
				config.name = args[i];
			} else if(arg.equals("-polarity")) {
				if(i >= args.length - 1) {
					System.err.println("***Error: Polarity number not specified.");
					return null;
				}
				try {
					i++;
					// A negative number is sent into the same handler as an unparsable one. For
					// example, "-polarity -1" and "-polarity x" both print the format error and
					// return null.
					config.polarity = Integer.parseInt(args[i]);
					if(config.polarity < 0)
						throw new NumberFormatException();
				} catch(NumberFormatException exc) {
					System.err.println("***Error: Bad polarity number format.");
					return null;
				}
			} else if(arg.equals("-in")) {
				if(i >= args.length - 1) {
					System.err.println("***Error: Input file name not specified.");
					return null;
				}
				i++;
				String path = args[i];
				try {
					System.setIn(new FileInputStream(new File(path)));
				} catch(FileNotFoundException exc) {
					System.err.println("***Error: Cannot open input file " + path);
					return null;
				}
			} else if(arg.equals("-lib")) {				
				if(i >= args.length - 1) {
					System.err.println("***Error: Library file name not specified.");
					return null;
				}
				i++;
				String path = args[i];
				// A null result from loading the library is treated as a parse failure and aborts
				// parsing.
				config.library = RuntimeLibrary.loadLibrary(path);
				if(config.library == null) {
					System.err.println("***Error: Cannot parse library file " + path);
					return null;
				}
			} else if(arg.equals("-out")) {
				if(i >= args.length - 1) {
					System.err.println("***Error: Output file name not specified.");
					return null;
				}
				i++;
				String path = args[i];
				// name module after output file
				if(config.name == null) {
					int dot = path.lastIndexOf('.');
					config.name = dot < 0 ? path : path.substring(0, dot);
				}
				try {
					System.setOut(new PrintStream(new File(path)));
				} catch(FileNotFoundException exc) {
					System.err.println("***Error: Cannot open output file " + path);
					return null;
				}
			}
		}
		// Neither -name nor -out set a name, so a default is used.
		if(config.name == null)
			config.name = "GeneratedCircuit";
		// Cost criteria apply only when a library was loaded. With no optimisation flag the sum
		// stays 0, and it is still passed on after the warning.
		if(config.library != null) {
			if(optimiseCriteria == 0) {
				System.err.println("Warning: no circuit optimisation criteria specified.");
			}
			config.library.setCostCriteria(optimiseCriteria);
		}
		return config;
	}
}
