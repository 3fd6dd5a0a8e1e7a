/*
 * Checks fields built by GaloisField.get. Orders 8 and 9 get the asserted primitive polynomials,
 * and mul and inv results follow from reducing polynomials by them. An order that is not a prime
 * power, such as 6, yields null. A 3x3 matrix over GF(4) times its inverse must equal the identity
 * matrix.
 */
package sure.gfmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sure.gfmath.matrix.Matrix;

public class GaloisFieldTest {
	@Test
	public void primePowerFields() {
		GaloisField gf8 = GaloisField.get(8);
		assertEquals("x^3+x+1", ((GaloisFieldPrimePower)gf8).getPrimitivePolynomial().toString());
		// x * x^2 = x + 1, and x * (x^2 + 1) = 1
		assertEquals(3, gf8.mul(2, 4));
		assertEquals(5, gf8.inv(2));
		GaloisField gf9 = GaloisField.get(9);
		assertEquals("x^2+x+2", ((GaloisFieldPrimePower)gf9).getPrimitivePolynomial().toString());
		// x * x = 2x + 1, and x * (x + 1) = 1
		assertEquals(7, gf9.mul(3, 3));
		assertEquals(4, gf9.inv(3));
		assertEquals("E", gf9.elementToString(7));
		assertNull(GaloisField.get(6));
		assertEquals("GF(7)", GaloisField.get(7).getName());
	}

	@Test
	public void matrixTimesInverseIsIdentity() {
		GaloisField gf4 = GaloisField.get(4);
		Matrix m = new Matrix(gf4, new int[][] {{1, 2, 0}, {3, 1, 1}, {0, 2, 3}});
		assertTrue(m.mul(m.inv()).equals(Matrix.identity(gf4, 3)));
	}
}
