/*
 * Ties a Configuration to a top module that is built on first use, fills that module from truth
 * vectors read one per line, and runs synthesis over it, timing the run and printing Verilog when
 * a stream is given.
 */
package sure.specification;

import java.io.InputStream;
import java.io.PrintStream;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import sure.circuit.Circuit;
import sure.gfmath.GaloisField;
import sure.reedmuller.ReedMullerSynthesis;

public class Specification {
	public Configuration config;
	private Module topModule = null;
	
	public Specification(Configuration config) {
		this.config = config;
		// The resolved fields are written back into the shared Configuration, which the synthesis
		// side reads them from.
		config.argumentGF = GaloisField.get(config.argumentRadix);
		config.functionGF = GaloisField.get(config.functionRadix);
	}
	
	public Module getTopModule() {
		if (topModule == null)
			topModule = new Module();
		return topModule;
	}
	
	public boolean addTable(Table table) {
		if (table == null)
			return false;
		return getTopModule().addTable(table, Module.EXTERNAL_SIGNALS);
	}
	
	public Circuit synthesise(PrintStream out) {
		Circuit verilog = null;
		long start, end;
		start = System.currentTimeMillis();
		verilog = ReedMullerSynthesis.solve(this);
		end = System.currentTimeMillis();
		verilog.timestamp =
			"/*\n" +
			"Circuit synthesised by Reed-Muller Calculator " + (char)169 + " 2009, Example Institute\n" +
			(new SimpleDateFormat()).format(new Date(end)) + "\n" +
			"Synthesised in " + ((end-start)/1000.0) + "s\n" +
			"*/\n";
		if (out != null)
			verilog.printVerilog(out);
		return verilog;
	}
	
    public void readFile(InputStream fis) {
    	String line = null;
        Scanner scan = new Scanner(fis);
        while (scan.hasNextLine()) {
        	line = scan.nextLine();
        	// Reading stops at end of input or at a line that reads exactly quit, and anything
        	// after it is ignored.
        	if (line == null || line.equals("quit"))
        		break;
			// A blank line is no vector.
			if (line.isEmpty())
    			continue;
			try {
				// A function radix of 3 selects the parser for digits 0 to 2, and any other radix
				// uses the parser for 0, 1, A and B. A malformed line is reported on standard
				// error and skipped, and reading goes on.
				if (config.functionRadix == 3)
					addTable(Table.parseTernaryTruthVector(config.argumentRadix, line));
				else
					addTable(Table.parseTruthVector(config.argumentRadix, line));
			} catch (InvalidParameterException e) {
				System.err.println(e.getMessage());
			}
       	}
    }
}
