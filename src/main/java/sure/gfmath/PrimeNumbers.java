package sure.gfmath;

/**
 * Integer helpers for building Galois fields: powers, primality and prime powers.
 *
 */
public abstract class PrimeNumbers
{
	/**
	 * Performs base^(exponent) in integers
	 * @param base Base
	 * @param exponent Non-negative power
	 * @return base^(exponent), 1 when exponent is 0
	 */
	public static int pow(int base, int exponent)
	{
		// The product wraps silently on int overflow. A negative exponent returns 1.
		int res = 1;
		for(int i = 0; i < exponent; i++)
		{
			res *= base;
		}
		return res;
	}
	
	/**
	 * Checks if n is a prime number
	 * @param n Possible prime
	 * @return True if n is a prime, false otherwise
	 */
	public static boolean isPrime(int n)
	{
		if(n < 2)
		{
			return false;
		}
		// A composite n always has a divisor no larger than its square root, so 91 = 7 * 13 is
		// rejected at d = 7.
		for(int d = 2; d * d <= n; d++)
		{
			if(n % d == 0)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Splits n into a prime and its exponent
	 * @param n Possible prime power
	 * @return {prime, power} with prime^power = n, null if n is not a power of a single prime
	 */
	public static int[] getPrimePower(int n)
	{
		if(n < 2)
		{
			return null;
		}
		// The smallest divisor above 1 is the only prime that may divide n
		int p = 2;
		// This stops at n itself at the latest, because n % n == 0.
		while(n % p != 0)
		{
			p++;
		}
		int power = 0;
		// Every factor p is divided out. For 12 this gives p = 2 and power 2, leaving n = 3, so
		// null is returned.
		for(; n % p == 0; n /= p)
		{
			power++;
		}
		return n == 1 ? new int[] {p, power} : null;
	}
}
