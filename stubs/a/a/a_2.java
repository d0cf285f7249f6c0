/*
 * Stand-in for the outside HTML parser's entry under its short name a.a.a_2: a(html) parses a
 * page. It hands on to jsoup.
 */
package a.a;

import a.a.b.i;

import org.jsoup.Jsoup;

public final class a_2 {
	public static i a(String html) {
		return new i(Jsoup.parse(html == null ? "" : html));
	}
}
