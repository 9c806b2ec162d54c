/*
 * Offers a read-only view of a discovered server pool: its id, policy id, sizes, importance, its
 * service map, a filter of that map by dbID, and a change check against another snapshot.
 */
package oracle.wlm.rulefacts;

import java.util.Map;

import oracle.wlm.servercommon.topology.PhysDomain;

public interface ServerPoolFound extends Jts
{

    PhysDomain getPhysDomain();

    String getSpName();

    String getId();

    String getSpPolicyId();

    int getMaxSize();

    int getMinSize();

    int getCurrSize();

    int getImportance();

    Map<String, Boolean> getServices();

    Map<String, Boolean> getServices(String dbID);

    boolean hasChanged(ServerPoolFound other);

}
