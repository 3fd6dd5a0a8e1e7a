/*
 * Checked exception for BLIF failures; every message gets the "BLIF parse error: " prefix.
 */
package sure.specification.blif;

public class BlifParserException extends Exception
{

    public BlifParserException(String message)
    {
        super("BLIF parse error: " + message);
    }   
 
}
