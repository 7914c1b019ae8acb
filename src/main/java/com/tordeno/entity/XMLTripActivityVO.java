/*
 * Maps one activity of a trip day to the ORMLite table "trip_day_activity". The day it belongs to
 * is stored as a foreign key in day_id. The pair typeResource/resourceId points at a resource row,
 * which XMLTripDAO loads into genResource when it reads a full trip. Unannotated fields such as
 * genResource, position and the flags exist only in memory and are lost on a round trip through
 * the database.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;
import com.tordeno.core.database.GenericResourceOrm;

@SuppressWarnings("FieldCanBeLocal")
@DatabaseTable(tableName = "trip_day_activity")
public class XMLTripActivityVO extends GenericEntityOrm {

    //Storage fields
    public static final String TABLE_KEY_TYPE = "type";
    public static final String TABLE_KEY_PART_DAY = "part_day";
    public static final String TABLE_KEY_START_TIME = "start_time";
    public static final String TABLE_KEY_TYPE_RESOURCE = "type_resource";
    public static final String TABLE_KEY_RESOURCE_ID = "resource_id";
    public static final String TABLE_KEY_DURATION = "duration";
    public static final String TABLE_KEY_DISTANCE = "distance";
    public static final String TABLE_KEY_DAY_ID = "day_id";


    /**
     * With allowGeneratedIdInsert, a non-null, non-zero id is inserted as given, while null or 0
     * lets the database assign one. XMLTripDAO sets 0 for activities flagged generatedId so they
     * get a fresh key.
     */
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "_id", generatedId = true, index = true)
    public Integer id;

    @DatabaseField(columnName = XMLTripActivityVO.TABLE_KEY_TYPE)
    public String type;

    /**
     * partDay defaults to -1, so an activity whose part of the day was never set stores -1 rather
     * than 0.
     */
    @DatabaseField(columnName = XMLTripActivityVO.TABLE_KEY_PART_DAY)
    public int partDay = -1;

    @DatabaseField(columnName = XMLTripActivityVO.TABLE_KEY_START_TIME)
    public String startTime;

    @DatabaseField(columnName = XMLTripActivityVO.TABLE_KEY_TYPE_RESOURCE)
    public String typeResource;

    @DatabaseField(columnName = XMLTripActivityVO.TABLE_KEY_RESOURCE_ID)
    public Integer resourceId;

    @DatabaseField(columnName = XMLTripActivityVO.TABLE_KEY_DURATION)
    public Integer duration;

    /**
     * durationTransport and durationTransportKm have no column and are never saved.
     */
    public Integer durationTransport;

    public String durationTransportKm;

    /**
     * Primitive, so an unset distance is stored as 0.0 rather than null.
     */
    @DatabaseField(columnName = XMLTripActivityVO.TABLE_KEY_DISTANCE)
    public double distance;

    /**
     * Only the day's id goes into day_id, and the day's own activity collection is filled from
     * this column. A loaded activity's day object carries just that id unless it is refreshed.
     */
    @DatabaseField(columnName = XMLTripActivityVO.TABLE_KEY_DAY_ID, index = true, foreign = true)
    public XMLTripDayVO xmlTripDayVO;

    //non-field variables

    public GenericResourceOrm genResource;

    /**
     * Link to another activity, held only in memory.
     */
    public XMLTripActivityVO relatedDisplacementeAct;
    public boolean showPeriod = false;
    /**
     * When true, XMLTripDAO skips this activity on save, so it never reaches the table.
     */
    public boolean category = false;
    public int position;
    /**
     * When true, XMLTripDAO resets id to 0 before the insert so the database generates a new key;
     * the flag itself is not stored.
     */
    public boolean generatedId = false;

    public double getDistance() {
        return distance;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getDurationTransport() {
        return durationTransport;
    }

    public String getDurationTransportKm() {
        return durationTransportKm;
    }

    public GenericResourceOrm getGenResource() {
        return genResource;
    }

    public Integer getId() {
        return id;
    }

    public int getPartDay() {
        return partDay;
    }

    public int getPosition() {
        return position;
    }

    public XMLTripActivityVO getRelatedDisplacementeAct() {
        return relatedDisplacementeAct;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getTypeResource() {
        return typeResource;
    }

    public XMLTripDayVO getXmlTripDayVO() {
        return xmlTripDayVO;
    }

    public boolean isCategory() {
        return category;
    }

    public boolean isGeneratedId() {
        return generatedId;
    }

    public boolean isShowPeriod() {
        return showPeriod;
    }

    public void setCategory(boolean category) {
        this.category = category;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setDurationTransport(Integer durationTransport) {
        this.durationTransport = durationTransport;
    }

    public void setDurationTransportKm(String durationTransportKm) {
        this.durationTransportKm = durationTransportKm;
    }

    public void setGenResource(GenericResourceOrm genResource) {
        this.genResource = genResource;
    }

    public void setGeneratedId(boolean generatedId) {
        this.generatedId = generatedId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPartDay(int partDay) {
        this.partDay = partDay;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRelatedDisplacementeAct(XMLTripActivityVO relatedDisplacementeAct) {
        this.relatedDisplacementeAct = relatedDisplacementeAct;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setShowPeriod(boolean showPeriod) {
        this.showPeriod = showPeriod;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeResource(String typeResource) {
        this.typeResource = typeResource;
    }

    public void setXmlTripDayVO(XMLTripDayVO xmlTripDayVO) {
        this.xmlTripDayVO = xmlTripDayVO;
    }
}
