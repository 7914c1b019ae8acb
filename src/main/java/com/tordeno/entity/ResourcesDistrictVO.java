/*
 * Represents a district resource, named District in XML, carrying a per-district count that is not
 * written to the database.
 */
package com.tordeno.entity;

import android.content.ContentValues;
import android.provider.BaseColumns;

import app.util.AppUtils;

import org.simpleframework.xml.Root;

@Root(name = "District")
public class ResourcesDistrictVO extends GenericResourcesVO {

	public int countGroup;

	public int getCountGroup() {
		return countGroup;
	}

	public void setCountGroup(int countGroup) {
		this.countGroup = countGroup;
	}

	@Override
	public int compareTo(GenericResourcesVO compareGroupDisciplineVO) {
		// Names are compared after AppUtils.stripAccents is applied to each. A null argument, or a
		// null name on either side, returns 0.
		if (this.getName() != null && compareGroupDisciplineVO != null && compareGroupDisciplineVO.getName() != null)
			return AppUtils.stripAccents(this.getName()).compareTo(AppUtils.stripAccents(compareGroupDisciplineVO.getName()));
		return 0;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		// The id is put after the parent's values, so it replaces any _id value they already held.
		cv.put(BaseColumns._ID, getId());
		return cv;
	}

}
