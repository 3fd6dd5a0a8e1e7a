/*
 * Checks that unsolveVector undoes solveVector at every polarity k: all 9 for two ternary
 * variables, and all 4 under the default Configuration. Also checks that getWMatrix rejects the
 * ternary-to-binary radix model on every call.
 */
package sure.reedmuller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import sure.specification.Configuration;
import sure.specification.Specification;

public class ReedMullerSynthesisTest {
	@Test
	public void unsolveInvertsSolve() {
		Configuration ternary = new Configuration();
		ternary.argumentRadix = 3;
		ternary.functionRadix = 3;
		int[] v3 = {0, 1, 2, 1, 2, 0, 2, 0, 1};
		Specification spec = new Specification(ternary);
		// x0 + x1
		assertArrayEquals(new int[] {0, 1, 0, 1, 0, 0, 0, 0, 0}, ReedMullerSynthesis.solveVector(spec, 0, v3));
		for(int k = 0; k < 9; k++)
			assertArrayEquals(v3, ReedMullerSynthesis.unsolveVector(spec, k, ReedMullerSynthesis.solveVector(spec, k, v3)));
		int[] v4 = {0, 1, 2, 3};
		spec = new Specification(new Configuration());
		for(int k = 0; k < 4; k++)
			assertArrayEquals(v4, ReedMullerSynthesis.unsolveVector(spec, k, ReedMullerSynthesis.solveVector(spec, k, v4)));
	}

	@Test
	public void refusedRadixModelStaysRefused() {
		Configuration ternaryToBinary = new Configuration();
		ternaryToBinary.argumentRadix = 3;
		ternaryToBinary.functionRadix = 2;
		Specification spec = new Specification(ternaryToBinary);
		// Calling twice checks that the refusal is repeated on later calls and not only on the
		// first one.
		for(int i = 0; i < 2; i++) {
			try {
				ReedMullerSynthesis.getWMatrix(spec, 0);
				fail();
			} catch(RuntimeException e) {
				assertTrue(e.getMessage().startsWith("Invalid radix model"));
			}
		}
	}
}
