/*
 * Dense matrices of field elements stored as rows a[r][c], with every element operation delegated
 * to the GaloisField. Arithmetic and reshaping methods return new matrices and leave this one's
 * entries unchanged, except vectorise on a single column, which returns this itself. inv builds an
 * LUDecomposition on first use, keeps it in luCache and solves against the identity. kronecker
 * scales other by each entry and hands the grid of blocks to buildFromBlocks.
 */
package sure.gfmath.matrix;

import sure.gfmath.GaloisField;

public class Matrix {
	private GaloisField gf;

	protected int a[][];

	protected int width;
	protected int height;

	protected LUDecomposition luCache = null;

	/**
	 * Arguments are width then height, while the array is indexed [height][width]; entries start
	 * at zero.
	 */
	protected Matrix(GaloisField gf, int width, int height) {
		this.gf = gf;
		a = new int[height][width];
		this.width = width;
		this.height = height;
	}

	/**
	 * Needs at least one row, because width comes from a[0]; every row must be at least that long.
	 * The entries are copied.
	 */
	public Matrix(GaloisField gf, int a[][]) {
		this.gf = gf;
		height = a.length;
		width = a[0].length;
		this.a = new int[height][width];
		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				this.a[r][c] = a[r][c];
			}
		}
	}

	public String toString() {
		String res = "----\n";
		for (int r = 0; r < height; r++) {
			for (int c = 0; c < width; c++) {
				res += gf.elementToString(a[r][c]) + "\t";
			}
			res += "\n";
		}
		res += "----\n";
		return res;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int get(int r, int c) {
		return a[r][c];
	}

	public GaloisField getGF() {
		return gf;
	}

	/**
	 * i and j are the column and row offsets of the top-left corner; extractBlock(1, 2, 2, 3)
	 * copies rows 2 to 4 of columns 1 and 2.
	 */
	public Matrix extractBlock(int i, int j, int w, int h) {
		Matrix res = new Matrix(gf, w, h);
		for (int c = 0; c < w; c++) {
			for (int r = 0; r < h; r++) {
				res.a[r][c] = a[r + j][c + i];
			}
		}
		return res;
	}

	/**
	 * A non-square matrix gives null; the decomposition is built on the first call and reused
	 * afterwards.
	 */
	public Matrix inv() {
		if (width != height) {
			return null;
		}
		if (luCache == null) {
			luCache = new LUDecomposition(this);
		}
		return luCache.solve(identity(gf, width));
	}

	public Matrix add(Matrix other) {
		Matrix res = new Matrix(gf, width, height);
		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				res.a[r][c] = gf.add(a[r][c], other.a[r][c]);
			}
		}
		return res;
	}

	public Matrix sub(Matrix other) {
		Matrix res = new Matrix(gf, width, height);
		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				res.a[r][c] = gf.sub(a[r][c], other.a[r][c]);
			}
		}
		return res;
	}

	public Matrix neg() {
		Matrix res = new Matrix(gf, width, height);
		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				res.a[r][c] = gf.neg(a[r][c]);
			}
		}
		return res;
	}

	/**
	 * The result is this.height by other.width; each entry sums n = this.width products, so other
	 * needs at least n rows.
	 */
	public Matrix mul(Matrix other) {
		int height = this.height;
		int width = other.width; // result width
		int n = this.width;
		Matrix res = new Matrix(gf, width, height);
		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				res.a[r][c] = 0;
				for (int i = 0; i < n; i++) {
					res.a[r][c] = gf.add(res.a[r][c], gf.mul(a[r][i], other.a[i][c]));
				}
			}
		}
		return res;
	}

	public Matrix mul(int k) {
		Matrix res = new Matrix(gf, width, height);
		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				res.a[r][c] = gf.mul(a[r][c], k);
			}
		}
		return res;
	}

	/**
	 * Entry (r, c) becomes the block other scaled by a[r][c]; a 2x2 matrix with a 3x3 gives a 6x6.
	 */
	public Matrix kronecker(Matrix other) {
		Matrix mm[][] = new Matrix[height][width];
		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				mm[r][c] = other.mul(a[r][c]);
			}
		}
		return buildFromBlocks(mm);
	}

	public Matrix transpose() {
		Matrix res = new Matrix(gf, height, width);
		for (int c = 0; c < height; c++) {
			for (int r = 0; r < width; r++) {
				res.a[r][c] = a[c][r];
			}
		}
		return res;
	}

	/**
	 * Takes a Matrix parameter, so it overloads Object.equals and collections still compare by
	 * identity; fields are matched only by dimension.
	 */
	public boolean equals(Matrix other) {
		if (width != other.width || height != other.height || gf.getDimension() != other.gf.getDimension()) {
			return false;
		}
		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				if (a[r][c] != other.a[r][c]) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Stacks columns top to bottom: in a 2x3 matrix, entry (1, 2) lands at row 2*2+1 = 5.
	 */
	public Matrix vectorise() { // layered
		if (width == 1) {
			return this;
		}
		if (height == 1) {
			return transpose();
		}

		Matrix res = new Matrix(gf, 1, height * width);

		for (int c = 0; c < width; c++) {
			for (int r = 0; r < height; r++) {
				res.a[c * height + r][0] = a[r][c];
			}
		}

		return res;
	}

	/**
	 * The element order follows vectorise, column by column.
	 */
	public int[] toVectorArray() {
		Matrix v = vectorise();
		int a[] = new int[v.height];
		for (int r = 0; r < v.height; r++) {
			a[r] = v.a[r][0];
		}
		return a;
	}

	public static Matrix identity(GaloisField gf, int size) {
		Matrix res = new Matrix(gf, size, size);
		for (int c = 0; c < size; c++) {
			for (int r = 0; r < size; r++) {
				res.a[r][c] = c == r ? 1 : 0;
			}
		}
		return res;
	}

	/**
	 * Total width sums the first block row's widths and total height sums the first block column's
	 * heights, so blocks must agree in width down a column and in height along a row; the field
	 * comes from m[0][0].
	 */
	public static Matrix buildFromBlocks(Matrix m[][]) {
		int width = 0, height = 0;
		for (int c = 0; c < m[0].length; c++) {
			width += m[0][c].width;
		}
		for (int r = 0; r < m.length; r++) {
			height += m[r][0].height;
		}
		Matrix res = new Matrix(m[0][0].gf, width, height);
		int x, y = 0;
		for (int r = 0; r < m.length; r++) {
			x = 0;
			for (int c = 0; c < m[0].length; c++) {
				for (int cc = 0; cc < m[r][c].width; cc++) {
					for (int rr = 0; rr < m[r][c].height; rr++) {
						res.a[y + rr][x + cc] = m[r][c].a[rr][cc];
					}
				}
				x += m[0][c].width;
			}
			y += m[r][0].height;
		}
		return res;
	}
}
