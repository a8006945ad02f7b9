// Stand-in for clj-http 3.x's marker interface, declared there by definterface in
// clj-http.conn-mgr; clj-http 3.x is on no registry reached here. It has no members.
package clj_http.conn_mgr;

public interface ReuseableAsyncConnectionManager {
}
