/*
 * Static helpers that move between the checked and unchecked families of WLM exceptions.
 * launderThrowable rethrows anything as unchecked, wrapping checked exceptions in an internal
 * error. makeChecked returns the checked exception that an unchecked WLM exception carries, or
 * wraps the exception when no mapping exists.
 */
package oracle.wlm.servercommon.util;

import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedStableStoreException;

public class ExceptionHelper {

    /**
     * Method launderThrowable converts the input to a runtime exception and throws it. Throwables
     * other than runtime exceptions and Errors are treated as an internal error.
     */
    public static RuntimeException launderThrowable(final Throwable t) {
        // Never returns normally. The RuntimeException return type lets a caller write "throw
        // launderThrowable(t)" so the compiler sees the path end. Runtime exceptions and Errors
        // are rethrown unchanged.
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        } else if (t instanceof Error) {
            throw (Error) t;
        } else {
            //Wrap any checked exception in an unchecked internal error
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", (Exception)t);
        }
    }

    public static WLMException makeChecked(final WLMRuntimeException wlmre) {
        // Each known unchecked subtype is asked for its checked counterpart through its own
        // getter, so the caller gets the matching checked class.
        if (wlmre instanceof WLMUncheckedClientErrorException) {
            return ((WLMUncheckedClientErrorException)wlmre).getWLMClientErrorException();
        }
        else if (wlmre instanceof WLMUncheckedIncorrectStateException) {
            return ((WLMUncheckedIncorrectStateException) wlmre).getWLMIncorrectStateException();
        }
        else if (wlmre instanceof WLMUncheckedInfrastructureProblemException) {
            return ((WLMUncheckedInfrastructureProblemException) wlmre).getWLMInfrastructureProblemException();
        }
        else if (wlmre instanceof WLMUncheckedInstallProblemException) {
            return ((WLMUncheckedInstallProblemException) wlmre).getWLMInstallProblemException();
        }
        else if (wlmre instanceof WLMUncheckedInternalErrorException) {
            return ((WLMUncheckedInternalErrorException) wlmre).getWLMInternalErrorException();
        }
        else if (wlmre instanceof WLMUncheckedStableStoreException) {
            return ((WLMUncheckedStableStoreException) wlmre).getWLMStableStoreException();
        }
        else { //any other unchecked WLMRuntimeException is wrapped in a WLMInternalErrorException
            // Fallback for unchecked types with no counterpart, including the base class itself,
            // which are wrapped as an internal error.
            return new WLMInternalErrorException(wlmre);
        }
    }

}
