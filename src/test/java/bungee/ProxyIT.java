/*
 * Integration tests that start the proxy once while version 1.0 is offered, so no update happens.
 * Anna (lobby, Supp and team), Ben (bedwars, team) and Carl (lobby, no permissions) are joined
 * first. Each test then compares the printed output of report, tp, team chat and support calls.
 */
package bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProxyIT {

	static String started;

	@BeforeAll
	static void start() throws Exception {
		started = Proxy.start("1.0");
		// The join lines returned here are dropped, so later run calls start with an empty buffer.
		Proxy.run("join Anna lobby Supp team", "join Ben bedwars team", "join Carl lobby");
	}

	@Test
	void enablesWithoutUpdate() {
		assertEquals("Console: BungeeUtils wurde aktiviert!\n", started);
	}

	@Test
	void reportReachesSupporters() {
		assertEquals("""
				Anna:\s
				Anna: [Report] Vom Spieler: Carl
				Anna: [Report] Reporteter Spieler: Ben
				Anna: [Report] Server: lobby
				Anna: [Report] Grund: spammt im Chat
				Anna:\s
				Carl: Du hast ihn erfolgreich reportet.
				""", Proxy.run("Carl /report Ben spammt im Chat"));
	}

	@Test
	void reportNeedsPlayerAndReason() {
		// A single word after the name leaves the reason missing; a valid reason with an unknown
		// name gives the offline error.
		assertEquals("Carl: Gebe einen Spieler Namen an und Grund an! /report <Spieler> <Grund>\n", Proxy.run("Carl /report Ben"));
		assertEquals("Carl: Fehler: Dieser Spieler ist nicht online.\n", Proxy.run("Carl /report Niemand spammt"));
	}

	@Test
	void tpMovesToTheTargetsServer() {
		// Dora joins with report.tp, so both her join and her move to Ben's bedwars server print.
		assertEquals("Dora is now on lobby\nDora is now on bedwars\n", Proxy.run("join Dora lobby report.tp", "Dora /tp Ben"));
		assertEquals("Dora: Fehler: Dieser Spieler ist nicht online.\n", Proxy.run("Dora /tp Niemand"));
		// Carl lacks report.tp, so the proxy rejects the command with the untranslated key.
		assertEquals("Carl: no_permission\n", Proxy.run("Carl /tp Ben"));
	}

	@Test
	void teamChatReachesTeamOnly() {
		assertEquals("Anna: [TEAM] Ben »  hallo\nBen: [TEAM] Ben »  hallo\n", Proxy.run("Ben @team hallo"));
		// Without the team permission the chat is not cancelled and falls through to the plain
		// chat echo.
		assertEquals("Carl -> lobby: @team hallo\n", Proxy.run("Carl @team hallo"));
	}

	@Test
	void supportCallReachesTeam() {
		String call = " [SUPPORT] [lobby] Carl »  Hilfe [click: /server lobby]\n";
		assertEquals("Anna:" + call + "Ben:" + call, Proxy.run("Carl @support Hilfe"));
	}
}
