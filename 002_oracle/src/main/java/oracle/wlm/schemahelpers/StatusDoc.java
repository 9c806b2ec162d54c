/*
 * Builds the WLM system-status XML document from a complete ServerPoolStatus snapshot, all inside
 * the constructor, and keeps the serialized text for toString. The constructor fills a
 * WLMSystemStatus tree through the schema object factories: first the header fields, the supported
 * API range, the policy and the enabled PC names, then one system structure holding one CRS
 * cluster with its known and unknown server pools. The tree is then serialized to a string and
 * validated against the status schema. If either step fails, the constructor tries to log the
 * document at FINEST and throws an unchecked internal error.
 */
package oracle.wlm.schemahelpers;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.rulefacts.Risk;
import oracle.wlm.rulefacts.ServerPoolAssessment;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.ServerPoolViolation;
import oracle.wlm.rulefacts.ServerRisk;
import oracle.wlm.rulefacts.UnknownServerPool;
import oracle.wlm.schemas.status.CRSResourceType;
import oracle.wlm.schemas.status.CurCRSClusterType;
import oracle.wlm.schemas.status.CurSvrPoolType;
import oracle.wlm.schemas.status.CurSysStructureType;
import oracle.wlm.schemas.status.ObjectFactory;
import oracle.wlm.schemas.status.SupportedType;
import oracle.wlm.schemas.status.SvrPoolType;
import oracle.wlm.schemas.status.WLMSystemStatus;
import oracle.wlm.schemas.status.WRCEnabledType;
import oracle.wlm.schemas.wlmcommon.ErrorMsgType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

@SuppressWarnings("unused")
public class StatusDoc {

  /**
   * Same as the full constructor but with no logger, so a failed validation is not logged before
   * the exception is raised.
   */
  public StatusDoc(String clusterName, boolean enabled,
                   String deployment, int minApiVersion, int maxApiVersion,
                   String currentPolicy, String[] enabledPCNames, Calendar curUpSince,
                   ServerPoolStatus status, PhysDomain pd) {
    this(clusterName, enabled, deployment, minApiVersion, maxApiVersion, currentPolicy, enabledPCNames, curUpSince, status, null, pd);
  }

