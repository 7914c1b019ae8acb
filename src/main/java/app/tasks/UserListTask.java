/*
 * Background task typed to return a list of users, whose doInBackground throws AbstractMethodError
 * whenever it runs.
 */
package app.tasks;

import com.tordeno.entity.UserVO;

import java.util.List;

public class UserListTask extends BaseAsyncTask<Object, Void, List<UserVO>>
{
    @Override
    protected List<UserVO> doInBackground(Object[] parameters)
    {
        throw new AbstractMethodError();
    }
}
