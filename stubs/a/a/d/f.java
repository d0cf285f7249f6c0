/*
 * Stand-in for the outside HTML parser's element list under its short name a.a.d.f: size(), and
 * c() for the first element or null. It hands on to jsoup.
 */
package a.a.d;

import a.a.b.i;

import org.jsoup.select.Elements;

public class f {
	private final Elements elements;

	public f(Elements elements) {
		this.elements = elements;
	}

	public int size() {
		return elements.size();
	}

	public i c() {
		return elements.isEmpty() ? null : new i(elements.first());
	}
}
