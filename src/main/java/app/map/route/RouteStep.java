/*
 * Text fields of one transit leg, shown by the route alternatives adapter.
 */
package app.map.route;

public class RouteStep{
	public String lineCode;
	public String lineName;
	public String vehicleType;
	public String stopName;
	public String departure;
	public String arrival;
}
