/*
 * GF(4), built as GF(2) polynomials reduced modulo x^2+x+1 by the prime-power constructor.
 */
package sure.gfmath;

import sure.gfmath.poly.Polynomial;

public class GaloisField4 extends GaloisFieldPrimePower
{

	public GaloisField4()
	{
		super(new Polynomial(new GaloisField2(), new int[] {1, 1, 1}));
	}

}
