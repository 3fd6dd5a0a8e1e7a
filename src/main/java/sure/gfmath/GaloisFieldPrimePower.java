/*
 * Builds GF(p^n) from a degree-n polynomial over GF(p). Each element 0..p^n-1 stands for the
 * polynomial whose coefficients are its base-p digits. The constructor fills every lookup table by
 * polynomial addition and multiplication, reducing products modulo that polynomial. The static
 * elementFormat, shared by all instances, selects how elements print, and stringToElement reads
 * the matching forms back.
 */
package sure.gfmath;

import sure.gfmath.poly.Polynomial;

public class GaloisFieldPrimePower extends GaloisField
{
	// Element format settings
	public static final int NUMERIC = 0;
	public static final int ALPHA_NUMERIC = 1;
	public static final int POLYNOMIAL = 2;
	public static final int POLYNOMIAL_VECTOR = 3;
	public static final int POLYNOMIAL_VECTOR_LSFIRST = 4;
	
	/**
	 * Static, so changing it alters the printing of every prime-power field at once.
	 */
	public static int elementFormat = ALPHA_NUMERIC;
	
	// Primitive polynomial defining the Galois field
	protected Polynomial primitive;
	
	// Underlying GaloisFieldPrime
	protected GaloisFieldPrime gfPrime;
	
	protected GaloisFieldPrimePower()
	{
		super();
	}
	
	public Polynomial getPrimitivePolynomial()
	{
		return primitive;
	}
	
	protected Polynomial elementToPoly(int a)
	{
		// Splits a into base-p digits, lowest digit first; in GF(4), a=3 gives {1,1}, that is x+1.
		int[] coefficients = new int[power];
		for(int i = 0; i < power; i++)
		{
			coefficients[i] = a % prime;
			a /= prime;
		}
		return (new Polynomial(gfPrime, coefficients)).trim();
	}
	
	/**
	 * Reverses elementToPoly by Horner's rule from the highest coefficient; in GF(4), {1,1} gives
	 * 1*2+1=3.
	 */
	protected int polyToElement(Polynomial poly)
	{
		int a = 0;
		for(int i = power - 1; i >= 0; i--)
		{
			a = a * prime + poly.get(i);
		}
		return a;
	}
	
	public GaloisFieldPrimePower(Polynomial primitive)
	{
		// The cast requires the polynomial's coefficient field to be a prime field.
		gfPrime = (GaloisFieldPrime) primitive.getGF();
		
		prime = gfPrime.prime;
		power = primitive.getDegree();
		dimension = PrimeNumbers.pow(prime, power);
		
		this.primitive = primitive;

		addLookup = new int[dimension][dimension];
		mulLookup = new int[dimension][dimension];
		invLookup = new int[dimension - 1];
		negLookup = new int[dimension];

		for(int a = 0; a < dimension; a++)
		{
			Polynomial pa = elementToPoly(a);
			for(int b = 0; b < dimension; b++)
			{
				Polynomial pb = elementToPoly(b);
				
				// Addition
				addLookup[a][b] = polyToElement(pa.add(pb));
				// Easy negation calculation
				if(addLookup[a][b] == 0)
				{
					negLookup[a] = b;
				}
				
				// Multiplication
				Polynomial mul = pa.mul(pb);
				
				// Reduce to the field
				int d = mul.getDegree();
				// Products below degree n are already field elements; higher ones keep the
				// remainder div[1]. In GF(4), 2*2 is x*x=x^2, which reduces to x+1, so the result
				// is 3.
				if(d >= power) {
					Polynomial[] div = mul.div(primitive);
					mul = div[1];
				}
				
				mulLookup[a][b] = polyToElement(mul);
			
				// Easy inverse calculation
				if(a > 0 && mulLookup[a][b] == 1)
				{
					// The inverse of a is the b whose product with a is 1; the index is shifted by
					// one because 0 has no inverse.
					invLookup[a - 1] = b;
				}
			}
		}
	}
	
	@Override
	public String elementToString(int a)
	{
		switch(elementFormat)
		{
		case NUMERIC:
			return super.elementToString(a);
		case ALPHA_NUMERIC:
			// Letters A..Z can label at most 26 non-prime elements, so larger fields print digit
			// vectors instead. In GF(4), 2 and 3 print as A and B.
			if(getDimension() - prime > 26)
			{
				return elementToPoly(a).coefficientsToString(power, false);
			}
			else
			{
				if(a < prime)
				{
					return super.elementToString(a);
				}
				else
				{
					return Character.toString(Character.toChars('A' + (a - prime))[0]);
				}
			}
		case POLYNOMIAL:
			return elementToPoly(a).toString("x",true);
		case POLYNOMIAL_VECTOR:
			return elementToPoly(a).coefficientsToString(power, false);
		case POLYNOMIAL_VECTOR_LSFIRST:
			return elementToPoly(a).coefficientsToString(power, true);
		default:
			return null;
		}
	}
	
	@Override
	public int stringToElement(String s)
	{
		if(s.startsWith("<"))
		{
			// Angle-bracketed text is read as a coefficient vector, in the order that
			// elementFormat selects.
			return polyToElement(new Polynomial(gfPrime, parseVector(s, elementFormat == POLYNOMIAL_VECTOR_LSFIRST)));
		}
		char ch = s.charAt(0);
		if(ch >= 'A' && ch <= 'Z')
		{
			// Reverses the letter form by adding the prime; in GF(4), 'B' gives 1+2=3.
			int a = ch - 'A' + gfPrime.getDimension();
			check(a);
			return a;
		}
		else
		{
			return super.stringToElement(s);
		}
	}
}
