/*
 * Picks and builds the memory pressure analysis module once, in the constructor, and hands it out
 * through the getter. The constructor stores the context logger first because the loading path
 * logs through it. Loading checks the runtime enable property and then whether the IPDOS factory
 * class resolves. Only when both hold is MPAModuleImpl created reflectively through its
 * three-argument constructor. Otherwise an MPAModuleNullImpl stands in, told whether the property
 * enabled MPA.
 */
package oracle.wlm.dbwlm.mpa;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.dbwlm.ConfigFileNotFoundException;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.DBRuntimeProperties;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;

public class MPALoader  {

    private MPAModule m_MPAModule;
    private WLMLogger m_logger;

    public MPALoader(WLMMediator mediator, WLMInstanceContext ctx, PhysDomain pd) {
        // Must be assigned before loading, since isIPDOSLoadable logs through m_logger.
        m_logger = ctx.getLogger();
        this.m_MPAModule = loadMPAModuleImpl(mediator, ctx, pd);
    }

    /**
     * Return if the MPA is enabled or not
     * @param logger
     * @return true if MPA should run, false otherwise
     */
    public static boolean isMPAEnabled(WLMLogger logger) {
        // Stays false when the properties file is missing or unreadable. When the file is read but
        // the key is absent, the default "true" enables MPA. Any value other than a
        // case-insensitive "true" yields false.
        boolean flag = false;

        try {
            flag = Boolean.valueOf(DBRuntimeProperties.getInstance().getProperty("oracle.wlm.dbwlm.mpa.enabled", "true")).booleanValue();
        } catch (ConfigFileNotFoundException cfnf) {
            // then just use default false
            logger.log(WLMLogger.WLMLogLevel.WARNING, "Properties file could not be found.", cfnf);
        } catch (IOException io) {
            // then just use default false
            logger.log(WLMLogger.WLMLogLevel.WARNING, "IO error on properties file.", io);
        }
        logger.log(WLMLogger.WLMLogLevel.FINEST, flag ? "MPA is enabled" : "MPA is disabled");
        return flag;
    }

    /**
     * Is the IPDOS class loadable?
     *
     * @return true if the IPDOS class is loadable, otherwise false
     */
    private boolean isIPDOSLoadable() {
        boolean flag = false;

        try {
            // Resolving the class is the whole test; no instance is created.
            Class.forName("oracle.evc.client.IPDOSFactoryImpl");
            flag = true;
        } catch (ClassNotFoundException ncdfe) {
            flag = false;
            m_logger.log(WLMLogger.WLMLogLevel.WARNING, "Memory pressure analysis data is not available,  as IPDOSFactory cannot be loaded. MPA will be disabled.");
        }
        this.m_logger.log(WLMLogger.WLMLogLevel.FINEST, flag ? "IPDOS is loadable" : "IPDOS is not loadable");
        return flag;
    }

    /**
     * Returns the MPA object.
     *
     * @return MPAModule object
     */
    public MPAModule getMPAModule() {
        return m_MPAModule;
    }

    /**
     * Helper method to load the MPAModuleImpl
     *
     * @param mediator the WLMMediator object
     * @param ctx the WLMInstanceContext object
     * @param pd the PhysDomain (Cluster) object
     */
    private MPAModule loadMPAModuleImpl(WLMMediator mediator, WLMInstanceContext ctx, PhysDomain pd) {
        // isMPAEnabled is evaluated first, so IPDOS is probed, and its warning logged, only when
        // the property allows MPA.
        if (isMPAEnabled(m_logger) && isIPDOSLoadable()) {
            try {
                Class<? extends MPAModule> mpaClass = (Class<? extends MPAModule>) Class.forName("oracle.wlm.dbwlm.mpa.MPAModuleImpl");
                Constructor<? extends MPAModule> cons = mpaClass.getConstructor(WLMMediator.class, WLMInstanceContext.class, PhysDomain.class);

                m_MPAModule = (MPAModule) cons.newInstance(mediator, ctx, pd);

            } catch (NoSuchMethodException nsme) {
                // A missing class or a throwing constructor is reported as an install problem
                // (Wlmf-3019). The other reflective failures are reported as internal errors
                // (Wlmf-3016).
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", nsme);

            } catch (ClassNotFoundException cnfe) {
                throw new WLMUncheckedInstallProblemException("Wlmf-3019", cnfe);

            } catch (IllegalArgumentException iae) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", iae);

            } catch (InstantiationException ie) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);

            } catch (IllegalAccessException iae) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", iae);

            } catch (InvocationTargetException ite) {
                throw new WLMUncheckedInstallProblemException("Wlmf-3019", ite);
            }
        } else {
            // The property is read a second time here. The null module therefore reports enabled
            // when only IPDOS was missing, and disabled when the property turned MPA off or could
            // not be read.
            m_MPAModule = new MPAModuleNullImpl(mediator, ctx, isMPAEnabled(m_logger));
        }

        // The result is also stored in m_MPAModule, and the constructor assigns the same reference
        // again.
        return m_MPAModule;
    }
}
