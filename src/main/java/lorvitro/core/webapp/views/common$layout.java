/*
 * Renders a full HTML5 page as one string: the doctype followed by an html element whose head
 * holds the page title and whose body holds the content forms. The hiccup HTML mode is bound for
 * the render and restored afterwards.
 */
package lorvitro.core.webapp.views;

import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Tuple;
import clojure.lang.Var;

public final class common$layout extends RestFn{
public static final Var const__0 = RT.var("hiccup.util", "*html-mode*");
public static final Keyword const__1 = RT.keyword(null, "html");
public static final Var const__2 = RT.var("clojure.core", "str");
public static final Var const__3 = RT.var("hiccup.page", "doctype");
public static final Keyword const__4 = RT.keyword(null, "html5");
public static final Var const__5 = RT.var("hiccup.compiler", "render-html");
public static final Keyword const__6 = RT.keyword(null, "head");
public static final Keyword const__7 = RT.keyword(null, "title");
public static final Keyword const__8 = RT.keyword(null, "body");

/**
 * content is the sequence of any arguments after page_title, and is null when there are none; its
 * forms become the body's children.
 */
public Object doInvoke(Object page_title, Object content){
// Binding *html-mode* to :html makes the renderer emit plain HTML tags rather than XHTML-style
// ones.
Var.pushThreadBindings(RT.mapUniqueKeys(new Object[]{const__0, const__1}));
try{
// RT.get looks up :html5 in the doctype map, and str joins that doctype string to the rendered
// markup.
return ((IFn)const__2.getRawRoot()).invoke(RT.get(const__3.getRawRoot(), const__4),
((IFn)const__5.getRawRoot()).invoke(Tuple.create(const__1, Tuple.create(const__6, Tuple.create(const__7, page_title)),
Tuple.create(const__8, content))));
}
finally{
// Popping in finally restores the earlier binding even when rendering throws.
Var.popThreadBindings();
}
}

/**
 * One fixed parameter, page_title, is required; any further arguments are gathered into content.
 */
public int getRequiredArity(){
return 1;
}
}
