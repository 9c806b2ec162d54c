/*
 * On Tomcat's before_init event, and only when the TLS configuration singleton reports TLS
 * enabled, loads the JWC properties into that configuration, applies its server TLS properties and
 * logs the result; every other event is ignored.
 */
package oracle.cluster.jwc.tomcat.lifecycle;

import oracle.cluster.jwc.tomcat.utl.JWCProperties;
import oracle.cluster.jwccred.tls.TLSConfiguration;

import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Sets the Java and Tomcat parameters when using the TLS feature.
 * 
 *
 */
public class OracleTLSLifecycleListener implements LifecycleListener {

	private static final Log log = LogFactory.getLog(OracleTLSLifecycleListener.class);

	@Override
	public void lifecycleEvent(LifecycleEvent event) {

		log.debug("Processing event: " + event.getType());

		try {

			TLSConfiguration tlsConfiguration = TLSConfiguration.getInstance();

			if (tlsConfiguration.isTlsEnabled()) {				
				// Set TLS parameters
				if ("before_init".equals(event.getType())) {
					tlsConfiguration.init(JWCProperties.getInstance().getProperties());
					tlsConfiguration.setServerTLSProperties();
					log.info(tlsConfiguration.toString());
				}
			}
			
		} catch (Throwable t) {
			log.fatal("Unexpected error: ", t);
			// Wrapping in an unchecked exception lets any failure escape lifecycleEvent, which
			// declares no checked exceptions.
			throw new IllegalStateException(t);
		}
	}
}
