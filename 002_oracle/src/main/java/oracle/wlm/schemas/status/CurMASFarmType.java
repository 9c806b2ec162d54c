package oracle.wlm.schemas.status;

/**
 * An application server farm.
 */
public interface CurMASFarmType
{
}
