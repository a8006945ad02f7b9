/*
 * Requires the view namespace, then checks that it is recorded as loaded, that layout renders the
 * doctype, head title and body content in order, that its arglists show one fixed and a rest
 * parameter, and that calling it with no arguments fails.
 */
package lorvitro.core.webapp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.java.api.Clojure;
import clojure.lang.ArityException;
import clojure.lang.IFn;
import clojure.lang.IPersistentSet;
import clojure.lang.Var;

import org.junit.Test;

public class CommonTest {

	@Test
	public void requireDefinesLayoutThatRendersAnHtml5Page() {
		Clojure.var("clojure.core", "require").invoke(Clojure.read("lorvitro.core.webapp.views.common"));
		IPersistentSet loaded = (IPersistentSet) Clojure.var("clojure.core", "loaded-libs").invoke();
		assertTrue(loaded.contains(Clojure.read("lorvitro.core.webapp.views.common")));

		IFn layout = Clojure.var("lorvitro.core.webapp.views.common", "layout");
		assertEquals("<!DOCTYPE html>\n<html><head><title>Home</title></head><body><h1>Hello</h1><p>Hi</p></body></html>",
				layout.invoke("Home", Clojure.read("[:h1 \"Hello\"]"), Clojure.read("[:p \"Hi\"]")));
		assertEquals(Clojure.read("([page-title & content])"),
				((Var) layout).meta().valAt(Clojure.read(":arglists")));
		// No arguments falls below the required arity of one, so an ArityException is thrown.
		assertThrows(ArityException.class, layout::invoke);
	}
}
