/*
 * Turns each truth table of a specification into a circuit by computing its coefficient vector
 * with Green.computeCoefficientVector and handing it to Circuit.optimise. The S matrices and their
 * inverses (the W matrices) are held in static fields tied to the Configuration object last seen,
 * so every public entry point calls validateMatrices first. The W matrices map truth vectors to
 * coefficients, and the S matrices map coefficients back to truth vectors.
 */
package sure.reedmuller;

import sure.circuit.Circuit;
import sure.gfmath.matrix.Matrix;
import sure.specification.Configuration;
import sure.specification.Specification;
import sure.specification.Table;

public abstract class ReedMullerSynthesis {
	/**
	 * Compared by reference, so a different Configuration object rebuilds both caches even when
	 * its fields are equal.
	 */
	private static Configuration config = null;
	private static Matrix[] wcache;
	private static Matrix[] scache;
	
	private static Circuit solve(Circuit circuit, Table table, int polarity) {
		int U = -1; // No constraint on interface
		if (config.argumentRadix > config.functionRadix)
			U = config.functionRadix; // Constraint on interface as function less than argument
		return Circuit.optimise(circuit, polarity,
				Green.computeCoefficientVector(config.argumentGF, 
						config.functionGF, table.nBits, polarity, table.truthVector, wcache),
				U);
	}
	
	private static Circuit solve(Circuit circuit, Table table) {
		Circuit current, best = null;
		double cost, lowestCost = 0.0;
		// A negative polarity means search: each index below the vector length is tried, its
		// digits in the argument radix choosing one matrix per argument. The cheapest circuit
		// wins, and on a tie the earlier one is kept.
		if (config.polarity < 0) {
			for (int i = 0; i < table.truthVector.length; i++) {
				current = solve(circuit, table, i);
				cost = current.getCost(config.library);
				if (best == null || cost < lowestCost) {
					lowestCost = cost;
					best = current;
				}
			}
		} else {
			best = solve(circuit, table, config.polarity);
			lowestCost = best.getCost(config.library);
		}
		return best;
	}

	public static void validateMatrices(Specification spec) {
		if (ReedMullerSynthesis.config == spec.config)
			return;
		ReedMullerSynthesis.config = spec.config;
		scache = Green.getSMatrices(config.argumentGF, config.functionGF);
		if (scache == null) {
			// Nothing is cached for a refused configuration, so the next call refuses it again.
			ReedMullerSynthesis.config = null;
			throw new RuntimeException("Invalid radix model. Unable to resolve matrices.");
		}
		wcache = Green.getWMatrices(config.argumentGF, scache);
	}
	
	public static Matrix getWMatrix(Specification spec, int polarity) {
		validateMatrices(spec);
		return wcache[polarity];
	}
	
	public static Matrix getSMatrix(Specification spec, int polarity) {
		validateMatrices(spec);
		return scache[polarity];
	}
	
	// Solve for arbitrary truth vector at polarity
	public static int[] solveVector(Specification spec, int polarity, int[] d) {
		validateMatrices(spec);
		return Green.computeCoefficientVector(config.argumentGF, config.functionGF,
					Table.getNumArguments(config.argumentGF.getDimension(), d.length), 
					polarity, d, wcache);
	}
	
	// Unsolve for arbitrary coefficient vector at polarity
	public static int[] unsolveVector(Specification spec, int polarity, int[] a) {
		validateMatrices(spec);
		return Green.computeCoefficientVector(config.argumentGF, config.functionGF,
					Table.getNumArguments(config.argumentGF.getDimension(), a.length), 
					polarity, a, scache);
	}
	
	// Solve for entire spec tables
	public static Circuit solve(Specification spec) {
		validateMatrices(spec);
		Circuit circuit = new Circuit(config);
		// The circuit is threaded through the tables in list order, each solve building on the
		// result of the previous one.
		for (Table t : spec.getTopModule().tables)
			circuit = solve(circuit, t);
		return circuit;
	}
}
