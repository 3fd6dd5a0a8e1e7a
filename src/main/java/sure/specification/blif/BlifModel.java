/*
 * Module subclass whose input and output checks accept any name except the literal directive words
 * .inputs and .outputs.
 */
package sure.specification.blif;

import sure.specification.Module;

public class BlifModel extends Module
{     
    
    @Override
    protected boolean checkInput(String input)
    {
        return !input.equals(".inputs");
    }
    
    @Override
    protected boolean checkOutput(String output)
    {
        return !output.equals(".outputs");
    }
 
}
