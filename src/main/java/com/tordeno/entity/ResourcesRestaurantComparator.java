/*
 * Orders restaurants by price, ascending by default, with desc giving the reversed order.
 */
package com.tordeno.entity;

import java.util.Collections;
import java.util.Comparator;

public class ResourcesRestaurantComparator implements Comparator<ResourcesRestaurantVO> {

	@Override
	public int compare(ResourcesRestaurantVO lhs, ResourcesRestaurantVO rhs) {
		// Equal prices return 0, so a stable sort keeps their incoming order.
		if (lhs.getPrice() > rhs.getPrice())
			return 1;
		else if (lhs.getPrice() < rhs.getPrice())
			return -1;
		else
			return 0;
	}

	public Comparator asc() {
		return this;
	}

	public Comparator desc() {
		return Collections.reverseOrder(this);
	}

}
