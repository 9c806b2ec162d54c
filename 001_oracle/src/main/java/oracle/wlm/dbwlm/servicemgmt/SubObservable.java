package oracle.wlm.dbwlm.servicemgmt;

import java.util.Observable;

/**
 * Observable that makes setChanged publicly callable.
 */
public class SubObservable extends Observable 
{
  /**
   * Just breaks the "protected" flag on Observable.setChanged()
   */
  @Override
  public synchronized void setChanged() 
  {
    // Observable.notifyObservers does nothing unless setChanged was called first.
    super.setChanged();
  }
}
