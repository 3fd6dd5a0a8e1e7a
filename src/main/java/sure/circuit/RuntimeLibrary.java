package sure.circuit;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuntimeLibrary {
	/* Bit masks for optimisation criteria */
	public static final int OPTIMISE_SWITCHES = 0x01;
	public static final int OPTIMISE_ENERGY = 0x02;
	public static final int OPTIMISE_AREA = 0x04;
	public static final int OPTIMISE_DELAY = 0x08;

	private double scaleSwitches = 1;
	private double scaleEnergy = 1;
	private double scaleArea = 1;
	private double scaleDelay = 1;

	private HashMap<String, CircuitParameters> components = new HashMap<String, CircuitParameters>();

	private int criteria = OPTIMISE_SWITCHES | OPTIMISE_ENERGY;

	public static String loadFile(String path) {
		try (FileInputStream f = new FileInputStream(path)) {
			// available() may not give the full file size, and a single read() may return fewer
			// bytes.
			byte[] buf = new byte[f.available()];
			f.read(buf);
			return new String(buf);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Load runtime library and the corresponding technology metrics.
	 * @param path Path to the technology definition file
	 * @return Run time library object
	 */
	public static RuntimeLibrary loadLibrary(String path) {
		String in = loadFile(path);

		if (in == null)
			return null;

		in = in.replaceAll("\\n", " ");
		in = in.replaceAll("\\r", "");

		RuntimeLibrary lib = new RuntimeLibrary();
		try {
			// A value must be followed by whitespace, so a scale at the very end of the file is
			// not matched and keeps the default of 1.
			Matcher mScaleEnergy = Pattern.compile("@scaleenergy\\s+([\\.\\d]+)\\s+").matcher(in);
			if (mScaleEnergy.find()) {
				lib.scaleEnergy = Double.parseDouble(mScaleEnergy.group(1));
			}

			Matcher mScaleArea = Pattern.compile("@scalearea\\s+([\\.\\d]+)\\s+").matcher(in);
			if (mScaleArea.find()) {
				lib.scaleArea = Double.parseDouble(mScaleArea.group(1));
			}

			Matcher mScaleSwitch = Pattern.compile("@scaleswitch\\s+([\\.\\d]+)\\s+").matcher(in);
			if (mScaleSwitch.find()) {
				lib.scaleSwitches = Double.parseDouble(mScaleSwitch.group(1));
			}

			Matcher mScaleDelay = Pattern.compile("@scaledelay\\s+([\\.\\d]+)\\s+").matcher(in);
			if (mScaleDelay.find()) {
				lib.scaleDelay = Double.parseDouble(mScaleDelay.group(1));
			}

			Matcher mComps = Pattern
					.compile(
							"@energy\\s+([\\.\\d]+)\\s+.*?@area\\s+([\\.\\d]+)\\s+.*?@delay\\s+([\\.\\d]+)\\s+.*?@switch\\s+([\\d]+)\\s+.*?module\\s+(\\w+)")
					.matcher(in);
			while (mComps.find()) {
				CircuitParameters params = new CircuitParameters();
				params.energy = Double.parseDouble(mComps.group(1));
				params.area = Double.parseDouble(mComps.group(2));
				params.delay = Double.parseDouble(mComps.group(3));
				params.switchingWires = Integer.parseInt(mComps.group(4));
				String name = mComps.group(5);
				lib.components.put(name, params);
			}
		} catch (NumberFormatException e) {
			// One malformed number discards the whole library.
			return null;
		}
		return lib;
	}

	/**
	 * Set criteria for the design, reflecting the trade-off between different metrics.
	 * @param criteria Valid sum of binary flag values for the desired criteria
	 */
	public void setCostCriteria(int criteria) {
		this.criteria = criteria;
	}

	/**
	 * Retrieve a circuit's parameters
	 * @param libraryName the library name of the module
	 * @return the set of parameters
	 */
	public CircuitParameters getComponentParameters(String libraryName) {
		if (libraryName == null)
			return null;

		CircuitParameters params = components.get(libraryName);
		if (params == null) {
			// Create an empty component
			components.put(libraryName, new CircuitParameters());
			System.err.println("Warning: component " + libraryName + " not found in the library.");
		} else
			return params;

		return null;
	}

	/**
	 * Calculate the single cost value
	 * @param params the circuit parameters
	 * @return the cost according to the selected criteria
	 */
	public double getCost(CircuitParameters params) {
		if (params == null)
			return 0;
	
		// The selected metrics are multiplied, not added, so any selected metric that is zero
		// makes the whole cost zero, e.g. switches 4 times energy 2.5 gives 10.
		double cost = 1;
		if ((criteria & OPTIMISE_SWITCHES) > 0)
			cost *= params.switchingWires * scaleSwitches;
	
		if ((criteria & OPTIMISE_ENERGY) > 0)
			cost *= params.energy * scaleEnergy;
	
		if ((criteria & OPTIMISE_AREA) > 0)
			cost *= Math.sqrt(params.area * scaleArea);
	
		if ((criteria & OPTIMISE_DELAY) > 0)
			cost *= params.delay * scaleDelay;
	
		return cost;
	}
}
