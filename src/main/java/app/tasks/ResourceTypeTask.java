/*
 * Maps between resource names and the numeric codes 1 to 5. The two static methods are inverses,
 * and the task itself is not meant to run.
 */
package app.tasks;

import com.tordeno.core.database.GenericResourceOrm;

import java.util.List;

public class ResourceTypeTask extends BaseAsyncTask<Object, Void, List<GenericResourceOrm>>{
	/**
	 * The match is exact and case-sensitive: "Tour" gives 5 and "tour" gives -1. A null name
	 * throws NullPointerException from equals.
	 */
	public static final int resourceCodeOf(String resourceName) {
		if (resourceName.equals("Restaurant")) {
			return 1;
		} else if (resourceName.equals("Attraction")) {
			return 2;
		} else if (resourceName.equals("Accommodation")) {
			return 3;
		} else if (resourceName.equals("Nightlife")) {
			return 4;
		} else if (resourceName.equals("Tour")) {
			return 5;
		}
		
		return -1;
	}
	
	public static final String resourceNameOf(int resourceCode) {
		switch (resourceCode) {
			case 1: return "Restaurant";
			case 2: return "Attraction";
			case 3: return "Accommodation";
			case 4: return "Nightlife";
			case 5: return "Tour";
			// Codes outside 1..5, such as 0 or -1, give null.
			default: return null;
		}
	}

	// Static helpers only; running this task is unsupported.
	protected List<GenericResourceOrm> doInBackground(Object... params) {
		throw new AbstractMethodError();
	}
}
