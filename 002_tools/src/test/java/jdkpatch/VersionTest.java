/*
 * Runs each tool in-process via ToolProvider with one version option and compares its trimmed
 * output with fixed strings.
 */
package jdkpatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.spi.ToolProvider;

import org.junit.jupiter.api.Test;

/**
 * javap and jdeps, with this module's classes patched into jdk.jdeps, report its versions
 */
class VersionTest
{
	/**
	 * Output and error share one writer, so the text counts whichever stream it goes to;
	 * orElseThrow fails the test when the tool is absent.
	 */
	static String run(String tool, String option)
	{
		StringWriter out = new StringWriter();
		ToolProvider.findFirst(tool).orElseThrow().run(new PrintWriter(out, true), new PrintWriter(out, true), option);
		return out.toString().trim();
	}

	@Test
	void javapAndJdepsReportTheBundlesVersions()
	{
		for(String tool : new String[] { "javap", "jdeps" })
		{
			assertEquals("17+35-LTS-2724", run(tool, "-fullversion"), tool);
			assertEquals("17", run(tool, "-version"), tool);
		}
	}
}
