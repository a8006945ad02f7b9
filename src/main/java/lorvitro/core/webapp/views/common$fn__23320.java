/*
 * A no-argument function that does nothing and returns nil.
 */
package lorvitro.core.webapp.views;

import clojure.lang.AFunction;

public final class common$fn__23320 extends AFunction{
public Object invoke(){
return null;
}
}
