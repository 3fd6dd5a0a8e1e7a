/*
 * Unchecked error thrown by GaloisField.inv, and so by div, for a zero divisor.
 */
package sure.gfmath;

@SuppressWarnings("serial")
public class DivisionByZeroException extends RuntimeException {

	public DivisionByZeroException()
	{
		super("Division by zero.");
	}
}