  @SuppressWarnings("null")
  public StatusDoc(String clusterName, boolean enabled,
                   String deployment, int minApiVersion, int maxApiVersion,
                   String currentPolicy, String[] enabledPCNames, Calendar curUpSince,
                   ServerPoolStatus status, WLMLogger logger, PhysDomain pd) {
    // Only a complete status snapshot is accepted; an incomplete one is rejected before any
    // document is built.
    if (!status.getComplete()) {
      throw new IllegalArgumentException();
    }
    ObjectFactory statusFactory = new ObjectFactory();
    oracle.wlm.schemas.wlmcommon.ObjectFactory commonFactory = new oracle.wlm.schemas.wlmcommon.ObjectFactory();
    WLMSystemStatus wlmStatus = statusFactory.createWLMSystemStatus();
    wlmStatus.setEnabled(enabled);
    wlmStatus.setDeployType(deployment);
    
    SupportedType supportType = statusFactory.createSupportedType();
    // The int version bounds become BigInteger schema values, e.g. 1 and 3 give a supported range
    // of 1 to 3.
    supportType.setMinVersion(BigInteger.valueOf(minApiVersion));
    supportType.setMaxVersion(BigInteger.valueOf(maxApiVersion));
    wlmStatus.setSupported(supportType);
    
    // The current-policy element is always written; a null policy becomes the literal text n/a
    // rather than being left out.
    if (currentPolicy == null) {
      wlmStatus.setCurPolicy("n/a");
    } else {
      wlmStatus.setCurPolicy(currentPolicy);
    }
    
    // The WRC-enabled element is added only when there is at least one name, so a null or empty
    // array leaves it out entirely.
    if (enabledPCNames != null && enabledPCNames.length > 0) {
      WRCEnabledType wrcType = statusFactory.createWRCEnabledType();
      List<String> pcNameList = wrcType.getPCName();
      for (String pcName: enabledPCNames) {
        pcNameList.add(pcName);
      }
      wlmStatus.setWRCEnabled(wrcType);
    }
    
    if (curUpSince != null) {
      wlmStatus.setUpSince(curUpSince);
    }
    
    // The system structure and its single CRS cluster both take clusterName; the cluster is filled
    // first and attached to the structure's list afterwards.
    CurSysStructureType csst = statusFactory.createCurSysStructureType();
    csst.setName(clusterName);
    
    List<CurCRSClusterType> crsClusterList = csst.getCRSCluster();
    
    CurCRSClusterType cct = statusFactory.createCurCRSClusterType();
    cct.setName(clusterName);
    
    List<CurSvrPoolType> knownServerPoolList = cct.getKnownSvrPool();
    for (ServerPoolFound spf: status.getSystemPools()) {
      // Each known pool is paired with its assessment by id, and that assessment's violations and
      // server risks drive the pool's compliance flag and message lists.
      ServerPoolAssessment spa = status.getAssessment(spf.getId());
      List<ServerPoolViolation> violations = spa.getViolations();
      List<ServerRisk> serverRisks = spa.getServerRisks();
      CurSvrPoolType cspt = statusFactory.createCurSvrPoolType();
      
      // Known pools are labeled with the display name from the physical domain, whereas unknown
      // pools below use their raw id.
      cspt.setName(pd.getSpDisplayName(spf.getId()));
      cspt.setMinSize(BigInteger.valueOf(spf.getMinSize()));
      cspt.setMaxSize(spf.getMaxSize());
      cspt.setCurSize(BigInteger.valueOf(spf.getCurrSize()));
      cspt.setImportance(BigInteger.valueOf(spf.getImportance()));
      cspt.setWLMManaged(spa.getManaged());
      // A pool counts as compliant exactly when its assessment reports no violations, so a single
      // violation makes it false.
      cspt.setWLMCompliant(violations.isEmpty());
      
      Map<String, Boolean> services = spf.getServices();
      if (!services.isEmpty()) {
        List<CRSResourceType> serviceList = cspt.getCRSResource();
          
        // Only the service names are written as CRS resources; the Boolean values in the map are
        // not used.
        for (String name: services.keySet()) {
          CRSResourceType rsrc = statusFactory.createCRSResourceType();
          rsrc.setRescName(name);
          serviceList.add(rsrc);
        }
      }
      
      if (!violations.isEmpty()) {
        List<ErrorMsgType> errorMsgs = cspt.getViolation();
        
        // Each violation becomes one error message with one cause part and one action part, so two
        // violations give two Violation entries.
        for (ServerPoolViolation viol: violations) {
          ErrorMsgType err = commonFactory.createErrorMsgType();
          err.getCause().add(viol.getCause().getMsgPartType());
          err.getAction().add(viol.getAction().getMsgPartType());
          errorMsgs.add(err);
        }
      }
      
      // A pool-risk message is set only for a non-null risk other than GREEN, so a green or
      // missing risk leaves the element absent.
      if (spa.getRisk() != null && !spa.getRisk().equals(Risk.GREEN)) {
        ErrorMsgType err = commonFactory.createErrorMsgType();
        err.getCause().add(spa.getRiskCause().getMsgPartType());
        err.getAction().add(spa.getRiskAction().getMsgPartType());
        cspt.setPoolRisk(err);
      }

      if (!serverRisks.isEmpty()) {
        List<ErrorMsgType> riskMsgs = cspt.getServerRisk();
        // Each server risk yields its own message entry, independent of the pool-level risk set
        // above.
        for (ServerRisk risk: serverRisks) {
          ErrorMsgType err = commonFactory.createErrorMsgType();
          err.getCause().add(risk.getCause().getMsgPartType());
          err.getAction().add(risk.getAction().getMsgPartType());
          riskMsgs.add(err);
        }
      }
 
      knownServerPoolList.add(cspt);
    }
    
    Set<UnknownServerPool> unknownPools = status.getUnknownPools();
    if (!unknownPools.isEmpty()) {
      List<SvrPoolType> unknownServerPoolList = cct.getUnknownSvrPool();
      
      // Unknown pools carry only a name, taken from their id.
      for (UnknownServerPool usp: unknownPools) {
        SvrPoolType pool = statusFactory.createSvrPoolType();
        pool.setName(usp.getSpId());
        unknownServerPoolList.add(pool);
      }
    }
    
    crsClusterList.add(cct);
    
    wlmStatus.setCurSysStructure(csst);
    
    try {
      // The text is produced before validation so that logStatusDoc can show the document if
      // validation then fails.
      m_status = WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.STATUS, 
                                          wlmStatus);
      
      WLMValidator.validate(WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.STATUS, 
                                                       wlmStatus), 
                            WLMSchemaHelper.WLMSchemaLocation.STATUS.value(), 
                            WLMSchemaHelper.WLMSchemaType.STATUS,
                            logger);
      
    } catch (WLMValidationException ve) {
      logStatusDoc(logger);
      // Validation and marshalling failures are wrapped in the same unchecked error with the same
      // message key, so callers see a single failure type.
      throw new WLMUncheckedInternalErrorException("Wlmf-3016", ve);

    } catch (JAXBException je) {
      logStatusDoc(logger);
      throw new WLMUncheckedInternalErrorException("Wlmf-3016", je);
    }
  }
  /**
   * Returns the serialized document built in the constructor; the object holds no other state.
   */
  @Override
  public String toString() {
    return m_status;
  }
  
  private void logStatusDoc(WLMLogger logger) {
    // Logs only when a logger was given and FINEST is enabled, so the logger-less constructor
    // never logs here.
    if (logger != null && logger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
      logger.log(WLMLogger.WLMLogLevel.FINEST, "StatusDoc(): before validation, doc is \n" + m_status);
    }
  }

  
  /**
   * Serialized status XML; final and assigned only inside the constructor's try block.
   */
  private final String m_status;
}
