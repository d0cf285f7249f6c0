/*
 * Stand-in for the outside HTML parser's element under its short name a.a.b.i: a(css) selects
 * below it, v() is its text. It hands on to jsoup.
 */
package a.a.b;

import a.a.d.f;

import org.jsoup.nodes.Element;

public class i {
	private final Element element;

	public i(Element element) {
		this.element = element;
	}

	public f a(String cssQuery) {
		return new f(element.select(cssQuery));
	}

	public String v() {
		return element.text();
	}
}
