/*
 * Hard-coded GF(2) tables: addition is XOR, multiplication is AND, each element is its own
 * negative, and 1 inverts to 1.
 */
package sure.gfmath;

/**
 * GF(2).
 *
 */
public class GaloisField2 extends GaloisFieldPrime
{
	public GaloisField2()
	{
		super();
		
		dimension = 2;
		prime = 2;
		power = 1;
		
		addLookup = new int[][] 
										{
											{0,1},
											{1,0}
										};
		
		mulLookup = new int[][]
										{
											{0,0},
											{0,1}
										};
		
		negLookup = new int[] {0,1};
		
		invLookup = new int[] {1};
	}
}
