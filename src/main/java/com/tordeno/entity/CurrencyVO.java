/*
 * Maps a currency row of the ORMLite table "currency" and its Gson JSON form, so each persisted
 * field carries both a column name and a JSON key. The TABLE_KEY constants supply the column names
 * so queries can refer to them.
 */
package com.tordeno.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "currency")
public class CurrencyVO extends GenericEntityOrm{

	public static final String TABLE_KEY_NAME = "name";
	public static final String TABLE_KEY_BRL_VALUE = "brl_value";
	public static final String TABLE_KEY_ACRONYM = "acronym";
	public static final String TABLE_KEY_SYMBOL = "symbol";

	/**
	 * Primary key in column "_id" that the database does not generate, so the id must be set
	 * before saving, either from the JSON "id" or through setId.
	 */
	@DatabaseField(columnName = "_id", id = true, generatedId = false, index = true)
	@SerializedName("id")
	@Expose
	public int id;
	@DatabaseField(columnName = TABLE_KEY_NAME)
	@SerializedName("name")
	@Expose
	public String name;
	@DatabaseField(columnName = TABLE_KEY_BRL_VALUE)
	@SerializedName("brl_value")
	@Expose
	public float brlValue;
	@DatabaseField(columnName = TABLE_KEY_ACRONYM)
	@SerializedName("acronym")
	@Expose
	public String acronym;
	@DatabaseField(columnName = TABLE_KEY_SYMBOL)
	@SerializedName("symbol")
	@Expose
	public String symbol;
	public boolean selected = false;

	
	public String getAcronym() {
		return acronym;
	}
	public float getBrlValue() {
		return brlValue;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getSymbol() {
		return symbol;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}
	public void setBrlValue(float brlValue) {
		this.brlValue = brlValue;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}
