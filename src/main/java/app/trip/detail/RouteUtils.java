/*
 * Maintains the ordered activity list of each trip day, where a place can be paired with a
 * generated walking or public-transport entry that shares its resource id. Lookup helpers scan the
 * list forward or backward for the next or previous real place, for the run of free-time entries
 * after a position, or for the transport tied to an activity. Distance and time helpers turn two
 * resources' coordinates into kilometres, seconds and a transport type. insertActivity,
 * recalcTransports and fixStartTimes combine these to place transports around a new activity,
 * refresh their distances and durations, and chain start times, mutating the passed entries and
 * lists in place.
 */
package app.trip.detail;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.trips.list.TripListV3;

import app.resources.StringResources;
import app.common.GeoDistance;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class RouteUtils {

    // ---- Math / lookup helpers ----

	public static int newRandomId() {
		// Produces an id for generated entries from a fresh Random, so collisions with existing
		// ids are not ruled out.
		Random r = new Random();
		return r.nextInt();
	}

	public static double distanceBetween(GenericResourceOrm currentAct, GenericResourceOrm toAct) {
		// Stays 0.0 when either resource is null, when any of the four coordinates is exactly 0
		// (treated as unset), or when the calculation throws; otherwise the raw distance is passed
		// through AppUtils.formatDistanceKm before it is returned.
		double distance = 0.0;
		try	{
			if (currentAct != null && toAct != null)	{
		    	double latStartPoint = 0.0;
		    	double lngStartPoint = 0.0;
		    	double latEndPoint = 0.0;
		    	double lngEndPoint = 0.0;
		    	
		    	latStartPoint = currentAct.getLatitude();
		    	lngStartPoint = currentAct.getLongitude();
		    	latEndPoint = toAct.getLatitude();
		    	lngEndPoint = toAct.getLongitude();
		    	
		    	if (latStartPoint != 0 && lngStartPoint != 0 && latEndPoint != 0 && lngEndPoint != 0)	{
		    	    distance = GeoDistance.calculateDistance(latStartPoint, lngStartPoint, latEndPoint, lngEndPoint);
		    	    distance = AppUtils.formatDistanceKm(distance);
		    	}
			}
		}
		catch	(Exception e)	{
			e.printStackTrace();
		}
		return distance;
	}

	public static double estimateTravelTime(double distance){
		double time = 0;
		// Returns seconds, using 3 km/h up to 1.5 km and 20 km/h beyond it; for example 1.0 km
		// gives (1/3)*60*60 = 1200 s and 4 km gives (4/20)*3600 = 720 s. Zero or negative distance
		// yields 0.
		if (distance > 0){			
			int speed = distance<=1.5?3:20; //km/h
			time = ((distance/speed)*60)*60;
		}
		return time;
	}

	public static int toMinutes(int seconds){
		// Integer division truncates, so 150 seconds give 2 minutes; zero or negative input gives
		// 0.
		int minutes = 0;
		if (seconds > 0)
			minutes = seconds / 60 ;
		return minutes;
	}

	public static String toIsoDateTime(String date){
		// Replaces every space with "T", turning a space-separated date and time into the ISO
		// form.
		if (date != null)
			return date.replaceAll(" ", "T");
		else
			return null;
	}

	public static String formatDistance(double distance){
		// Appends the localized kilometre label after the number, so the text follows whatever
		// precision the double carries.
		return String.valueOf(distance) + " " + Applic.getInstance().getString(StringResources.generic_km);
	}

	public static String transportTypeFor(double distance){
		// Uses the same 1.5 km threshold as estimateTravelTime, so the transport type and the
		// assumed speed always agree.
		return distance<=1.5?"DesplazarseAndando":"DesplazarseTransportePublico";
	}

    // ---- Predicates ----

	public static boolean isFreeTimeActivity(XMLTripActivityVO xmltripActivityVO){
		// Counts meals in the area and free time as free-time entries; a null type is never free
		// time.
		boolean isFree = (xmltripActivityVO.getType() != null &&
							(xmltripActivityVO.getType().equals("AlmorzarEnLaZona") || xmltripActivityVO.getType().equals("CenarEnLaZona") || xmltripActivityVO.getType().equals("TiempoLibre")));

		return isFree;
	}

	/**
	 * Because of operator precedence, any non-category "DesplazarseAndando" entry counts even with
	 * a null resource id, and a null type is not a transport.
	 */
	public static boolean isTransportActivity(XMLTripActivityVO activity){
		boolean isTransport = !activity.isCategory() &&
			(activity.getResourceId() != null && activity.getType() != null && activity.getType().equals("DesplazarseTransportePublico") ||
					"DesplazarseAndando".equals(activity.getType()));
		return isTransport;
	}

    // ---- Search helpers (pure list traversal) ----

	public static XMLTripActivityVO findNextPlace(List<XMLTripActivityVO> listActivity, XMLTripActivityVO fromXmlActivityVO, int index){
		// Scans forward starting at index and returns the first entry with a non-null resource id
		// different from the origin's and a non-null type that is neither transport type; indexes
		// past the end are skipped, so null comes back when none qualifies.
		for (int i = 0; i < listActivity.size(); i++){
			if ((index+i) < listActivity.size()){
				XMLTripActivityVO xmlTripAct = listActivity.get(index+i);
				XMLTripActivityVO toXmlActivityVO = null;
				if (xmlTripAct.getResourceId() != null && !xmlTripAct.getResourceId().equals(fromXmlActivityVO.getResourceId())
						&& xmlTripAct.getType() != null
						&& (!xmlTripAct.getType().equals("DesplazarseTransportePublico") &&
								!xmlTripAct.getType().equals("DesplazarseAndando")))	{

					toXmlActivityVO = xmlTripAct;
					return toXmlActivityVO;
				}

			}
		}
		return null;
	}

	public static XMLTripActivityVO findPreviousPlace(int index, XMLTripActivityVO toXmlActivityVO, List<XMLTripActivityVO> listActivity){
		// When nothing matches, null is returned
		XMLTripActivityVO xmlTripActPre = null;
		// Walks backward from index inclusive; a match needs a resource id different from the
		// target's, a loaded resource and a non-transport type.
		for (int i = index; i >= 0; i--){
			xmlTripActPre = listActivity.get(i);
			if (null!=xmlTripActPre)	{
				if (xmlTripActPre.getResourceId() != null && (((toXmlActivityVO.getResourceId() == null && xmlTripActPre.getResourceId() != null)||(!toXmlActivityVO.getResourceId().equals(xmlTripActPre.getResourceId())))
						&& xmlTripActPre.getGenResource() != null && xmlTripActPre.getType() != null && !xmlTripActPre.getType().equals("DesplazarseTransportePublico") && !xmlTripActPre.getType().equals("DesplazarseAndando"))	)	{
					return xmlTripActPre;
				}
			}
		}
		// With no match, or a negative index, callers get null.
		return null;
	}

	public static XMLTripActivityVO findSameResourceTransport(XMLTripActivityVO activity, List<XMLTripActivityVO> listActivity){
		// Returns the first other entry (by id) sharing the activity's resource id and having a
		// non-null type; null when either resource id or the activity id is null.
		XMLTripActivityVO xmlActRelated = null;
		for (XMLTripActivityVO act : listActivity){
			if (act.getResourceId() != null && activity.getResourceId() != null && act.getResourceId().equals(activity.getResourceId())){
				if (activity.getId() != null && !activity.getId().equals(act.getId())){
					if (act.getType() != null && (!act.getType().equals("DesplazarseTransportePublico") || !act.getType().equals("DesplazarseAndando"))){
						xmlActRelated = act;
						return xmlActRelated;
					}
				}
			}
		}
		return xmlActRelated;
	}

	public static XMLTripActivityVO findMatchingTransport(XMLTripActivityVO activity, List<XMLTripActivityVO> listActivity){
		// Returns the first transport entry with the activity's resource id but a different id,
		// which is how an activity finds the displacement generated for it.
		XMLTripActivityVO xmlActRelated = null;
		for (XMLTripActivityVO act : listActivity){
			if (act.getResourceId() != null && activity.getResourceId() != null && act.getResourceId().equals(activity.getResourceId())){
				if (activity.getId() != null && !activity.getId().equals(act.getId())){
					if (act.getType() != null && (act.getType().equals("DesplazarseTransportePublico") || act.getType().equals("DesplazarseAndando"))){
						xmlActRelated = act;
						return xmlActRelated;
					}
				}
			}
		}
		return xmlActRelated;
	}

	public static int findFreeTimeIndex(List<XMLTripActivityVO> xmlActivities, int index, boolean stopAtFirstHit){
		// Returns the index of the last entry in the first run of free-time entries at or after
		// index, and stops at the first non-free entry after that run; for example with entries 3
		// and 4 free and 5 not, a call from 3 returns 4. With stopAtFirstHit only the entry at
		// index is examined, giving index or -1.
		int idx = -1;
		for (int i = 0; i < xmlActivities.size(); i++){
			if ((index+i) < xmlActivities.size()){
				XMLTripActivityVO xmlActivity = xmlActivities.get(index+i);
				if ((xmlActivity.getResourceId() == null && xmlActivity.getType() != null &&
						("CenarEnLaZona".equals(xmlActivity.getType()) || "AlmorzarEnLaZona".equals(xmlActivity.getType()))) ||
						"TiempoLibre".equals(xmlActivity.getType())){
					idx = index+i;
				}else if (idx > -1){
					break;
				}
				if (stopAtFirstHit) break;
			}
		}
		return idx;
	}

    // ---- Model mutation helpers ----

	public static XMLTripActivityVO createTransportActivity(XMLTripActivityVO fromActivity, List<XMLTripActivityVO> listActivity, int index){
		// Builds, but does not insert, a transport leaving fromActivity toward the next place
		// found from index; without such a place it stays public transport with zero duration and
		// no distance text.
		XMLTripActivityVO toXmlActivityVO = findNextPlace(listActivity, fromActivity, index);

		double distanceTrans = 0;
		int seconds = 0;
		String distanceTransStr = null;
		String type = "DesplazarseTransportePublico";

		if (toXmlActivityVO != null){
			distanceTrans = RouteUtils.distanceBetween(fromActivity.getGenResource(), toXmlActivityVO.getGenResource());
			distanceTransStr = RouteUtils.formatDistance(distanceTrans);
			type = RouteUtils.transportTypeFor(distanceTrans);
			seconds = Double.valueOf(RouteUtils.estimateTravelTime(distanceTrans)).intValue();
		}

        XMLTripActivityVO xmlTripActTrans = new XMLTripActivityVO();
		// Flagged as generated so it can be told apart from entries loaded with the trip.
		xmlTripActTrans.setId(RouteUtils.newRandomId());
		xmlTripActTrans.setGeneratedId(true);
		// Sharing the origin's resource and resource id is what findMatchingTransport later relies
		// on to pair the transport with its activity.
		xmlTripActTrans.setGenResource(fromActivity.getGenResource());
		xmlTripActTrans.setResourceId(fromActivity.getResourceId());
		xmlTripActTrans.setShowPeriod(fromActivity.isShowPeriod());
		xmlTripActTrans.setDurationTransportKm(distanceTransStr);
		xmlTripActTrans.setType(type);
		xmlTripActTrans.setDuration(seconds);
		xmlTripActTrans.setStartTime(fromActivity.getStartTime());
		xmlTripActTrans.setPartDay(fromActivity.getPartDay());
		return xmlTripActTrans;
	}

    // ---- Filtering / prep (POJO-only params) ----

    public static List<XMLTripActivityVO> filterActivities(int index, List<XMLTripActivityVO> listOriginalActivities){
		// The copy holds the same entry objects, so the positions set below also change the
		// entries of the original list; a null or empty input gives an empty list.
		List<XMLTripActivityVO> copiedActivities = new ArrayList<>();
		if (listOriginalActivities != null && listOriginalActivities.size() > 0) {
			for (XMLTripActivityVO activity : listOriginalActivities) {
				copiedActivities.add(activity);
			}
		}
		Iterator<XMLTripActivityVO> iter = copiedActivities.iterator();
        while(iter.hasNext()) {
        	XMLTripActivityVO activity = iter.next();
        	// Drops non-category entries with no type, transports, free-time and walk-before-visit
        	// entries, and arrival or departure points that have no resource.
        	if (!activity.isCategory() && (activity.getType() == null ||
        			(activity.getType() != null && (activity.getType().equals("DesplazarseTransportePublico") || activity.getType().equals("DesplazarseAndando") ||
        					activity.getType().equals("PasearAntesVisita") || activity.getType().equals("CenarEnLaZona") || activity.getType().equals("AlmorzarEnLaZona") || activity.getType().equals("TiempoLibre")
        					|| (activity.getType().equals("LlegadaPuntoPartida") && activity.getGenResource() == null) || (activity.getType().equals("Llegada") && activity.getGenResource() == null)
        					|| (activity.getType().equals("SalidaPuntoPartida") && activity.getGenResource() == null) || (activity.getType().equals("Salida") && activity.getGenResource() == null))))){
    			iter.remove();
        	}
        }

		// Renumbers the remaining typed non-category entries from 0 in list order; categories keep
		// their position.
		int i = 0;
		for (XMLTripActivityVO activity : copiedActivities) {
			if (activity.getType() != null && !activity.isCategory()){
				activity.setPosition(i);
				i += 1;
			}
		}

		return copiedActivities;
	}

	

	public static void setPartDayFromCategory(XMLTripActivityVO toXmlActivityVO, int i, List<XMLTripActivityVO> listActivity) {
		// Walks backward from i to the nearest category header and copies its part of day to the
		// activity and to its linked transport; any exception, such as i beyond the list, is
		// printed and the activity is left as it was.
		try	{
			XMLTripActivityVO xmlTripActCategory;
			for (int j = i; j >= 0; j--){
				xmlTripActCategory = listActivity.get(j);
				if (xmlTripActCategory != null && xmlTripActCategory.isCategory()){
					int xmlPartDay = xmlTripActCategory.getPartDay();
					toXmlActivityVO.setPartDay(xmlPartDay);
					if (toXmlActivityVO.getRelatedDisplacementeAct() != null)
						toXmlActivityVO.getRelatedDisplacementeAct().setPartDay(xmlPartDay);
					break;
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void updateTransportDistance(int index, XMLTripDayVO xmlTripDay, List<XMLTripActivityVO> listActivity, XMLTripActivityVO xmlTripActTransport){
		// Checks up to seven entries after index; index < size - l means index + l is inside the
		// day's list, so with 10 entries and index 5 only l = 1 to 4 are tried. The first entry
		// with a different resource id sets both the distance text and the numeric distance.
		for (int l = 1; l <= 7; l++){
			if (index < (xmlTripDay.getListActivity().size()-l)){
				XMLTripActivityVO xmlTripActNext = listActivity.get(index+l);
				if (xmlTripActNext.getResourceId() != null && !xmlTripActNext.getResourceId().equals(xmlTripActTransport.getResourceId())){
					double distTransport = RouteUtils.distanceBetween(xmlTripActTransport.getGenResource(), xmlTripActNext.getGenResource());
					xmlTripActTransport.setDurationTransportKm(RouteUtils.formatDistance(distTransport));
					xmlTripActTransport.setDistance(distTransport);
					break;
				}
			}
		}
	}

	public static void linkRelatedTransports(XMLTripVO xmlTrip) {

		// Copies the day's list on each step and links every non-transport activity to the
		// transport that shares its resource id, leaving activities without one unchanged.
		if (xmlTrip != null && xmlTrip.getListTripDays() != null && xmlTrip.getListTripDays().size() != 0){
			for (XMLTripDayVO xmlTripDay : xmlTrip.getListTripDays()) {
				for (int j = 0; j < xmlTripDay.getListActivity().size(); j++) {
					ArrayList<XMLTripActivityVO> listActivity = new ArrayList<XMLTripActivityVO>(xmlTripDay.getListActivity());
					XMLTripActivityVO activityJ = listActivity.get(j);
					if (activityJ.getType() != null && !activityJ.getType().equals("DesplazarseTransportePublico") && !activityJ.getType().equals("DesplazarseAndando")) {
						XMLTripActivityVO transport = RouteUtils.findMatchingTransport(activityJ, listActivity);
						if (transport != null) {
							activityJ.setRelatedDisplacementeAct(transport);
						}
					}
				}
			}
		}
	}

	public static void fixStartTimes(XMLTripVO xmlTrip, int index) {

		// Processes only the day at index, on a copy of its list so the entries are updated
		// without changing the list itself.
		List<XMLTripActivityVO> listActivity = xmlTrip.getListTripDays().get(index).getListActivity();

		if (listActivity == null) return;

		List<XMLTripActivityVO> activities = new ArrayList<XMLTripActivityVO>(listActivity);

		String lastDate = "";
		int lastDuration = 0;
		for (int j = 0; j < activities.size(); j++) {

			XMLTripActivityVO xmlTripActivityVO = activities.get(j);
			if (xmlTripActivityVO.isCategory()) {
				continue;
			}
			// An entry without a start time gets the day's date with the morning time, separated
			// by a space.
			if (xmlTripActivityVO.getStartTime() == null) {
				String date = xmlTrip.getListTripDays().get(index).getDate();
				if (date != null) {
					xmlTripActivityVO.setStartTime(date + " " + TripListV3.morningTime);
				}
			}

			// From the second entry on, the start time is the previous non-category entry's start
			// plus its duration in whole minutes; for example a 09:00 start with 5400 s gives
			// 10:30, written with "T" between date and time.
			if (j > 0 && lastDate != null && !"".equals(lastDate)) {
				String startTime = AppUtils.addMinutesToDateTime(lastDate, RouteUtils.toMinutes(lastDuration));
				xmlTripActivityVO.setStartTime(startTime);
				xmlTripActivityVO.setStartTime(RouteUtils.toIsoDateTime(xmlTripActivityVO.getStartTime()));
			}

			lastDate = xmlTripActivityVO.getStartTime();
			lastDuration = xmlTripActivityVO.getDuration()!=null?xmlTripActivityVO.getDuration().intValue():0;
		}

	}

	public static void recalcTransports(TripListV3 activity, XMLTripVO xmlTrip, boolean recalcCurrentDayOnly, int currentDay){
		// Either processes every day or only the day at currentDay, which must be a valid index
		// into the trip's days.
		if (xmlTrip != null && xmlTrip.getListTripDays() != null && xmlTrip.getListTripDays().size() != 0){
			List<XMLTripDayVO> listTripDays = null;
			if (recalcCurrentDayOnly){
				listTripDays = new ArrayList<>();
				listTripDays.add(xmlTrip.getListTripDays().get(currentDay));
			}
			else{
				listTripDays = xmlTrip.getListTripDays();
			}
			for (XMLTripDayVO xmlTripDay : listTripDays) {
				if (xmlTripDay.getListActivity() != null){
					// The snapshot is searched for the activity's paired transport while the
					// second copy supplies neighbours by position.
					ArrayList<XMLTripActivityVO> listOriginal = new ArrayList<XMLTripActivityVO>(xmlTripDay.getListActivity());
					ArrayList<XMLTripActivityVO> listActivity = new ArrayList<XMLTripActivityVO>(xmlTripDay.getListActivity());
					for (int j = 0; j < xmlTripDay.getListActivity().size(); j++) {
						XMLTripActivityVO activityJ = listActivity.get(j);
						if (activityJ.getType() != null && !activityJ.getType().equals("DesplazarseTransportePublico") && !activityJ.getType().equals("DesplazarseAndando")) {
							// The distance text is cleared first so an activity left without a
							// following place shows none.
							activityJ.setDurationTransportKm(null);
							// Put transports also if already exist, for update their times
							// Update also free time next time
							if(activityJ.getResourceId()!=null && activityJ.getResourceId()>0 && activityJ.getId()!=null) {
								boolean transportFound = false;

								for (XMLTripActivityVO activityJOriginal : listOriginal) {
									if (activityJOriginal.getResourceId() != null && activityJ.getResourceId().equals(activityJOriginal.getResourceId())) {
										if (activityJOriginal.getId()!=null && !activityJOriginal.getId().equals(activityJ.getId())) {
											if (activityJOriginal.getType() != null && (activityJOriginal.getType().equals("DesplazarseTransportePublico") || activityJOriginal.getType().equals("DesplazarseAndando"))) {
												activityJ.setDurationTransport(activityJOriginal.getDuration());
												updateTransportDistance(j, xmlTripDay, listActivity, activityJ);
												transportFound = true;
											}
										}
									}
								}
								if (!transportFound) {
									// Update distances
									updateTransportDistance(j, xmlTripDay, listActivity, activityJ);
								}
							}
							else if (activityJ.getType().equals("TiempoLibre") || activityJ.getType().equals("CenarEnLaZona") || activityJ.getType().equals("AlmorzarEnLaZona")){
								int indexPost = listActivity.indexOf(activityJ) + 1;
								if (indexPost < xmlTripDay.getListActivity().size()){
									XMLTripActivityVO xmlTripActPos = listActivity.get(indexPost);
									if (RouteUtils.isTransportActivity(xmlTripActPos)){
										activityJ.setDurationTransport(xmlTripActPos.getDuration());

										XMLTripActivityVO xmlTripActNext = RouteUtils.findNextPlace(listActivity, activityJ, indexPost);
										if (xmlTripActNext != null && xmlTripActNext.getGenResource() != null){
											double distTransport = RouteUtils.distanceBetween(xmlTripActPos.getGenResource(), xmlTripActNext.getGenResource());
											activityJ.setDurationTransportKm(RouteUtils.formatDistance(distTransport));
											activityJ.setDistance(distTransport);
										}
				    				}
								}
							}
						}
					}
				}
			}
		}
	}

	public static void insertActivity(final List<XMLTripActivityVO> listActivity, XMLTripActivityVO toXmlActivityVO, int i, boolean addToCurrentList) {
		// Meals never trigger this step; it runs only when appending to a non-empty list, looking
		// back past up to two category headers for the last entry.
		if (toXmlActivityVO.getType() != null && !toXmlActivityVO.getType().equals("CenarEnLaZona") && !toXmlActivityVO.getType().equals("AlmorzarEnLaZona")){
			if (i==listActivity.size() && listActivity.size() > 0){
				int prevIndex = i-1;
				XMLTripActivityVO xmlTripActPre = listActivity.get(prevIndex); // Get previous activity
				// Get the activity before category
				if (xmlTripActPre.isCategory()){
					for (int l = 2; l <= 3; l++){
						int beforeIndex = i-l;
						if (beforeIndex >= 0){
							xmlTripActPre = listActivity.get(beforeIndex);
							if (!xmlTripActPre.isCategory()){
								break;
							}
						}
					}
				}
				// When the entry before the new one is free time, the real place before it gets
				// its own transport inserted at the end, and i moves by one so the new activity
				// follows that transport.
				if (!xmlTripActPre.isCategory() && (xmlTripActPre.getResourceId() == null && xmlTripActPre.getType() != null && (xmlTripActPre.getType().equals("CenarEnLaZona") || xmlTripActPre.getType().equals("AlmorzarEnLaZona"))
						|| xmlTripActPre.getType().equals("TiempoLibre"))){
					xmlTripActPre = RouteUtils.findPreviousPlace(prevIndex, toXmlActivityVO, listActivity);
					if (xmlTripActPre != null){
						XMLTripActivityVO xmlTripActTrans = RouteUtils.createTransportActivity(xmlTripActPre, listActivity, i);
						xmlTripActPre.setRelatedDisplacementeAct(xmlTripActTrans);
						listActivity.add(i, xmlTripActTrans);
						i += 1;
					}
				}
			}
		}

		// The new activity's transport is built before the activity is inserted, so its target is
		// the place currently at i.
		XMLTripActivityVO xmlActRelated = RouteUtils.createTransportActivity(toXmlActivityVO, listActivity, i);
		toXmlActivityVO.setRelatedDisplacementeAct(xmlActRelated);
		// When addToCurrentList is true the caller has already placed the activity in the list, so
		// only its transport is added.
		if (!addToCurrentList) listActivity.add(i, toXmlActivityVO);
		RouteUtils.setPartDayFromCategory(toXmlActivityVO, i, listActivity);

		// Update prev transport to new activity
		XMLTripActivityVO activityPre = RouteUtils.findPreviousPlace(i, toXmlActivityVO, listActivity);
		XMLTripActivityVO xmlActPreDispl = activityPre != null ? activityPre.getRelatedDisplacementeAct() : null;
		if (xmlActPreDispl != null){
			double distPre = RouteUtils.distanceBetween(xmlActPreDispl.getGenResource(), toXmlActivityVO.getGenResource());
			xmlActPreDispl.setDurationTransportKm(RouteUtils.formatDistance(distPre));
			xmlActPreDispl.setType(RouteUtils.transportTypeFor(distPre));
			xmlActPreDispl.setDuration( Double.valueOf(RouteUtils.estimateTravelTime(distPre)).intValue() );
		}

		// Create and add transport after
		int nextIndex = i+1;
		// Non-meal activities place their transport after any run of free-time entries that
		// follows them; with the activity at 4 and free time at 5 and 6, the transport goes to 7.
		if (toXmlActivityVO.getType() != null && !toXmlActivityVO.getType().equals("CenarEnLaZona") && !toXmlActivityVO.getType().equals("AlmorzarEnLaZona")){
			int l = RouteUtils.findFreeTimeIndex(listActivity, nextIndex, false);
			if (l > -1) nextIndex = l+1;
		}
		listActivity.add(nextIndex, xmlActRelated);

		// Put again transport related
		int nextPos = nextIndex+1;
		// A transport now directly after the inserted one belongs to another activity, so it is
		// moved to just after its owner (and after the single free-time entry that may follow the
		// owner), or put back at nextPos if no owner is found.
		if (nextPos < listActivity.size()){
			XMLTripActivityVO xmlActPre = listActivity.get(nextPos);
			if (RouteUtils.isTransportActivity(xmlActPre)){
				listActivity.remove(xmlActPre);
				int k = listActivity.indexOf(RouteUtils.findSameResourceTransport(xmlActPre, listActivity));
				if (k > -1){
					int l = RouteUtils.findFreeTimeIndex(listActivity, k+1, true);
					if (l > -1) k = l;
					listActivity.add(k+1, xmlActPre);
				} else {
					listActivity.add(nextPos, xmlActPre);
				}
			}
		}
	}

}
