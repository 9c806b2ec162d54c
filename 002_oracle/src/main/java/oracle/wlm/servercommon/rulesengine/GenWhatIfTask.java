/*
 * Builds a whatif analysis as a Callable task: the constructor stores the engine, the request, the
 * policy and the base time, and takes the physical domain from the engine. call() creates a
 * WhatIfObj and fills its ModWhatIf from four helpers, which check and flatten the request's
 * server pool sizes, consumer group mapping, demand and per-slice CPU. It then asserts the
 * engine's facts and the two whatif objects into a newly initialised session and runs runWhatIf.
 * The filled WhatIfObj is returned only when the output's id matches the request's and the rules
 * raised no exception flag.
 */
package oracle.wlm.servercommon.rulesengine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.xml.bind.JAXBException;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.rulefacts.ModWhatIf;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.WhatIfObj;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.schemas.whatifinput.DemandType;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.schemas.wlmcommon.AllocationType;
import oracle.wlm.schemas.wlmcommon.CGMappingType;
import oracle.wlm.schemas.wlmcommon.SliceCPUCountType;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMSchemaHelper;

/**
 * This is class that implements the Callable interface and allows executing the 
 * generation of a whatif analysis. The call() method contains the core contents. 
 * The constructor is used to pass the contents required to convert a whatif request into a whatif object
 * that is returned by the call() method.
 */
class GenWhatIfTask implements Callable<WhatIfObj>
{
  /**
   * Supplies the physical domain, the logger, the rules session and the static and historical
   * facts that call() asserts.
   */
  private final DBWLMRulesEngine m_rulesEngine;
  /**
   * Base time passed to the WhatIfObj constructor; it is unboxed in call().
   */
  private final Integer m_basetime;
  private final WhatIfInput m_whatifInputObj; // The actual whatif request
  private final PolicyInfo m_policyInfo;  
  private final PhysDomain m_physDomain;

  /**
   * The constructor sets up the members needed for running call()
   * @param rulesEngine
   * @param whatifInputObj
   * @param policyInfo
   * @param bt
   */

  GenWhatIfTask(DBWLMRulesEngine rulesEngine, 
                WhatIfInput whatifInputObj,
                PolicyInfo policyInfo,
                Integer bt)                
  {
    m_rulesEngine = rulesEngine;
    m_basetime = bt;
    m_whatifInputObj = whatifInputObj;
    m_policyInfo = policyInfo;      
    // Read once here, so the helpers resolve names through the same domain object that call()
    // hands to the WhatIfObj.
    m_physDomain = rulesEngine.getPhysDomain();
  }

