/*
 * One route alternative as its ordered steps, one vehicle and info block each.
 */
package app.map.route;

import java.util.List;

public class RouteOption{
	public List<RouteStep> steps;
}
