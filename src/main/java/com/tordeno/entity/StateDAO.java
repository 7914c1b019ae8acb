/*
 * Gives ORMLite access to StateVO rows keyed by Integer, binding the given connection source and
 * then initializing the DAO.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class StateDAO extends GenericDaoOrm<StateVO, Integer>{

	public StateDAO(ConnectionSource connectionSource) throws SQLException {
		
		super (StateVO.class);
		
		setConnectionSource(connectionSource);	
		initialize();
	}
			
		
}
