/*
 * A trip-list ProgressTask whose doInBackground always throws AbstractMethodError.
 */
package app.tasks;

import com.tordeno.entity.XMLTripVO;

import java.util.List;

public class TripLoadTaskStub extends ProgressTask<Object, Void, List<XMLTripVO>> {

  protected List<XMLTripVO> doInBackground(Object... params) {
    throw new AbstractMethodError();
  }
}
