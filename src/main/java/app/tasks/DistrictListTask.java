/*
 * Background task typed to return a list of district entities, whose doInBackground throws
 * AbstractMethodError whenever it runs.
 */
package app.tasks;

import com.tordeno.entity.ResourcesDistrictVO;

import java.util.List;

public class DistrictListTask extends BaseAsyncTask<Object, Void, List<ResourcesDistrictVO>>
{
    @Override
    protected List<ResourcesDistrictVO> doInBackground(Object[] parameters)
    {
        throw new AbstractMethodError();
    }
}
