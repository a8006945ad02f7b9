/*
 * Loads a Clojure namespace and defines its layout function, whose arglists take a page title
 * followed by any amount of content; the static block fills the constant fields, pushes namespace
 * and class-loader bindings, runs load, then pops them.
 */
package lorvitro.core.webapp.views;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

public class common__init{
public static Var const__0;
public static AFn const__1;
public static AFn const__2;
public static Var const__3;
public static AFn const__11;

/**
 * in-ns runs first so later definitions land in this namespace, and metadata is set before the
 * root binding.
 */
public static void load() throws Exception{
((IFn)const__0.getRawRoot()).invoke(const__1);
new common$loading__6737__auto____22624().invoke();
// register the namespace unless it is clojure.core itself
if(!const__1.equals(const__2))
LockingTransaction.runInTransaction(new common$fn__23318());
new common$fn__23320().invoke();
const__3.setMeta((IPersistentMap)const__11);
const__3.bindRoot(new common$layout());
}

/**
 * Must run before load, which reads every field set here.
 */
public static void __init0(){
const__0 = (Var)RT.var("clojure.core", "in-ns");
const__1 = Symbol.intern(null, "lorvitro.core.webapp.views.common");
const__2 = Symbol.intern(null, "clojure.core");
const__3 = (Var)RT.var("lorvitro.core.webapp.views.common", "layout");
const__11 = (AFn)RT.map(new Object[]{RT.keyword(null, "arglists"),
PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "page-title"),
Symbol.intern(null, "&"), Symbol.intern(null, "content"))})), RT.keyword(null, "line"), 32,
RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvitro/core/webapp/views/common.clj"});
}

static{
	__init0();
	// These pushed bindings are undone in finally even when load fails.
	clojure.lang.Compiler.pushNSandLoader(RT.classForName("lorvitro.core.webapp.views.common__init").getClassLoader());
	try{
		load();
	}
	catch(Exception e){
		// Rethrows checked exceptions from the static initializer unwrapped.
		throw clojure.lang.Util.sneakyThrow(e);
	}
	finally{
		Var.popThreadBindings();
	}
}
}
