/*
 * Runs javac in-process via ToolProvider once per option and compares the trimmed output with the
 * exact expected text.
 */
package jdkpatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.spi.ToolProvider;

import org.junit.jupiter.api.Test;

/**
 * javac, with this module's classes patched into jdk.compiler, reports its versions
 */
class VersionTest
{
	@Test
	void javacReportsTheBundlesVersions()
	{
		// Each pair is an option and its exact output; output and error share one writer, so
		// either stream counts.
		for(String[] expected : new String[][] { { "-fullversion", "javac full version \"17+35-LTS-2724\"" }, { "-version", "javac 17" } })
		{
			StringWriter out = new StringWriter();
			ToolProvider.findFirst("javac").orElseThrow().run(new PrintWriter(out, true), new PrintWriter(out, true), expected[0]);
			assertEquals(expected[1], out.toString().trim());
		}
	}
}
