/*
 * Orders resources by rating, lowest first; asc returns this comparator and desc reverses it with
 * Collections.reverseOrder.
 */
package com.tordeno.entity;

import com.tordeno.core.database.GenericResourceOrm;

import java.util.Collections;
import java.util.Comparator;

public class GenericRatingComparator implements Comparator<GenericResourceOrm> {

	@Override
	public int compare(GenericResourceOrm resource1, GenericResourceOrm resource2) {
		// A NaN rating is neither greater nor smaller than any value, so it compares as equal to
		// everything.
		if (resource1.getRating() > resource2.getRating()) {
			return 1;
		} else if (resource1.getRating() < resource2.getRating()) {
			return -1;
		}
		return 0;
	}

	public Comparator asc() {
		return this;
	}

	public Comparator desc() {
		return Collections.reverseOrder(this);
	}
}
