package jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

public class FreMatrixTest {
	private static final String HEADER = "id\tpos\tA\tC\tD\tE\tF\tG\tH\tI\tK\tL\tM\tN\tP\tQ\tR\tS\tT\tV\tW\tY\n";
	private final File output = new File("Top-N2-gram.txt");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	@After
	public void removeOutput() {
		output.delete();
	}

	/** A data row: two leading columns, then the given values from column A on, zeros after. */
	private static String row(String id, double... values) {
		StringBuilder sb = new StringBuilder(id + "\t1");
		for (int i = 0; i < 20; i++) {
			sb.append('\t').append(i < values.length ? values[i] : 0.0);
		}
		return sb.append('\n').toString();
	}

	private void writeMatrix(File dir, String name, String... rows) throws IOException {
		StringBuilder sb = new StringBuilder(HEADER);
		for (String r : rows) {
			sb.append(r);
		}
		Files.write(new File(dir, name).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	@Test
	public void writesTopTwoPerRowForEachFileAndAppendsOnRerun() throws IOException {
		File dir = tmp.newFolder("matrices");
		// Row 1: C > A swaps the seeds, D beats only the runner-up. Row 2: E beats the top.
		writeMatrix(dir, "a.txt", row("r1", 0.1, 0.5, 0.3), row("r2", 0.2, 0.1, 0.0, 0.9));
		// D and E tie: the earlier column D stays on top, E becomes the runner-up.
		writeMatrix(dir, "b.txt", row("r1", 0.1, 0.2, 0.7, 0.7));
		String blockA = "a.txt\r\nCE\r\n0.5\t0.9\t\r\nDA\r\n0.3\t0.2\t\r\n\r\n";
		String blockB = "b.txt\r\nD\r\n0.7\t\r\nE\r\n0.7\t\r\n\r\n";

		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		for (int run = 1; run <= 2; run++) {
			long openBefore = os.getOpenFileDescriptorCount();
			assertEquals("Success Write File !!!", FreMatrix.Print(dir.getPath()));
			// Every matrix file read is closed again (checked once classes are loaded by the first run).
			if (run == 2) {
				assertEquals(openBefore, os.getOpenFileDescriptorCount());
			}
			String text = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
			assertEquals(run * (blockA.length() + blockB.length()), text.length());
			assertEquals(run, count(text, blockA));
			assertEquals(run, count(text, blockB));
		}
	}

	@Test
	public void missingFolderGivesNoDirAndWritesNothing() throws IOException {
		String missing = new File(tmp.getRoot(), "absent").getPath();
		assertEquals("No Dir", FreMatrix.Print(missing));
		assertFalse(output.exists());
	}
}
