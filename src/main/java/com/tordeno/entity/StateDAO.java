package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;

/**
 * ORMLite DAO for StateVO; binds the connection source and initializes on construction.
 */
public class StateDAO extends GenericDaoOrm<StateVO, Integer>{

	public StateDAO(ConnectionSource connectionSource){
		
		super (StateVO.class);
		
		setConnectionSource(connectionSource);	
		initialize();
	}
			
		
}
