/*
 * Unchecked error for an out-of-range int or an unparsable string; the message quotes the value
 * and the field name.
 */
package sure.gfmath;

@SuppressWarnings("serial")
public class NotElementException extends RuntimeException
{

	public NotElementException(GaloisField gf, int a)
	{
		super(a + " is not an element of " + gf.getName() + ".");
	}
	
	public NotElementException(GaloisField gf, String a)
	{
		super(a + " is not an element of " + gf.getName() + ".");
	}
}
