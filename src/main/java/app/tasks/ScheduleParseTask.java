/*
 * Turns a JSON array of opening-hour entries into ResourcesScheduleVO objects; the task wrapper
 * throws if it is run. Each object in the array becomes one schedule. Only keys that are present
 * and non-null are copied, and the resource id is stamped on when one is given.
 */
package app.tasks;

import app.util.AppUtils;

import com.tordeno.entity.ResourcesScheduleVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleParseTask extends BaseAsyncTask<Object, Void, List<ResourcesScheduleVO>>{
	
	public static List<ResourcesScheduleVO> parseSchedules(String schedules, Integer resourceId) {
		List<ResourcesScheduleVO> result = null;
		
		// Strings of four characters or fewer give null rather than an empty list: "[]" and "[{}]"
		// both return null, while "[{ }]" is parsed into one empty schedule.
		if (schedules != null && schedules.length() > 4) {
			
			result = new ArrayList<ResourcesScheduleVO>();
			
			try {
				// Any parse or type failure from here on is caught below. Entries added before the
				// failure stay in the returned list.
				JSONArray schedulesJson = new JSONArray(schedules);
				
				if (schedulesJson.length() > 0) {
					for (int i = 0; i < schedulesJson.length(); i++) {
						JSONObject scheduleJson = (JSONObject)schedulesJson.getJSONObject(i);
						
						if (scheduleJson != null) {
							ResourcesScheduleVO schedule = new ResourcesScheduleVO();
							
							if (!scheduleJson.isNull("weekday")) {
								// getInt also accepts a numeric string such as "3". A non-numeric
								// value throws and ends the loop.
								schedule.setWeekday(scheduleJson.getInt("weekday"));
							}
							if (!scheduleJson.isNull("start_morning")) {
								schedule.setStartMorning(scheduleJson.getString("start_morning"));
							}
							if (!scheduleJson.isNull("end_morning")) {
								schedule.setEndMorning(scheduleJson.getString("end_morning"));
							}
							if (!scheduleJson.isNull("start_evening")) {
								schedule.setStartEvening(scheduleJson.getString("start_evening"));
							}
							if (!scheduleJson.isNull("end_evening")) {
								schedule.setEndEvening(scheduleJson.getString("end_evening"));
							}
							if (!scheduleJson.isNull("start_afternoon")) {
								schedule.setStartAfternoon(scheduleJson.getString("start_afternoon"));
							}
							if (!scheduleJson.isNull("end_afternoon")) {
								schedule.setEndAfternoon(scheduleJson.getString("end_afternoon"));
							}
							
							// With a null resourceId, the schedule's resource id is not set here.
							if (resourceId != null) {
								schedule.setResourceId(resourceId);
							}
							
							result.add(schedule);
						}
					}
				}
				
			} catch (Exception e) {
				// The list is still returned, possibly partial or empty, so a caller cannot tell a
				// failed parse from a short one.
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			} 
		}
		
		return result;
	}

	// Static helpers only; running this task is unsupported.
	protected List<ResourcesScheduleVO> doInBackground(Object... params) {
		throw new AbstractMethodError();
	}
}
