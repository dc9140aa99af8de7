/*
 * Starts the proxy while version 2.0 is offered against the jar's 1.0. The test expects the update
 * notice, the served text written over plugins/bungeeutils.jar, and the stop line as the very last
 * output.
 */
package bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class UpdateIT {

	@Test
	void newerVersionReplacesTheJarAndStopsTheProxy() throws Exception {
		String printed = Proxy.start("2.0");
		assertTrue(printed.contains("Console: Es ist eine neue Version verfügbar! Aktuell: 1.0 neue Version: 2.0"));
		assertEquals("served jar", Files.readString(Path.of("plugins/bungeeutils.jar")));
		assertTrue(printed.endsWith("proxy stops\n"));
	}
}
