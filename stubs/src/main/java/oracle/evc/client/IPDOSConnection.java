/* Stand-in for the IPD/OS client's connection: hands out one sample of node metrics per call. */
package oracle.evc.client;

public interface IPDOSConnection {
    IPDOSView getSampleTimeout() throws IPDOSException, IPDOSParseException, IPDOSTimeoutException;

    void disconnect();
}
