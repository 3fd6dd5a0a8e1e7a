/*
 * Polynomials over a Galois field, stored as coefficients[i] for x^i, with zero held as the single
 * coefficient 0. add and sub, and the mul(Polynomial) and div built on them, trim high zero
 * coefficients so that length and getDegree give the true degree; mul(int), mulPowerX and constant
 * do not trim. Over a prime field, the static enumeration steps through monic polynomials with
 * next() and stores the coefficient strings of products of lower-degree factors. isPrime and
 * enumeratePrimes use that set to reject reducible candidates. isPrimitive tests the
 * multiplicative order of x modulo this polynomial.
 */
package sure.gfmath.poly;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import sure.gfmath.GaloisField;
import sure.gfmath.GaloisFieldPrime;
import sure.gfmath.PrimeNumbers;

public class Polynomial implements Comparable<Polynomial> {
	private GaloisField gf;
	private int coefficients[];

	private Polynomial(GaloisField gf, int len) {
		this.gf = gf;

		coefficients = new int[len];
	}

	public Polynomial(GaloisField gf) {
		this.gf = gf;

		coefficients = new int[1];
	}

	public Polynomial(GaloisField gf, int coefficients[]) {
		this.gf = gf;

		this.coefficients = coefficients.clone();
	}

	public GaloisField getGF() {
		return gf;
	}

	/**
	 * Scans down from the top index, skipping zero (or negative) entries but never going below
	 * index 0. It returns this itself when nothing is dropped; [1,2,0,0] becomes [1,2].
	 */
	public Polynomial trim() {
		int degree;
		for (degree = coefficients.length - 1; degree > 0 && coefficients[degree] <= 0; degree--) {
		}

		if (degree == coefficients.length - 1) {
			return this;
		} else {
			if (degree < 0) {
				return new Polynomial(gf);
			} else {
				Polynomial res = new Polynomial(gf, degree + 1);
				for (int i = 0; i < res.coefficients.length; i++) {
					res.coefficients[i] = coefficients[i];
				}
				return res;
			}
		}
	}

	/**
	 * Indexes past the end read as 0, which lets add, sub and compareTo combine polynomials of
	 * different lengths.
	 */
	public int get(int i) {
		if (i >= coefficients.length)
			return 0;
		else
			return coefficients[i];
	}

	public int length() {
		return coefficients.length;
	}

	/**
	 * Only true after trimming; an untrimmed [1,0] reports degree 1.
	 */
	public int getDegree() {
		return coefficients.length - 1;
	}

	public Polynomial add(Polynomial other) {
		Polynomial res = new Polynomial(gf, Math.max(coefficients.length, other.coefficients.length));

		for (int i = 0; i < res.coefficients.length; i++) {
			res.coefficients[i] = gf.add(get(i), other.get(i));
		}

		return res.trim();
	}

	public Polynomial sub(Polynomial other) {
		Polynomial res = new Polynomial(gf, Math.max(coefficients.length, other.coefficients.length));

		for (int i = 0; i < res.coefficients.length; i++) {
			res.coefficients[i] = gf.sub(get(i), other.get(i));
		}

		return res.trim();
	}

	/**
	 * The result is not trimmed; a == 0 gives the zero polynomial and a == 1 gives a copy.
	 */
	public Polynomial mul(int a) {
		if (a == 0) {
			return new Polynomial(gf);
		} else if (a == 1) {
			return new Polynomial(gf, coefficients);
		}

		Polynomial res = new Polynomial(gf, coefficients.length);

		for (int i = 0; i < coefficients.length; i++) {
			res.coefficients[i] = gf.mul(coefficients[i], a);
		}

		return res;
	}

	public Polynomial mulPowerX(int pwr) {
		Polynomial res = new Polynomial(gf, coefficients.length + pwr);

		for (int i = 0; i < coefficients.length; i++) {
			res.coefficients[i + pwr] = coefficients[i];
		}

		return res;
	}

