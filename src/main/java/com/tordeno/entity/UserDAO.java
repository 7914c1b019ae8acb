/*
 * OrmLite DAO for UserVO keyed by the user id. insertUserLoginDatabase looks the user up with
 * queryForId, then creates or updates it. It can also make the result the application's current
 * user.
 */
package com.tordeno.entity;

import android.content.Context;
import android.widget.Toast;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import app.resources.StringResources;
import app.util.AppUtils;
import java.sql.SQLException;

public class UserDAO extends GenericDaoOrm<UserVO, Integer> {

    public UserDAO(ConnectionSource connectionSourceOrm) throws SQLException {
        super(UserVO.class);
        setConnectionSource(connectionSourceOrm);
        initialize();
    }

    public UserVO requestUserVOInDatabase(int userId) throws SQLException {
        return queryForId(userId);
    }

    /**
     * Returns the given userVO after create or update, or null when create reports no rows. In
     * that case it shows a long toast and logs an error, so it must run where a toast can be
     * shown. The current user in Applic is set only when the result is non-null and
     * loadAllInformationAndSetAppUser is true.
     */
    public UserVO insertUserLoginDatabase(Context context, UserVO userVO, boolean loadAllInformationAndSetAppUser) throws SQLException {

        UserVO userVOInDatabas = queryForId(userVO.getId());

        if (userVOInDatabas == null) {

            int returnInsert = create(userVO);
            // create returns the number of rows inserted, so zero or less means nothing was
            // stored.
            if (returnInsert <= 0) {
                userVO = null;
                Toast.makeText(context, context.getString(StringResources.error_message_insert_user_error), Toast.LENGTH_LONG)
                .show();
                AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, context.getString(StringResources.error_message_insert_user_error));
            }
        } else {
            update(userVO);
        }

        if (userVO != null && loadAllInformationAndSetAppUser) {
            Applic.getInstance().setUser(userVO);
        }

        return userVO;
    }

    public boolean removeUserOnlyInDatabase(int userId) {

        return false;
    }
}
