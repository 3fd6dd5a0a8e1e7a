/*
 * Holds a module's truth tables and the signal names they use, kept as three lists without
 * repeats. Names pass through overridable check hooks, which accept everything here.
 */
package sure.specification;

import java.util.LinkedList;

public class Module {
	public static final int INTERNAL_SIGNALS = 0;
	public static final int EXTERNAL_SIGNALS = 1;
	
	public LinkedList<Table> tables = new LinkedList<Table>();
	public LinkedList<String> inputs = new LinkedList<String>();
	public LinkedList<String> outputs = new LinkedList<String>();
	public LinkedList<String> wires = new LinkedList<String>();
	
	protected boolean checkInput(String input) {
		return true;
	}
	
	protected boolean checkOutput(String output) {
		return true;
	}
	
	protected boolean checkWire(String wire) {
		return true;
	}
	
	public void addInput(String input) {
		if (inputs.contains(input))
			return;
		if (checkInput(input))
			inputs.add(input);
	}
	
	public void addInputs(String[] inputs) {
		for (String name : inputs)
			addInput(name);
	}
	
	public void addOutput(String output) {
		if (outputs.contains(output))
			return;
		if (checkOutput(output))
			outputs.add(output);
	}
	
	public void addOutputs(String[] outputs) {
		for (String output : outputs)
			addOutput(output);
	}
	
	public void addWire(String wire) {
		// A name already used as an input or an output is not also listed as a wire.
		if (wires.contains(wire) || inputs.contains(wire) || outputs.contains(wire))
			return;
		if (checkWire(wire))
			wires.add(wire);
	}
	
	public void addWires(String[] wires) {
		for (String wire : wires)
			addWire(wire);
	}
	
	public boolean addTable(Table table, int signals) {
		if (table == null)
			return false;
		// An unnamed table gets the default prefix plus the current output count, so with two
		// outputs already listed it becomes F2.
		if (table.output == null)
			table.output = Table.DEFAULT_OUTPUT_NAME + outputs.size();
		// Any signals value other than EXTERNAL_SIGNALS is treated as internal, which routes the
		// names to the wire list.
		if (signals == EXTERNAL_SIGNALS)
			addOutput(table.output);
		else
			addWire(table.output);
		tables.add(table);
		if (signals == EXTERNAL_SIGNALS)
			addInputs(table.inputs);
		else
			addWires(table.inputs);
		return true;
	}
}