	/**
	 * Adds each coefficient times other, shifted by that coefficient's power; each add trims the
	 * running sum.
	 */
	public Polynomial mul(Polynomial other) {
		Polynomial res = new Polynomial(gf);

		for (int i = 0; i < coefficients.length; i++) {
			res = res.add(other.mul(coefficients[i]).mulPowerX(i));
		}

		return res;
	}

	/**
	 * Uses power - 1 successive multiplications; power 0 gives the constant 1.
	 */
	public Polynomial pow(int power) {
		if (power == 0) {
			return constant(gf, 1);
		}

		Polynomial res = this;
		for (int i = 1; i < power; i++) {
			res = res.mul(this);
		}

		return res;
	}

	/**
	 * Compares from the highest index down by raw integer value, reading missing entries as 0;
	 * [1,2] ranks above [3,1] because 2 > 1 at x^1.
	 */
	@Override
	public int compareTo(Polynomial o) {
		for (int i = Math.max(coefficients.length, o.coefficients.length) - 1; i >= 0; i--) {
			if (get(i) > o.get(i)) {
				return 1;
			} else if (get(i) < o.get(i)) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Returns {quotient, remainder}, and the divisor's top coefficient must be nonzero. Each step
	 * divides the remainder's coefficient at l + other.length() - 1 by that top coefficient. Over
	 * GF(2), (x^2+1)/(x+1) gives quotient x+1 and remainder 0.
	 */
	public Polynomial[] div(Polynomial other) {
		Polynomial mod = new Polynomial(gf, coefficients);
		Polynomial res = new Polynomial(gf);

		for (int l = mod.length() - other.length(); l >= 0; l--) {
			int digit = gf.div(mod.get(l + other.length() - 1), other.get(other.length() - 1));

			if (digit != 0) {
				Polynomial d = digitPowerX(gf, digit, l);
				res = res.add(d);
				mod = mod.sub(other.mul(d));
			}
		}

		return new Polynomial[] { res, mod };
	}

	// Evaluates the polynomial at x
	public int solve(int x) {
		// Keeps the next power of x alongside the sum, so each term costs two multiplications.
		int res = coefficients[0];
		int xPower = x;
		for (int i = 1; i < coefficients.length; i++) {
			res = gf.add(res, gf.mul(coefficients[i], xPower));
			xPower = gf.mul(xPower, x);
		}
		return res;
	}

	/**
	 * gf must be a GaloisFieldPrime, otherwise the cast throws; the whole reject set for this
	 * degree is rebuilt on every call.
	 */
	public boolean isPrime() {
		HashSet<String> invlist = enumerateNonPrimeHash((GaloisFieldPrime) gf, getDegree());
		return !invlist.contains(coefficientsToString());
	}

	/**
	 * Reduces successive powers of x modulo this polynomial by replacing d*x^pwr with d*(x^pwr -
	 * this). It returns true only if the first power equal to 1 is p^n - 1. For x^2+x+1 over
	 * GF(2), alphaSubst = x+1, and x^3 becomes x^2+x, which reduces to 1 at i = 3 = 4 - 1.
	 */
	public boolean isPrimitive() {
		int pwr = getDegree(), dimension = PrimeNumbers.pow(gf.getPrime(), pwr);
		Polynomial alphaPwr = powerX(gf, pwr);
		Polynomial alphaSubst = alphaPwr.sub(this);
		Polynomial pwrx = alphaSubst;
		Polynomial x = new Polynomial(gf, new int[] { 0, 1 });

		for (int i = pwr + 1; i < dimension; i++) {
			pwrx = pwrx.mul(x);
			int d = pwrx.get(pwr);
			if (d > 0) {
				pwrx = pwrx.sub(alphaPwr.mul(d)).add(alphaSubst.mul(d));
			}
			if (pwrx.length() == 1 && pwrx.get(0) == 1) {
				if (i == dimension - 1) {
					return true;
				} else {
					return false;
				}
			}
		}

		return false;
	}

	public String coefficientsToString() {
		return coefficientsToString(-1, false);
	}

	/**
	 * Puts the highest coefficient first unless lsFirst is set, and digits pads with zero elements
	 * or cuts the output short. x+1 with digits 4 gives 0,0,1,1 joined by the field's delimiter.
	 */
	public String coefficientsToString(int digits, boolean lsFirst) {
		if (digits < 0) {
			digits = coefficients.length;
		}
		String s = "";
		boolean f = false;
		for (int i = 0; i < digits; i++) {
			if (f) {
				s += gf.getPreferredDelimiter();
			}
			int j = lsFirst ? i : digits - i - 1;
			if (j >= 0 && j < coefficients.length) {
				s += gf.elementToString(coefficients[j]);
			} else {
				s += gf.elementToString(0);
			}
			f = true;
		}
		return s;
	}

	/**
	 * Writes nonzero terms from the highest power down, omitting coefficients of 1 except on the
	 * constant. The zero polynomial prints its constant, and braces wrap the result only when it
	 * has two or more terms.
	 */
	public String toString(String var, boolean braces) {
		String s = "";
		int t = 0;

		for (int i = coefficients.length - 1; i >= 0; i--) {
			if (coefficients[i] != 0 || (i == 0 && t == 0)) {
				if (t > 0) {
					s += "+";
				}
				if (i == 0 || coefficients[i] > 1) {
					s += gf.elementToString(coefficients[i]);
				}
				if (i > 0) {
					s += var;
					if (i > 1) {
						s += "^" + i;
					}
				}

				t++;
			}
		}

		if (t > 1 && braces) {
			return "(" + s + ")";
		} else {
			return s;
		}
	}

	@Override
	public String toString() {
		return toString("x", false);
	}

	/**
	 * Treats the coefficients as a little-endian base-p counter and adds one, carrying past p - 1.
	 * The length never grows, so the top digit leaving 1 ends the enumeration loops; starting at
	 * x^m, the loop visits all p^m monic polynomials of degree m.
	 */
	private Polynomial next() {
		Polynomial res = new Polynomial(gf, coefficients);
		for (int i = 0; i < res.coefficients.length; i++) {
			if (coefficients[i] != gf.getPrime() - 1) {
				res.coefficients[i]++;
				break;
			} else {
				res.coefficients[i] = 0;
			}
		}

		return res;
	}

	/**
	 * For each split into m and degree - m, with m up to degree/2, multiplies every pair of monic
	 * factors that have a nonzero constant term and stores the product's coefficient string.
	 */
	private static HashSet<String> enumerateNonPrimeHash(GaloisFieldPrime gf, int degree) {
		HashSet<String> invlist = new HashSet<String>();

		for (int m = 1; m <= degree / 2; m++) {
			Polynomial i;
			for (i = powerX(gf, m); i.get(m) == 1; i = i.next()) {
				if (i.get(0) != 0) {
					int cm = degree - m;
					Polynomial j;
					for (j = powerX(gf, cm); j.get(cm) == 1; j = j.next()) {
						if (j.get(0) != 0) {
							invlist.add(i.mul(j).coefficientsToString());
						}
					}
				}
			}
		}

		return invlist;
	}

	/**
	 * Keeps the monic polynomials with a nonzero constant that are not in the reject set. Over
	 * GF(2) with degree 2, the candidates x^2+1 and x^2+x+1 leave only x^2+x+1, since x^2+1 =
	 * (x+1)^2.
	 */
	public static List<Polynomial> enumeratePrimes(GaloisFieldPrime gf, int degree) {
		List<Polynomial> list = new LinkedList<Polynomial>();
		HashSet<String> invlist = enumerateNonPrimeHash(gf, degree);
		for (Polynomial n = powerX(gf, degree); n.get(degree) == 1; n = n.next()) {
			if (n.get(0) != 0 && !invlist.contains(n.coefficientsToString())) {
				list.add(n);
			}
		}
		return list;
	}

	/**
	 * Builds digit*x^power without trimming, so a digit of 0 still gives length power + 1.
	 */
	private static Polynomial digitPowerX(GaloisField gf, int digit, int power) {
		return constant(gf, digit).mulPowerX(power);
	}

	public static Polynomial powerX(GaloisField gf, int power) {
		return digitPowerX(gf, 1, power);
	}

	public static Polynomial constant(GaloisField gf, int c) {
		return new Polynomial(gf, new int[] { c });
	}

}
