package sure.gfmath;

/**
 * Prime field GF(p) built with lookup tables. GF(2) and GF(3) are hard-coded in
 * subclasses; other primes compute the tables modulo p.
 *
 */
public class GaloisFieldPrime extends GaloisField
{

	protected GaloisFieldPrime()
	{
		super();
	}
	
	/**
	 * Generates a prime field GF(p) with lookup tables for addition 
	 * and multiplication.
	 * @param p A prime number
	 */
	protected GaloisFieldPrime(int p)
	{
		super();
		
		prime = p;
		power = 1;
		dimension = p;
		
		addLookup = new int[p][p];
		mulLookup = new int[p][p];
		invLookup = new int[p - 1];
		
		for(int a = 0; a < p; a++)
		{
			for(int b = 0; b < p; b++)
			{
				addLookup[a][b] = (a + b) % p;
				mulLookup[a][b] = (a * b) % p;
				// Easy inverse calculation
				if(a > 0 && mulLookup[a][b] == 1)
				{
					invLookup[a - 1] = b;
				}
			}
		}
		
		negLookup = new int[p];
		
		for(int a = 0; a < p; a++)
		{
			// The modulo maps 0 to 0 instead of p.
			negLookup[a] = (p - a) % p;
		}
	}
}