  /**
   * Collects the requested server pool sizes as ints ordered by allocation name, for
   * setNewSpSizes. Each allocation name is resolved to a pool id, and that id must be one of the
   * policy's database pool ids, otherwise a client error is thrown. The TreeMap sorts by name and
   * keeps only the last setting for a repeated name, and intValue truncates, so sp2=4.0 and
   * sp1=2.9 give [2, 4]. An empty request gives an empty array.
   */
  private int[] checkSPSizeChg()
  {
    List<SvrPoolSizeType> srvList = m_whatifInputObj.getSvrPoolAlloc();
    Map<String, Integer> spVal = new TreeMap<String, Integer>();
    Set<String> svrPools = m_policyInfo.getDbSpIds(); 
    for (SvrPoolSizeType spType: srvList)
    {
      List<AllocationType> allocList = spType.getAllocation();
      for (AllocationType alloc: allocList)
      {
        String spId = m_physDomain.getSpId(alloc.getName()); 
        Double spSize = alloc.getSetting();

        if (svrPools.contains(spId) == false)
        {
          // Building the error message serializes the request, which can raise JAXBException; that
          // case becomes an internal error. The client error is unchecked, so it passes through
          // this catch untouched.
          try
          {
            throw new WLMUncheckedClientErrorException(
              "Wlmf-3008", new Object[]
              {"resourceAllocationSettings",
               WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, m_whatifInputObj)});
          }
          catch (JAXBException jaxb)
          {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxb);
          }
        }
        
        spVal.put(alloc.getName(), spSize.intValue());
      } 
    } 
    // Values come out in key order, so each array position follows the sorted allocation names.
    int[] spValArray = new int[spVal.size()];
    int counter = 0;
    for (Integer spSize: spVal.values())
    {
      spValArray [counter++] = spSize;  
    }
    return spValArray;
  }


  /**
   * Maps each slice allocation to a slice id, built from the pool id of the slice's pool and the
   * slice name, with the CPU setting cast to int, so 3.9 becomes 3. The HashMap keeps no order,
   * and a repeated slice overwrites the earlier value.
   */
  private Map<String, Integer> extractConfigCpuMap(WhatIfInput whatIfInputObj)
  {
    // Extract CPU allocation for each slice
    Map<String, Integer> configCpuMap = new HashMap<String, Integer>();
    List<SliceCPUCountType> configCpuList = whatIfInputObj.getSliceCPUAlloc();
    for ( SliceCPUCountType configCpu: configCpuList )
    {
      List<AllocationType> cpuAllocList = configCpu.getAllocation();
      for ( AllocationType al: cpuAllocList)
      {
        configCpuMap.put( m_physDomain.getSliceId(m_physDomain.getSpId(m_physDomain.getSpIdForSlice(al.getName())),
                                                  m_physDomain.getSliceName(al.getName())), 
                          (int)al.getSetting());
      }
    }
    return configCpuMap;
  }

  /**
   * Returns consumer group settings ordered by performance class name, or an empty array when the
   * request has no CG mapping. Every allocation name must be a known performance class: the loop
   * stops at the first unknown name and a client error is thrown. The mapping {pcB=2.0, pcA=1.0}
   * gives [1, 2].
   */
  private int[] checkCGMapChg()
  {
    int[] cgNewReturn = new int[0];
    boolean matched = false;
    CGMappingType cg = m_whatifInputObj.getCGMapping();
    if (cg != null)
    {
      Set<String> pcNames = m_policyInfo.getPCNames();
      Map<String, Double> cgVal = new TreeMap<String, Double>();
      List<AllocationType> allocList = cg.getAllocation();
      Iterator<AllocationType> allocIter = allocList.iterator();
      // Set true only once a mapping is present, so an empty allocation list passes and yields an
      // empty array.
      matched = true;
      while (allocIter.hasNext()) 
      {
        AllocationType alloc = allocIter.next();
        if (pcNames.contains(alloc.getName()) == true)
        {
          cgVal.put(alloc.getName(), alloc.getSetting()); 
        }
        else 
        {
          matched = false;
          break;
        }
      }
      if (!matched)
      {
        try
        {
          throw new WLMUncheckedClientErrorException(
            "Wlmf-3008", new Object[]
            {"resourceAllocationSettings",
             WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, m_whatifInputObj)});
        }
        catch (JAXBException jaxb)
        {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxb);
        }
      }
      
      int[] cgNewVal = new int[cgVal.size()];
      int newValIndex = 0;
      for(String pc: cgVal.keySet())
      {
        cgNewVal [newValIndex++] = cgVal.get(pc).intValue();
      }
      return cgNewVal;
    }
    return cgNewReturn;
  }  
    
  /**
   * Same checks and ordering as checkCGMapChg, applied to demand. The result is a double array
   * holding each demand as given, so a demand of 3.7 stays 3.7.
   */
  private double[] checkDemandChg()
  {
    double[] demandNewReturn = new double[0];
    boolean matched = false;
    // A request without a demand element leaves the empty array as the result.
    DemandType de = m_whatifInputObj.getDemand();
    if (de != null)
    {
      Set<String> pcNames = m_policyInfo.getPCNames();
      List<AllocationType> deAllocList = de.getAllocation();
      Map<String, Double> deVal = new TreeMap<String, Double>();

      Iterator<AllocationType> deAllocIter = deAllocList.iterator();
      matched = true;
      while (deAllocIter.hasNext()) 
      {
        AllocationType deAlloc = deAllocIter.next();
        if (pcNames.contains(deAlloc.getName()) == true)
        {
          deVal.put(deAlloc.getName(), deAlloc.getSetting()); 
        }
        else 
        {
          matched = false;
          break;
        }
      }
      if (!matched)
      {
        try
        {
          throw new WLMUncheckedClientErrorException(
            "Wlmf-3008", new Object[]
            {"resourceAllocationSettings",
             WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, m_whatifInputObj)});
        }
        catch (JAXBException jaxb)
        {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxb);
        }
      }
      
      double[] deNewVal = new double[deVal.size()];
      int newValIndex = 0;
      for(String pc: deVal.keySet())
      {
        deNewVal [newValIndex++] = deVal.get(pc).doubleValue();
      }
      return deNewVal;
    }
    return demandNewReturn;
  }

  /**
   * call() converts the stored whatif request into the changes of a WhatIfObj and runs
   * the whatif analysis in the rules engine.
   * @return Output analysis based on the whatif request provided.
   */
  @Override
  public WhatIfObj call()
  {
    // The same logger goes into the WhatIfObj and is used below if the rules report missing facts.
    WLMLogger logger = m_rulesEngine.getInstanceContext().getLogger();
    WhatIfObj whatifObj = 
      new WhatIfObj(m_basetime.intValue(), 
                    logger, 
                    m_physDomain);

    
    // All four setters fill the modification fact before anything is asserted, so a validation
    // error from a helper is thrown before the session is initialised.
    ModWhatIf modWhatIf = whatifObj.getModWhatIf();  
    modWhatIf.setNewSpSizes(checkSPSizeChg());
    modWhatIf.setNewCgs(checkCGMapChg());    
    modWhatIf.setNewLambda(checkDemandChg());
    modWhatIf.setNewConfigCpuMap(extractConfigCpuMap(m_whatifInputObj));

    WhatIfOutAnalysis outWhatIf = whatifObj.getOutWhatIf(); 

    RulesEngineSession rulesSession = m_rulesEngine.getRulesEngineSession(); 

    // The session is initialised first. It then receives the engine's static fact sources, the
    // historical facts and both whatif objects, and only after that is runWhatIf invoked, so the
    // rules see every fact.
    rulesSession.init();

    rulesSession.assertStaticFacts(m_rulesEngine.getFactSources());
    rulesSession.assertFacts(m_rulesEngine.getHistFacts());
    rulesSession.assertFact(modWhatIf); 
    rulesSession.assertFact(outWhatIf); 
    rulesSession.callFunctionWrapper("runWhatIf");     
    // The output object must carry the same whatif id as the request; a mismatch is reported as an
    // internal error.
    if (!modWhatIf.getWhatIfID().equals(outWhatIf.getWhatIfID()))
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");

    // Set by the rules when the facts for the base time are no longer available; it is logged and
    // raised as an incorrect-state error.
    if (outWhatIf.getSendException())
    {
      logger.log(WLMLogger.WLMLogLevel.INFO, 
                 "Rules unable to perform whatIf request because facts for time are no longer available");
      throw new WLMUncheckedIncorrectStateException("Wlmf-3014");
    }
    
    // Reached only when both checks pass; the session is reset before the filled WhatIfObj is
    // returned.
    rulesSession.reset();

    return whatifObj;
  }
}
