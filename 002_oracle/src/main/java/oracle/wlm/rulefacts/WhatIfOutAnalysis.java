/*
 * Builds the XML answer to a what-if request. If an error message was set, the output holds a
 * "WhatIf_Error" action line and that message. Otherwise the proposed configuration is written
 * both into the results and into a separate ActionType. When the proposal has knob changes, the
 * output gets a timestamp-based action ID and both objects are saved under it. The document is
 * then serialized, logged, and checked against the what-if output schema. Callers set the error
 * message, or else the proposal and performance info, before calling genWhatIfOutput.
 */
package oracle.wlm.rulefacts;

import java.util.Calendar;

import javax.xml.bind.JAXBException;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.schemas.whatifoutput.ObjectFactory;
import oracle.wlm.schemas.whatifoutput.WhatIfResults;
import oracle.wlm.schemas.wlmcommon.ActionType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

public class WhatIfOutAnalysis extends AnalysisCommon {
    /**
     * Read only when no error message is set; genWhatIfOutput then calls getKnobChanges on it, so
     * it must be non-null on that path.
     */
    private ProposedConfig m_proposedConfig = null;
    private PerfInfo m_pi = null;
    private String m_whatIfID = null;
    /**
     * When non-null, this takes precedence over the proposal: no configuration is built and no
     * action is saved.
     */
    private Msg m_errorMsg = null;
    private boolean m_sendException = false;
    /**
     * Only written to the FINEST log line in genWhatIfOutput; it does not change what is
     * generated.
     */
    private boolean m_complete = false;

    public WhatIfOutAnalysis() {
    }

    public WhatIfOutAnalysis(int time, PhysDomain pd) {
        super(time, pd);
    }

    public WhatIfOutAnalysis(int time, WLMLogger logger, PhysDomain pd) {
        super(time, logger, pd);
    }

    /**
     * Synchronized on this instance, so two threads calling it on the same object build their
     * documents one after the other. Schema validation or JAXB failures surface as an unchecked
     * internal error, never as a checked exception.
     */
    public synchronized String genWhatIfOutput() {
        String whatIfReturnStr = null;
        ObjectFactory factory = new ObjectFactory();
        WhatIfResults results = factory.createWhatIfResults();
        // Names the message bundle class in the rules package, where keys used here, such as
        // "WhatIf_Error" and "WhatIf_User", get their text.
        results.setResource("oracle.wlm.rules.WLMMessages");

        if (m_errorMsg != null) {
            MsgPart mpt = new MsgPart("WhatIf_Error");
            results.setActionLine(mpt.getMsgPartType());
            results.setActionDetail(m_errorMsg.getMsgType());
        } else {
            // The results are built first because the next step copies their rank into the
            // separate ActionType.
            buildProposedConfig(m_pi, m_proposedConfig, "WhatIf_User", null, 0, results, false);

            // Build the same proposal into a separate ActionType that is kept with the cached action.
            oracle.wlm.schemas.wlmcommon.ObjectFactory comObjFactory = new oracle.wlm.schemas.wlmcommon.ObjectFactory();
            ActionType aip = comObjFactory.createActionType();
            aip.setRank(results.getRank());

            buildProposedConfig(m_pi, m_proposedConfig, "WhatIf_User", null, 0, aip, true);

            // Only when there are knob changes: stamp an action ID on the output and cache the action under it.
            if (m_proposedConfig.getKnobChanges().size() != 0) {
                // The formatted current time plus a trailing '#' serves as both the action ID in
                // the output and the key for the saved action.
                String zulu = m_sdf.format(Calendar.getInstance().getTime()) + '#';
                results.setActionID(zulu);
                CachedAction action = new CachedAction(m_proposedConfig, results, aip);
                saveAction(zulu, action);
            }
        }

        try {
            whatIfReturnStr = WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.WHATIF_OUTPUT, results);
            m_logger.log(WLMLogger.WLMLogLevel.FINEST, "genWhatIfOutput before validation, " + "complete flag is " + m_complete + ", document is\n" + whatIfReturnStr);
            WLMValidator.validate(WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.WHATIF_OUTPUT, results), WLMSchemaHelper.WLMSchemaLocation.WHATIF_OUTPUT.value(), WLMSchemaHelper.WLMSchemaType.WHATIF_OUTPUT, m_logger);
        } catch ( WLMValidationException ve) {
            // Both failure kinds map to the same error code, with the original exception kept as
            // the cause.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ve);
        } catch ( JAXBException je) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", je);
        }
        return(whatIfReturnStr);
    }  // end of genWhatIfOutput

    public ProposedConfig getProposedConfig() { return(m_proposedConfig); }
    public void setProposedConfig(ProposedConfig pc) { m_proposedConfig = pc; }
    public PerfInfo getPi() { return(m_pi); }
    public void setPi(PerfInfo pi) { m_pi = pi; }
    public String getWhatIfID() { return(m_whatIfID); }
    public void setWhatIfID(String id) { m_whatIfID = id; }
    public Msg getErrorMsg() { return(m_errorMsg); }
    public void setErrorMsg(Msg msg) { m_errorMsg = msg; }
    public boolean getSendException() { return(m_sendException); }
    public void setSendException(boolean sendException) { m_sendException = sendException; }
    public boolean getComplete() {return m_complete;}
    public void setComplete(boolean complete) {m_complete = complete;}


} // end of class WhatIfOutAnalysis
