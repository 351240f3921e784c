/*
 * Runs SpecialCharMain and other classes' main methods with replaced standard input and output,
 * and checks what they print. With "t", wildcard characters in each quoted part get two
 * backslashes, and with "u" one. Names come either from prompts, each followed by a y or n answer,
 * or one per line from the file named in the second argument. Demo mains must print something.
 */
package com.taldadex.SpecialCharUtility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpecialCharMainTest {

	/** Runs a main with the given standard input and returns what it printed. */
	static String run(Class<?> main, String stdin, String... args) throws Exception {
		// Saves the real streams so the finally block restores them even when main throws;
		// otherwise later tests would read and print through the replaced ones.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(buf, true, "UTF-8"));
			Method m = main.getMethod("main", String[].class);
			// The cast to Object passes the array as main's single parameter instead of spreading
			// it as reflective varargs.
			m.invoke(null, (Object) args);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}

	@Test
	void interactiveFormatsEachNameUntilNo() throws Exception {
		// Input alternates name and answer: my_tab.a%b, y to go on, x.y, then n to stop.
		String tql = run(SpecialCharMain.class, "my_tab.a%b\ny\nx.y\nn\n", "t");
		// The Java literal holds four backslashes per two printed, so the output is
		// "my\\_tab"."a\\%b".
		assertTrue(tql.contains("\"my\\\\_tab\".\"a\\\\%b\"\n"), tql);
		assertTrue(tql.contains("\"x\".\"y\"\n"), tql);
		String ui = run(SpecialCharMain.class, "my_tab\nn\n", "u");
		assertTrue(ui.contains("\"my\\_tab\"\n"), ui);
		assertFalse(ui.contains("\\\\"), ui);
	}

	@Test
	void fileBasedFormatsEveryLine(@TempDir Path dir) throws Exception {
		Path names = dir.resolve("names.txt");
		Files.write(names, List.of("a.b_c", "x", "q'r"));
		String out = run(SpecialCharMain.class, "", "t", names.toString());
		// Every line is quoted per part, and the single quote in q'r gets one backslash.
		assertEquals("\"a\".\"b\\\\_c\"\n\"x\"\n\"q\\'r\"\n", out);
	}

	@Test
	void demoMainsPrintTheirConversions() throws Exception {
		String[] mains = { "com.taldadex.Identifier.DDLIdentifier", "com.taldadex.Identifier.JdbcLikeQueryIdentifier",
				"com.taldadex.Identifier.JdbcSingleQuoteIdentifier", "com.taldadex.Identifier.MetaIdentifier",
				"com.taldadex.Identifier.NormalIdentifier", "com.taldadex.Identifier.QueryIdentifier",
				"com.taldadex.Identifier.QuotedNormalIdentifier", "com.taldadex.Identifier.StringParser",
				"com.taldadex.Identifier.TableIdentifier", "com.taldadex.Identifier.TaldadexTypeIdentifier",
				"com.taldadex.IdentifierValidation.MySqlIdentifierValidator",
				"com.taldadex.IdentifierValidation.SqlServerIdentifierValidator",
				"com.taldadex.specialNameHandler.SpecialNameHandler" };
		for (String main : mains) {
			String out = run(Class.forName(main), "");
			assertFalse(out.isBlank(), main);
		}
		// DDLIdentifier's main prints exactly one backtick-quoted line.
		assertEquals("`t_name`\n", run(Class.forName("com.taldadex.Identifier.DDLIdentifier"), ""));
	}
}
