/*
 * Lets an object add extra text that LogHelper.logObj appends.
 */
package oracle.wlm.servercommon.log;

public interface LoggableFact
{
    String logFact();
}
