package sure.gfmath;

import java.util.HashMap;
import java.util.List;

import sure.gfmath.poly.Polynomial;

/**
 * Galois field. Oriented on elements being stored as integer numbers in all methods. They can be converted
 * to string and back using elementToString() and stringToElement() methods.
 *
 */
public abstract class GaloisField {
	// Actual number of elements
	protected int dimension;
	
	// Underlying prime, 2 or bigger
	protected int prime;
	
	// Exponent of the prime giving the dimension
	protected int power;
	
	// Lookup table for addition
	// addition[x][y] contains x+y
	protected int addLookup[][]; 
	
	// Lookup table for multiplication
	// multiplication[x][y] contains x*y
	protected int mulLookup[][];
	
	// Lookup table for negation
	// negation[x] contains -x
	protected int negLookup[];
	
	// Lookup table for inverse
	// inverse[x-1] contains the inverse of x, for x in 1..dimension-1
	protected int invLookup[];
	
	
	protected GaloisField() {
		
	}
	
	/**
	 * Returns the dimension of the Galois Field
	 * @return Size of the Galois Field
	 */
	public int getDimension()
	{
		return dimension;
	}
	
	/**
	 * Returns the prime on which the field is based (same as dimension if the field is prime).
	 * @return The prime on which the field is based.
	 */
	public int getPrime()
	{
		return prime;
	}
	
	/**
	 * Returns "GF(n)", where n is the dimension of the field
	 */
	public String getName()
	{
		return "GF(" + dimension + ")";
	}
	
	/**
	 * Performs (a+b) in GF
	 * @param a Term 1
	 * @param b Term 2
	 * @return a+b in GF
	 */
	public int add(int a, int b)
	{
		check(a);
		check(b);
		return addLookup[a][b];
	}
	
	/**
	 * Performs (a*b) in GF
	 * @param a Multiplicand
	 * @param b Multiplier
	 * @return a*b in GF
	 */
	public int mul(int a, int b)
	{
		check(a);
		check(b);
		return mulLookup[a][b];
	}	
	
	/**
	 * Performs (-a) in GF
	 * @param a Element to be negated
	 * @return Negation of a in GF
	 */
	public int neg(int a)
	{
		check(a);
		return negLookup[a];
	}
	
	/**
	 * Performs (1/a) in GF
	 * @param a Element to be inversed
	 * @return Inverse of a in GF
	 */
	public int inv(int a)
	{
		check(a);
		// Zero has no inverse; invLookup has no slot for it, since it is indexed from a - 1.
		if(a == 0) { throw new DivisionByZeroException(); }
		return invLookup[a - 1];
	}
	
	/**
	 * Performs (a-b) in GF
	 * @param a Term 1
	 * @param b Term 2
	 * @return (a-b) in GF
	 */
	public int sub(int a, int b)
	{
		return add(a, neg(b));
	}
	
	/**
	 * Performs (a/b) in GF
	 * @param a Multiplicand
	 * @param b Multiplier
	 * @return a/b in GF
	 */
	public int div(int a, int b)
	{
		return mul(a, inv(b));
	}
	
	/**
	 * Performs a^(power) in GF
	 * @param a Base
	 * @param power Power
	 * @return a^(power) in GF
	 */
	public int pow(int a, int power)
	{
		if(power < 0) 
		{
			// Negative powers invert the positive power, so pow(0, -n) throws
			// DivisionByZeroException.
			return inv(pow(a, Math.abs(power)));
		}
		
		if(power == 0)
		{
			// Returns 1 even for a = 0 and without checking a.
			return 1;
		}
		
		if(power == 1)
		{
			return a;
		}
		
		if(power == 2)
		{
			// pow does not call check for powers of 2 and above; an out-of-range a fails as an
			// array index error instead.
			return mulLookup[a][a];
		}
		
		// Recursion depth grows linearly with power.
		return mulLookup[a][pow(a, power - 1)];
	}
	
	protected void check(int a)
	{
		if(!isElement(a))
		{
			throw new NotElementException(this, a);
		}
	}
	
