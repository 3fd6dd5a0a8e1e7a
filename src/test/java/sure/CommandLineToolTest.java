/*
 * Runs the command-line tool end to end by swapping the process-wide standard streams. Each test
 * feeds text through System.in, collects System.out through run, and checks the generated report
 * and netlist with substring matches. Standard error is captured before every test so that
 * argument-parsing and input-format errors can be asserted. The original streams are put back
 * after each test so that later tests and the runner print normally. parseProgramArguments is also
 * called directly, and a null result marks rejected options.
 */
package sure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineToolTest {
	/**
	 * TemporaryFolder makes a fresh directory for each test and deletes it afterwards, so files
	 * written in inputAndOutputFiles and costLibrary never carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The real streams are saved when JUnit builds the instance for a test method, which happens
	 * before captureErrors replaces standard error.
	 */
	private final InputStream stdin = System.in;
	private final PrintStream stdout = System.out;
	private final PrintStream stderr = System.err;
	/**
	 * Gathers everything printed to standard error during one test; fixedPolarity resets it
	 * between cases so that each message check sees only its own output.
	 */
	private ByteArrayOutputStream err = new ByteArrayOutputStream();

	@Before
	public void captureErrors() {
		System.setErr(new PrintStream(err));
	}

	@After
	public void restore() {
		System.setIn(stdin);
		System.setOut(stdout);
		System.setErr(stderr);
	}

	/** Runs the tool with the given standard input; returns what it printed on standard output. */
	private String run(String input, String... args) {
		// A new buffer for each call keeps the outputs of several runs in one test apart.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(out));
		// If main throws, as radixModes expects for one model, the next line is skipped and
		// standard output stays redirected until restore runs after the test.
		CommandLineTool.main(args);
		// Setting standard output back here, and not only in restore, lets the caller run the tool
		// again or print between runs in the same test.
		System.setOut(stdout);
		return out.toString();
	}

	@Test
	public void defaultModeSearchesPolarities() {
		// With no options, the report is expected to choose polarity k=0 for this vector and build
		// it from GF(4) gates.
		String v = run("01AB\n");
		assertTrue(v.contains("F0: k=0, a=[01A0]"));
		assertTrue(v.contains("module GeneratedCircuit(F0, x0, x1);"));
		assertTrue(v.contains("wire[3:0] wx24x1; GF2TO4 ix24x1(wx24x1, x1);"));
		assertTrue(v.contains("wire[3:0] wtAx24x1; GF4MULA itAx24x1(wtAx24x1, wx24x1);"));
		assertTrue(v.contains("GF24ADD i_s0_0(F0, wtAx24x1, x0);"));
	}

	@Test
	public void radixModes() {
		// Short radix options such as -rbb and -rqq and the long form -radix-quaternary-to-binary
		// are both accepted.
		String v = run("0110\n", "-rbb");
		assertTrue(v.contains("F0: k=0, a=[0110]"));
		assertTrue(v.contains("GF2ADD i_s0_0(F01, x0, x1);"));
		v = run("0AB10AB10AB10AB1\n", "-rqq");
		assertTrue(v.contains("F0: k=0, a=[0A00000000000000]"));
		assertTrue(v.contains("GF4MULA itAx0(F0, x0);"));
		v = run("0110\n", "-radix-quaternary-to-binary");
		assertTrue(v.contains("F0: k=0, a=[0AB0]"));
		assertTrue(v.contains("GF4ADDTO2 i_s0_0(F01, wtAx0, wtB_2x0);"));
		// The ternary-to-binary model comes out of main as a RuntimeException, not as an error
		// line on standard error.
		try {
			run("011\n", "-rtb");
			fail();
		} catch(RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Invalid radix model"));
		}
	}

	@Test
	public void ternarySumsOfBinaryTermsAreTakenInGF3() {
		// Each run fixes the polarity with -p0, and each is expected to report k=0 with 3-bit
		// output ports.
		String v = run("0112\n", "-rbt", "-p0");
		assertTrue(v.contains("F0: k=0, a=[0110]"));
		assertTrue(v.contains("output[2:0] F0;"));
		assertTrue(v.contains("wire[2:0] wx23x0; GF2TO3 ix23x0(wx23x0, x0);"));
		assertTrue(v.contains("GF23ADD i_s0_0(F0, wx23x0, x1);"));
		v = run("122\n", "-rtt", "-p0");
		assertTrue(v.contains("F0: k=0, a=[101]"));
		assertTrue(v.contains("output[2:0] F0;"));
		assertTrue(v.contains("wire[2:0] wx23_2x0; GF2TO3 ix23_2x0(wx23_2x0, w_2x0);"));
		assertTrue(v.contains("GF3ADD1 ii1x23_2x0(F0, wx23_2x0);"));
		// GF(4) adds binary terms in GF(2)
		assertTrue(run("0110\n").contains("GF2ADD i_s0_0(F01, x0, x1);"));
	}

	@Test
	public void constantOutputsHoldTheirValue() {
		// Each constant vector becomes an assign statement with no gates; the assertions expect
		// values 1, 2 and 0 in input order.
		String v = run("1111\nAAAA\n0000\n");
		assertTrue(v.contains("assign F01 = 1;"));
		assertTrue(v.contains("assign F1 = 2;"));
		assertTrue(v.contains("assign F11 = 0;"));
	}

	@Test
	public void portRadixConversions() {
		// -ib and -iq change only the ports: the core keeps its 4-bit signal, and a SPLITTER or
		// MIXER instance converts between it and two 2-bit ports.
		String v = run("01AB\n", "-ib");
		assertTrue(v.contains("output[1:0] F01, F02; wire[3:0] F0; SPLITTER convF0(F01, F02, F0);"));
		assertTrue(v.contains("GF24ADD i_s0_0(F0, wtAx24x1, x0);"));
		v = run("0110\n1000\n", "-rbb", "-iq");
		assertTrue(v.contains("module GeneratedCircuit(F0, x0, x1);"));
		assertTrue(v.contains("output[3:0] F0; wire[1:0] F01, F02; MIXER convF0(F0, F01, F02);"));
	}

	@Test
	public void fixedPolarity() {
		assertTrue(run("01AB\n", "-polarity", "3").contains("F0: k=3, a=[B1A0]"));
		// A negative value and a non-numeric value both make parseProgramArguments return null and
		// print the same message.
		for(String bad: new String[] {"-1", "x"}) {
			assertNull(CommandLineTool.parseProgramArguments(new String[] {"-polarity", bad}));
			assertTrue(err.toString().contains("***Error: Bad polarity number format."));
			// Without the reset, the second case could pass on the message left by the first.
			err.reset();
		}
	}

	@Test
	public void inputAndOutputFiles() throws Exception {
		File in = folder.newFile("v.txt");
		Files.writeString(in.toPath(), "01AB\n");
		String out = new File(folder.getRoot(), "adder.v").getPath();
		// With -out the netlist goes to the file and nothing reaches standard output; empty
		// standard input is enough because -in supplies the vectors.
		assertEquals("", run("", "-in", in.getPath(), "-out", out));
		String v = Files.readString(new File(out).toPath());
		// The module name is the output path without its last two characters, for example
		// ".../adder.v" becomes ".../adder".
		assertTrue(v.contains("module " + out.substring(0, out.length() - 2) + "(F0, x0, x1);"));
		assertTrue(v.contains("F0: k=0, a=[01A0]"));
		// A missing input file is reported while arguments are parsed, before any synthesis.
		assertNull(CommandLineTool.parseProgramArguments(new String[] {"-in", out + ".missing"}));
		assertTrue(err.toString().contains("***Error: Cannot open input file"));
	}

	@Test
	public void costLibrary() throws Exception {
		// The library is a test resource turned into a file path, because -lib takes a path.
		String lib = new File(getClass().getResource("/lib.v").toURI()).getPath();
		String v = run("01AB\n", "-lib", lib, "-oe", "-oa");
		// Polarity 2 is the cheapest with this library
		assertTrue(v.contains("F0: k=2, a=[A1A0]"));
		assertTrue(v.contains("Total Switching energy of gates*: 6.5"));
		assertTrue(v.contains("Total area of gates: 7.0"));
		// The test builds the same double expression as the expected text, 6.5 * sqrt(14), about
		// 24.32, so the string match is exact.
		assertTrue(v.contains("(cost = " + 6.5 * Math.sqrt(14) + ")"));
		File bad = folder.newFile("bad.v");
		// Changing one library number into the unparsable "5.0.1" must make argument parsing fail
		// with null.
		Files.writeString(bad.toPath(), Files.readString(new File(lib).toPath()).replace("@area 5.0", "@area 5.0.1"));
		assertNull(CommandLineTool.parseProgramArguments(new String[] {"-lib", bad.getPath()}));
		// x0 + 1 summed into a binary output at k=0 is not the GF(4) x0 + 1 of polarity 1
		File sum = folder.newFile("sum.v");
		Files.writeString(sum.toPath(), "@energy 1.0 @area 1.0 @delay 1.0 @switch 1\nmodule GF4ADDTO2(y, a, b);\nendmodule\n");
		// With a library holding only GF4ADDTO2, the two outputs are expected to get different
		// polarities, 0 and 1.
		v = run("1100\n0100\n", "-rqb", "-lib", sum.getPath(), "-oa");
		assertTrue(v.contains("F0: k=0, a=[1110]\nF1: k=1, a=[1001]"));
		assertTrue(v.contains("GF4ADD1 ii1x0(wi1x0, x0);"));
		assertTrue(v.contains("GF4PWR3 i_3i1x0(w_3i1x0, wi1x0);"));
	}

	@Test
	public void badVectorsAreReported() {
		// The input mixes a vector of length 3, malformed vectors, a blank line, a valid vector
		// and "quit". Only 0110 is expected to become an output, and the vector after quit is
		// never read.
		String v = run("011\n01C0\n0120\n\n0110\nquit\n1111\n");
		assertTrue(err.toString().contains("Truth vector length is not a power of 2."));
		assertTrue(err.toString().contains("Bad truth vector format."));
		assertTrue(v.contains("F0: k=0, a=[0110]"));
		assertFalse(v.contains("F1:"));
		// A trailing blank line is skipped too
		v = run("0110\n\n");
		assertTrue(v.contains("F0: k=0, a=[0110]"));
		assertFalse(v.contains("F1:"));
	}
}
