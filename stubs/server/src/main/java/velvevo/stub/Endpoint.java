// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

/** One path of the stand-in server: computes the reply's "data" from the request. */
public interface Endpoint {
    Object answer(Request r) throws Exception;
}
