package oracle.wlm.schemas.recommendations;

/**
 * The recommendations document (root element WLMRecommendations).
 */
public interface WLMRecommendations extends WLMRecommendationsType
{
}
