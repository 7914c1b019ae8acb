/*
 * Orders resources by review count, smallest first, so 3 reviews come before 10. asc returns this
 * comparator and desc wraps it with Collections.reverseOrder to put the most-reviewed first.
 */
package com.tordeno.entity;

import com.tordeno.core.database.GenericResourceOrm;

import java.util.Collections;
import java.util.Comparator;

public class GenericNumberOfReviewsComparator implements Comparator<GenericResourceOrm> {

	@Override
	public int compare(GenericResourceOrm resource1, GenericResourceOrm resource2) {
		if (resource1.getNumberOfReviews() > resource2.getNumberOfReviews()) {
			return 1;
		} else if (resource1.getNumberOfReviews() < resource2.getNumberOfReviews()) {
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
