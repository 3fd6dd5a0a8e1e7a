/*
 * Factors a matrix over a Galois field into combined lower and upper triangular parts with row
 * pivoting, then solves linear systems from that factor. The constructor fills lu column by
 * column, records each row swap in pivot and flips pivotSign on each swap. solve reads lu and
 * pivot after construction and leaves them unchanged.
 */
package sure.gfmath.matrix;

import sure.gfmath.GaloisField;

public class LUDecomposition {
	private GaloisField gf;

	public Matrix lu;
	protected int pivot[];
	protected int pivotSign;

	public LUDecomposition(Matrix m) {
		gf = m.getGF();

		// Matrix(gf, a) copies the entries, so the factorisation never alters the caller's matrix.
		lu = new Matrix(gf, m.a);

		pivot = new int[lu.height];
		for (int r = 0; r < lu.height; r++) {
			pivot[r] = r;
		}
		pivotSign = 1;

		int luColc[] = new int[lu.height];
		for (int c = 0; c < lu.width; c++) {
			for (int r = 0; r < lu.height; r++) {
				luColc[r] = lu.a[r][c];
			}
			for (int r = 0; r < lu.height; r++) {
				int luRowr[] = lu.a[r];
				int kmax = Math.min(r, c), s = 0;
				for (int k = 0; k < kmax; k++) {
					s = gf.add(s, gf.mul(luRowr[k], luColc[k]));
				}
				// Subtracts the dot product of row r's already-factored entries with column c, up
				// to min(r, c) terms.
				luColc[r] = gf.sub(luColc[r], s);
				luRowr[c] = luColc[r];
			}
			// The pivot is the row at or below c whose reduced entry has the largest raw integer
			// value, not a size in the field; column values 1, 3, 2 on rows 0 to 2 pick row 1.
			int p = c;
			for (int r = c + 1; r < lu.height; r++) {
				if (luColc[r] > luColc[p]) {
					p = r;
				}
			}
			if (p != c) {
				for (int k = 0; k < lu.height; k++) {
					int t = lu.a[p][k];
					lu.a[p][k] = lu.a[c][k];
					lu.a[c][k] = t;
				}
				int t = pivot[p];
				pivot[p] = pivot[c];
				pivot[c] = t;
				pivotSign = -pivotSign;
			}
			// Afterwards the entries below the diagonal hold the lower multipliers (unit diagonal
			// implied), and the entries on and above it hold the upper factor.
			if (c < lu.height && lu.a[c][c] != 0) {
				for (int r = c + 1; r < lu.height; r++) {
					lu.a[r][c] = gf.div(lu.a[r][c], lu.a[c][c]);
				}
			}
		}
	}

	public Matrix solve(Matrix m) {
		if (m.height != lu.height) {
			return null;
		}

		// The right-hand side's rows are reordered by pivot. Forward substitution with the unit
		// lower part follows, then back substitution dividing by the upper diagonal.
		Matrix res = new Matrix(gf, m.width, pivot.length);

		for (int r = 0; r < res.height; r++) {
			for (int c = 0; c < res.width; c++) {
				res.a[r][c] = m.a[pivot[r]][c];
			}
		}

		for (int k = 0; k < lu.width; k++) {
			for (int r = k + 1; r < lu.width; r++) {
				for (int c = 0; c < m.width; c++) {
					res.a[r][c] = gf.sub(res.a[r][c], gf.mul(res.a[k][c], lu.a[r][k]));
				}
			}
		}
		for (int k = lu.width - 1; k >= 0; k--) {
			for (int c = 0; c < m.width; c++) {
				res.a[k][c] = gf.div(res.a[k][c], lu.a[k][k]);
			}
			for (int r = 0; r < k; r++) {
				for (int c = 0; c < m.width; c++) {
					res.a[r][c] = gf.sub(res.a[r][c], gf.mul(res.a[k][c], lu.a[r][k]));
				}
			}
		}

		return res;
	}
}
