/* Stand-in for the IPD/OS client's factory interface: opens a connection to the node metrics source. */
package oracle.evc.client;

public interface IPDOSFactory {
    IPDOSConnection getConnection(int timeoutMs) throws IPDOSException;
}
