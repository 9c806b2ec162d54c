package oracle.wlm.rulefacts;

/**
 * Implementations of SliceManagerFactory convert a slice id into an instance of SliceManager.
 */
public interface SliceManagerFactory {

  public SliceManager getSliceManager(String sliceId);

}