	/**
	 * Checks if a is an element of the Galois Field
	 * @param a Possible element
	 * @return True if a is an element, false otherwise
	 */
	public boolean isElement(int a)
	{
		if(a < 0 || a >= dimension)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns a string representation of a
	 * @param a Element to be represented
	 * @return String of element a
	 */
	public String elementToString(int a)
	{
		check(a);
		return Integer.toString(a);
	}
	
	/**
	 * Returns a string delimiter that should be used when printing
	 * field elements in a vector
	 * @return "" for small fields, " " for fields with > 9 elements
	 */
	public String getPreferredDelimiter()
	{
		// Single-digit fields print elements with no separator, larger fields need a space.
		if(dimension < 10)
		{
			return "";
		}
		return " ";
	}
	
	/**
	 * Returns a field element corresponding to the string s
	 * @param s String representation of the field element
	 * @return Element representation of the field element
	 */
	public int stringToElement(String s)
	{
		try
		{
			int a = Integer.parseInt(s);
			check(a);
			return a;
		}
		catch(NumberFormatException e)
		{
			throw new NotElementException(this, s);
		}
	}
	
	/**
	 * Returns a tab-separated representation of all the elements in field
	 * @return Elements in the field
	 */
	public String printElements()
	{
		String res = "";
		
		for(int a = 0; a < dimension; a++)
		{
			res += elementToString(a) + "\t";
		}
		
		return res;
	}
	
	/**
	 * Prints the addition, multiplication, negation, inverse and power tables of the Galois field
	 * @return The tables of the field
	 */
	public String printTables()
	{
		String res = "";
		
		res += getName() + " addition:\n";
		
		for(int a = 0; a < dimension; a++)
		{
			for(int b = 0; b < dimension; b++)
			{
				res += elementToString(add(a,b)) + "\t";
			}
			res += "\n";
		}
		
		res += getName() + " multiplication:\n";
	
		for(int a = 0; a < dimension; a++)
		{
			for(int b = 0; b < dimension; b++)
			{
				res += elementToString(mul(a,b)) + "\t";
			}
			res += "\n";
		}
		
		res += getName() + " negation:\n";
		
		for(int a = 0; a < dimension; a++)
		{
			res += elementToString(neg(a)) + "\t";
		}
		res += "\n";
		
		res += getName() + " inverse:\n";
		res += "-\t";
		for(int a = 1; a < dimension; a++)
		{
			res += elementToString(inv(a)) + "\t";
		}
		res+= "\n";
		
		res += getName() + " powers:\n";
		for(int a = 0; a < dimension; a++)
		{
			for(int n = 0; n < dimension; n++)
			{
				res += elementToString(pow(a,n)) + "\t";
			}
			res += "\n";
		}
		
		return res;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Fields are equal when their dimensions match; the field kind is not compared.
		if(obj instanceof GaloisField && ((GaloisField) obj).dimension == dimension)
		{
			return true;
		}
		return false;
	}
	
	public int[] parseVector(String s, boolean lsfirst)
	{
		if(s.startsWith("<") && s.endsWith(">"))
		{
			s = s.substring(1, s.length() - 1);
		}
		// Splits on whitespace, commas or semicolons; with one token, each character is read as
		// its own element, e.g. "<102>" gives three elements.
		String[] vs = s.split("[\\s,;]+");
		if(vs.length == 1)
		{
			int[] v = new int[s.length()];
			for(int i = 0; i < v.length; i++)
			{
				// When not least significant first, the order is reversed, e.g. "102" gives
				// {2,0,1}.
				int j = lsfirst ? i : v.length - i - 1;
				v[j] = stringToElement(s.substring(i, i + 1));
			}
			return v;
		}
		
		else
		{
			int[] v = new int[vs.length];
			for(int i = 0; i < v.length; i++)
			{
				int j = lsfirst ? i : v.length - i - 1;
				v[j] = stringToElement(vs[i]);
			}
			return v;
		}
	}	
	
	/**
	 * A hash of all Galois Fields already initialized.
	 */
	private static HashMap<Integer,GaloisField> gfHash = new HashMap<Integer,GaloisField>();
	
	/**
	 * Creates the dedicated GaloisFieldPrime and GaloisFieldPrimePower classes for small fields,
	 * or uses GaloisFieldPrime(p) to create prime field with more elements and
	 * GaloisFieldPrimePower(primitive) to create specific extension fields.
	 * @param dimension Dimension of the field to be created
	 * @return GaloisField of given dimension, null if dimension is not a prime or prime power
	 */
	private static GaloisField createGF(int dimension)
	{
		if(dimension == 2)
		{
			return new GaloisField2();
		}
		
		else if(dimension == 3)
		{
			return new GaloisField3();
		}
		
		else if(dimension == 4)
		{
			return new GaloisField4();
		}
		
		if(PrimeNumbers.isPrime(dimension))
		{
			return new GaloisFieldPrime(dimension);
		}
		
		int[] pp = PrimeNumbers.getPrimePower(dimension);
		
		if(pp == null)
		{
			return null;
		}
		
		// Example: dimension 9 gives prime 3 and power 2, and polynomials of degree 2 over GF(3)
		// are searched.
		List<Polynomial> polys = Polynomial.enumeratePrimes((GaloisFieldPrime) get(pp[0]), pp[1]);
		
		for(Polynomial p : polys)
		{
			if(p.isPrimitive())
			{
				System.out.println("Primitive polynomial: " +p.toString() + " over " + p.getGF().toString());
				// Uses the first primitive polynomial found, so the element encoding depends on
				// enumeration order.
				return new GaloisFieldPrimePower(p);
			}
		}
		
		// Can't find a suitable primitive polynomial
		return null;
	}
	
	/**
	 * Gets an instance of specified Galois Field. If it is not
	 * already initialized, it creates the instance and adds it to gfHash.
	 * @param dimension Dimension of the Galois Field
	 * @return GaloisField of specified dimension
	 */
	public static GaloisField get(int dimension)
	{
		// Check if GF is already initialized
		GaloisField gf = gfHash.get(dimension);
		if(gf == null)
		{
			// Create the field
			gf = createGF(dimension);
			if(gf == null)
			{
				// Unsupported dimensions are not cached, so each call tries to create them again.
				return null;
			}
			gfHash.put(dimension, gf);
		}
		
		return gf;
	}
	
	/**
	 * Cache a Galois Field in the initialized GF hash
	 * @param gf GaloisField to be cached
	 */
	public static void cache(GaloisField gf)
	{
		// Replaces any field already cached for this dimension.
		gfHash.put(gf.dimension, gf);
	}
}
