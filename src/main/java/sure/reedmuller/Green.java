package sure.reedmuller;

import sure.gfmath.GaloisField;
import sure.gfmath.matrix.Matrix;

public abstract class Green {
	// Element (j, i) of the Kronecker product of the polarity matrices, one digit per level
	private static int get(GaloisField gf, Matrix[] c, int i, int j, int polarity, int depth) {
		int d = c[0].getWidth();
		// The lowest remaining polarity digit picks this level's matrix. For example, d = 2 and
		// polarity 5 (binary 101) at depth 3 use c[1], c[0], c[1] from the lowest digit up.
		int x = c[polarity % d].get(j % d, i % d);
		// A zero factor makes the whole product zero, so deeper levels are skipped.
		if (x == 0)
			return 0;
		if (depth <= 1)
			return x;
		else
			return gf.mul(x, get(gf, c, i/d, j/d, polarity/d, depth-1));
	}
	
	public static int[] computeCoefficientVector(GaloisField g1, GaloisField g2, int n, int polarity, int[] B, Matrix[] wcache) {
		// Arithmetic runs in whichever field has the larger dimension; on a tie g2 is used.
		GaloisField gf = (g2.getDimension() < g1.getDimension() ? g1 : g2);
		int[] A = new int[B.length];
		int i, j, x;
		for (j = 0; j < B.length; j++) {
			A[j] = 0;
			for (i = 0; i < B.length; i++) {
				// A[j] is the sum over i of B[i] times the Kronecker matrix element at (j, i), so
				// the work is quadratic in the vector length.
				x = get(wcache[0].getGF(), wcache, i, j, polarity, n);
				// A factor of 1 skips the multiplication, and zero adds nothing.
				if (x == 1)
					A[j] = gf.add(A[j], B[i]);
				else if (x > 0)
					A[j] = gf.add(A[j], gf.mul(B[i], x));
			}
		}
		return A;
	}
	
	public static Matrix[] getSMatrices(GaloisField gfIn, GaloisField gfOut) {
		int nf = gfIn.getDimension();
		int ng = gfOut.getDimension();
		if (nf == ng) {
			// Uniform radix
			return getSMatricesUni(gfOut);
		} else if (nf > ng) {
			// Sub: input field over the output field's prime
			if (gfIn.getPrime() == ng)
				return getSMatricesUni(gfIn);
		} else if (nf < ng) {
			// Extension:
			// (1) from GF(2)
			// (2) from the prime field of the output field
			if (nf == 2)
				return getSMatricesBQ(gfOut);
			if (nf == gfOut.getPrime())
				return getSMatricesPPT(gfIn, gfOut);
		}
		// No matrix set fits this pair of radices; the caller turns null into an error.
		return null;
	}
	
	public static Matrix[] getSMatricesUni(GaloisField gf) {
		// Generate matrices of powers (i + k)^j for each polarity k
		int n = gf.getDimension();
		Matrix[] smat = new Matrix[n];
		for (int k = 0; k < n; k++) {
			int[][] e = new int[n][n];
			for (int i = 0; i < n; i++) {
				int prod = 1;
				for (int j = 0; j < n; j++) {
					e[i][j] = prod;
					prod = gf.mul(prod, gf.add(i, k));
				}
			}
			smat[k] = new Matrix(gf, e);
		}
		return smat;
	}
	
	public static Matrix[] getSMatricesPPT(GaloisField gfP, GaloisField gfOut) {
		// Generate matrices of powers (i + k)^j computed in the prime field, held over the output field
		int n = gfP.getDimension();
		Matrix[] smat = new Matrix[n];
		for (int k = 0; k < n; k++) {
			int[][] e = new int[n][n];
			for (int i = 0; i < n; i++) {
				int prod = 1;
				for (int j = 0; j < n; j++) {
					e[i][j] = prod;
					prod = gfP.mul(prod, gfP.add(i, k));
				}
			}
			smat[k] = new Matrix(gfOut, e);
		}
		return smat;
	}	
	
	public static Matrix[] getSMatricesBQ(GaloisField gfOut) {
		// Generate matrices for binary arguments over the output field
		Matrix[] smat = new Matrix[2];
		int[][] e = new int[2][2];
		for (int i = 0; i < 2; i++) {
			int prod = 1;
			for (int j = 0; j < 2; j++) {
				e[i][j] = prod;
				prod = gfOut.mul(prod, i);
			}
		}
		smat[0] = new Matrix(gfOut, e);
		// smat[1] uses the complemented argument 1-i where smat[0] uses i.
		for (int i = 0; i < 2; i++) {
			int prod = 1;
			for (int j = 0; j < 2; j++) {
				e[i][j] = prod;
				prod = gfOut.mul(prod, 1-i);
			}
		}
		smat[1] = new Matrix(gfOut, e);
		return smat;
	}
	
	public static Matrix[] getWMatrices(GaloisField gf, Matrix[] sMatrices) {
		int n = gf.getDimension();
		Matrix[] wmat = new Matrix[n];
		for (int i = 0; i < n; i++)
			wmat[i] = sMatrices[i].inv();
		return wmat;
	}	
}
