/*
 * ORMLite entity for the resources_nightlife table; its body adds nothing to the base resource.
 */
package com.tordeno.entity;

import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericResourceOrm;

@DatabaseTable(tableName = "resources_nightlife")
public class ResourcesNightLifeVO extends GenericResourceOrm {

}
