/*
 * Parses BLIF text into BlifModel objects. The constructor strips '#' comments and joins
 * backslash-continued lines once. readModel then cuts one named .model body out of that text and
 * walks it line by line, keeping the current tokenized directive in cmd. Each .names block is read
 * ahead to the next directive line, expanded into a full truth table and added as a Table, and
 * that directive stays in cmd for the next pass. loadFile returns a file's text for the
 * constructor.
 */
package sure.specification.blif;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sure.gfmath.PrimeNumbers;
import sure.specification.Table;

public class BlifModelParser
{
    /**
     * Preprocessed text that each readModel call searches again.
     */
    private String src;
    
    public BlifModelParser(String src)
    {
        // The lazy match stops at the first line end, so each comment is removed but its newline
        // stays.
        Matcher commentsMatcher = Pattern.compile("#.*?$", Pattern.DOTALL | Pattern.MULTILINE).matcher(src);
        src = commentsMatcher.replaceAll("");
        // A backslash at a line end plus the following line break becomes one space, joining the
        // two lines.
        Matcher joinLinesMatcher = Pattern.compile("\\\\$.*?^", Pattern.DOTALL | Pattern.MULTILINE).matcher(src);
        src = joinLinesMatcher.replaceAll(" ");
        
        this.src = src;
    }

    private String getModelSource(String modelName)
    {
        // The model name is matched literally up to the white space after it, and the first ".end"
        // at a line start closes the body.
        Matcher matcher = Pattern.compile("^\\.model[ \\t]+" + 
                                         Pattern.quote(modelName) + "(?=\\s)" + 
                                         "(.*?)" + 
                                         "^\\.end"                                          
                                         , Pattern.DOTALL | Pattern.MULTILINE).matcher(src);
        // A missing model gives null, and readModel then reports it.
        if (!matcher.find()) return null;
        return matcher.group(1);
    }
    
    public BlifModel readModel(String modelName) throws BlifParserException
    {   
        String sub = getModelSource(modelName);
        if (sub == null) throw new BlifParserException("Model " + modelName + " not found.");
        Scanner scan = new Scanner(sub);
        BlifModel model = new BlifModel();
        
        String[] cmd = null;      
        do { 
            String line;
            if (cmd == null)
            {                
                // hasNext looks for a token, so trailing blank lines also end the loop.
                if (!scan.hasNext())
                {
                    break;
                }
                                
                // Runs of spaces and tabs shrink to one space so the split yields no empty tokens
                // between names.
                line = scan.nextLine().replaceAll("[ \\t]+", " ");

                cmd = line.split(" ");                
            }

            // A line of separators alone splits into an empty array and is skipped.
            if (cmd.length == 0) {
                cmd = null;
                continue;
            }
                       
            if      (cmd[0].equals(".model")) 
                    throw new BlifParserException("Nested model declarations are not allowed.");
            else if (cmd[0].equals(".inputs"))
                    model.addInputs(cmd);
            else if (cmd[0].equals(".outputs"))
                    model.addOutputs(cmd);
            else if (cmd[0].equals(".names"))
            {
                // Every token between .names and the last is an input, and the last is the output;
                // for ".names a b c", in is [a, b] and out is c.
                String[] in = Arrays.copyOfRange(cmd, 1, cmd.length - 1);
                String out = cmd[cmd.length - 1];
                int nBits = in.length;
                // One entry per input combination; with no inputs the table has a single constant
                // entry.
                int[] d = new int[PrimeNumbers.pow(2, nBits)];
                
                LinkedList<int[]> patterns = new LinkedList<>();
                // Cleared so that, if the body ends inside the cover, the loop condition stops
                // instead of reprocessing .names.
                cmd = null;
                while (scan.hasNext())
                {
                    line = scan.nextLine();
                    if (line.isBlank()) continue;
                    if (line.startsWith(".")) {
                        cmd = line.split("[ \\t]+");
                        break;
                    }
                    
                    // Each input column holds 0, 1, or -1 for '-', and the last slot holds the
                    // output column; whitespace is skipped through i--, and any other character
                    // leaves a 0.
                    int p[] = new int[nBits + 1];
                    int i, j;
                    for (i = 0, j = 0; i < nBits + 1; i++, j++) 
                    {
                        char ch = line.charAt(j); 
                        if (ch == ' ' || ch == '\t') {
                            i--;
                            continue;
                        }
                                               
                        if      (ch == '0') p[i] =  0;
                        else if (ch == '1') p[i] =  1;
                        else if (ch == '-') p[i] = -1;
                    }
                    patterns.add(p);
                }
                
                for (int x = 0; x < d.length; x++)
                {
                    d[x] = 0;
                    // With no rows, on stays 1 and every entry stays 0.
                    int on = 1;
                    for (int[] p: patterns)
                    {
                        int t = 1;
                        
                        int i, xi;
                        // Bit i of x is input i, so input 0 is the lowest bit; (xi & 1) ^ (1 -
                        // p[i]) is 1 only when the bit equals p[i]. For row "1- 1" and x = 1, a
                        // matches, b is skipped, and d[1] becomes 1.
                        for (i = 0, xi = x; i < nBits && t == 1; i++, xi >>= 1) {
                            if (p[i] >= 0) t &= (xi & 1) ^ (1 - p[i]);                            
                        }
                        
                        // A row contributes when all of its inputs match, and a single
                        // contributing row sets the entry; an output column of 0 (an off-set
                        // cover) then complements it.
                        on = p[nBits];
                        d[x] = d[x] | t;                                                
                        if (d[x] == 1) break;                        
                    }
                    // For row "11 0", x = 3 matches and ends as 0, while x = 0 ends as 1.
                    d[x] ^= 1 - on;
                }
                // Each expanded table is printed to standard output.
                System.out.println(Arrays.toString(d));
                
                model.addTable(new Table(2, d, in, out), 0);
                // keep the control line that ended the pattern list, even the model's last one,
                // for the next iteration
                continue;
            }
            else if (cmd[0].startsWith("."))
            {
                // Unknown directives are reported and skipped; lines without a leading dot outside
                // a cover are ignored silently.
                System.err.println("Warning: Unknown or unsupported BLIF control sequence ("  + cmd[0] + "), ignored.");
            }
            
            // Marks the line as consumed so the next pass reads a new one.
            cmd = null;
        } 
        while (cmd != null || scan.hasNext());
        
        return model;
    }
    
    public static String loadFile(String path) throws IOException 
    {
        try (FileInputStream f = new FileInputStream(path))
        {
            // The buffer is sized from available(), and new String decodes the bytes with the
            // platform default charset.
            byte[] buf = new byte[f.available()];
            f.read(buf);
            return new String(buf);        
        }
    }
}
