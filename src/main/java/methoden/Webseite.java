/*
 * Fetches a URL's text and joins its lines with no line breaks between them. On any failure it
 * prints the stack trace and returns whatever was read, which may be empty.
 */
package methoden;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class Webseite {

	public static String ReadURL(String url) {
		String s = "";
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
			String line;
			while ((line = in.readLine()) != null) {
				s += line;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
