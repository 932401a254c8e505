// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

/** Thrown by an endpoint to answer with a non-success state and a message. */
public class Refused extends RuntimeException {
    public final String state;

    public Refused(String state, String message) {
        super(message);
        this.state = state;
    }
}
