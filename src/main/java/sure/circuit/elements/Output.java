package sure.circuit.elements;

import sure.circuit.Circuit;

/**
 * Conveniently provides port/output assignment.
 *
 */
public class Output {
	public static final String NAME = "F"; // builds circuit output name
	
	public static final String splitterLibraryName = "SPLITTER";
	public static final String mixerLibraryName = "MIXER";	 
	public static final String CONVERTER_PREFIX = "conv";
	
	private Element element;
	
	// separated GF representation
	private int index;
	private int d;
	
	private String name; //wire/functional name of output
	private int portRadix; //port radix
	private String portName; //port name, may be equal to name.
	
	private int radix; //inherent
			
	public int[] a;
	public int polarity;
	
	public Output(Circuit circuit, Element element, int number) {
		//Communicate this output to the element
		element.setOutput(this);
		
		this.element = element;
		
		this.radix = element.getRadix();
		
		// For radix above 2 the index is the number itself; for binary outputs two consecutive
		// numbers share one index, e.g. 5 gives index 2.
		this.index = getIndex(radix, number);
		// d is 0 for radix above 2; for binary it alternates 1 and 2, e.g. 4 gives 1, 5 gives 2.
		this.d = getD(radix, number);
		// Example: radix 2, number 5 gives "F22"; radix 4, number 5 gives "F5".
		this.name = getName(radix, index, d);
		
		this.portRadix = circuit.getPortRadix(radix);				
		this.portName = getName(portRadix, index, d);
	}
		
	public String getName() {
		return name;
	}
	
	public String getPortName() {
		return portName;
	}
	
	public int getPortRadix() {
		return portRadix;
	}
	
	public Element getElement() {
		return element;
	}
	
	public String listPorts() {
		// inherent=port
		if(radix == portRadix)
		{
			return portName;
		}
		
		// inherent>port
		if(portRadix == 2)
		{
			// Lists both binary halves of this index, e.g. index 3 gives "F31, F32".
			return NAME + index + 1 + ", " + NAME + index + 2;
		}		
		else
		{
			// Only the d == 1 half reports the port so a shared port is listed once; the other
			// half returns null.
			return d == 1? portName: null;
		}		
	}
	
	public String listWires() {
		// inherent=port
		if(radix == portRadix)
		{
			return portName;
		}
		
		// port>inherent
		if(radix ==  4)
		{
			return name;
		}
		else
		{
			// Only the d == 1 half lists both binary wires so they are declared once.
			return d == 1?	NAME + index + 1 + ", " + NAME + index + 2: null;
		}
	}
	
	public String generateConverterVerilog() {
		// inherent=port
		if(radix == portRadix)
		{
			return "";
		}
		
		// The output's own wire is declared and converted: split into binary ports, or mixed
		// from binary wires into a wider port. The driven ports come first, then the wires.
		return "wire[" + (radix - 1) + ":0] " + listWires() + "; " + (portRadix == 2 ? splitterLibraryName : mixerLibraryName)
				+ " " + CONVERTER_PREFIX + NAME + index + "(" + listPorts() + ", " + listWires() + ");";
	}
	
	private static int getIndex(int radix, int number) {
		return radix > 2? number: number / 2;
	}
	
	private static int getD(int radix, int number) {
		return radix > 2? 0: number % 2 + 1;
	}
	
	public static String getName(int radix, int index, int d) {
		return radix > 2? NAME + index: NAME + index + d;
	}
	
	public static boolean isOutputName(String name) {
		// Any name starting with "F" counts as an output name.
		return name.startsWith(NAME);
	}
}
