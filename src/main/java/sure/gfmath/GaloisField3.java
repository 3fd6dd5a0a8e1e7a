/*
 * Hard-coded GF(3) tables matching arithmetic modulo 3; invLookup is indexed from element 1, and
 * 2*2=4≡1 makes 2 its own inverse.
 */
package sure.gfmath;

/**
 * GF(3).
 *
 */
public class GaloisField3 extends GaloisFieldPrime
{
	public GaloisField3()
	{
		super();
		
		dimension = 3;
		prime = 3;
		power = 1;
		
		addLookup = new int[][]
										{
											{0,1,2},
											{1,2,0},
											{2,0,1}
									  };
		
		mulLookup = new int[][]
										{
											{0,0,0},
											{0,1,2},
											{0,2,1}
									  };
		
		negLookup = new int[] {0,2,1};
		
		invLookup = new int[] {1,2};
	}
}
