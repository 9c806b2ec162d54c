/*
 * Lets an operator stop and then destroy the Catalina server passed to the constructor. The server
 * is kept in a static field, so every instance acts on whichever server was passed last. stop()
 * checks the lifecycle state first and skips a server that is already shutting down, and lifecycle
 * failures are logged rather than rethrown.
 */
package oracle.cluster.jwc.tomcat.mbeans.impl;

import oracle.cluster.jwc.tomcat.mbeans.Shutdown;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.Server;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Class: ShutdownImpl
 * Description: The purpose of this class is to provide an mechanism for operators to stop
 * the running container.
 */
public class ShutdownImpl implements Shutdown {
    
    private static final Log log = LogFactory.getLog(ShutdownImpl.class);

    private static Server s_server = null;

    public ShutdownImpl(Server server) {
        
        s_server = server;
    }

    @Override
    public synchronized void stop() throws Exception {

        log.info("Trying to stop the container");

        try {
            LifecycleState s = s_server.getState();
            // Compares by enum declaration order: any state from STOPPING_PREP through DESTROYED
            // inclusive counts as shutdown in progress or done, while earlier states and FAILED
            // fall through to stop and destroy.
            if (LifecycleState.STOPPING_PREP.compareTo(s) <= 0
                && LifecycleState.DESTROYED.compareTo(s) >= 0) {
                log.info("The container is stopping, nothing to do.");
            } else {
                s_server.stop();
                s_server.destroy();
                log.info("The container has stopped.");
            }
        } catch (LifecycleException le) {
            log.error("Catalina.stop", le);
        }
    }
}
