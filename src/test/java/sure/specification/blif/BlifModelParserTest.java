/*
 * Parses BLIF text with readModel and checks the model's inputs, outputs and internal wires, plus
 * one Table per .names block with its input names, output name and truth vector. The sources
 * include comment lines, a backslash continuation in .inputs, blank lines, don't-care dashes, an
 * off-set cover and a .names block with no rows.
 */
package sure.specification.blif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import sure.specification.Table;

public class BlifModelParserTest {
	@Test
	public void readsModel() throws Exception {
		String src = "# carry-save\n.model csa\n.inputs a \\\n b c\n.outputs y\n"
			+ ".names a b t\n11 1\n\n.names t c y\n# either\n1- 1\n-1 1\n.end\n";
		// readModel picks the model by the name given after .model.
		BlifModel model = new BlifModelParser(src).readModel("csa");
		assertEquals(Arrays.asList("a", "b", "c"), model.inputs);
		assertEquals(Arrays.asList("y"), model.outputs);
		assertEquals(Arrays.asList("t"), model.wires);
		assertEquals(2, model.tables.size());
		// The row "11 1" must give the truth vector 0001, and the two rows "1-" and "-1" must
		// together give 0111.
		Table and = model.tables.get(0), or = model.tables.get(1);
		assertArrayEquals(new String[] {"a", "b"}, and.inputs);
		assertEquals("t", and.output);
		assertArrayEquals(new int[] {0, 0, 0, 1}, and.truthVector);
		assertArrayEquals(new String[] {"t", "c"}, or.inputs);
		assertEquals("y", or.output);
		assertArrayEquals(new int[] {0, 1, 1, 1}, or.truthVector);
		// An off-set cover: y is 0 where a row matches; z, with no cover, is the constant 0
		model = new BlifModelParser(".model xor\n.inputs a b\n.outputs y z\n.names a b y\n00 0\n11 0\n.names z\n.end\n").readModel("xor");
		assertArrayEquals(new int[] {0, 1, 1, 0}, model.tables.get(0).truthVector);
		assertEquals(2, model.tables.size());
		assertArrayEquals(new int[] {0}, model.tables.get(1).truthVector);
	}
}
