/*
 * Orders accommodations by their low rate, cheapest first, with equal rates ranking equal; desc()
 * wraps the same comparison in a reversed comparator so callers can sort either way.
 */
package com.tordeno.entity;

import java.util.Collections;
import java.util.Comparator;

public class AccommodationsLowRateComparator implements Comparator<ResourcesAccommodationVO> {

	public Comparator asc() { return this; }
	
	@Override
	public int compare(ResourcesAccommodationVO first, ResourcesAccommodationVO second) {
		if(first.getLowRate() > second.getLowRate()){
			return 1;	
		}else if(first.getLowRate() < second.getLowRate()){
			return -1;
		}
		return 0;
	}
	
	public Comparator desc() {
        return Collections.reverseOrder(this);
    }

}
