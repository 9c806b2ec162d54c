package oracle.cluster.jwccred.common;

/**
 * A failure of a credential client request, e.g. a request the client may not make.
 */
public class ClientException extends Exception {

	private static final long serialVersionUID = 1L;
}
