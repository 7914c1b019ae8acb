package com.tordeno.core.database.importdata;

import com.tordeno.entity.CityVO;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Import server city data.
 */
@Root(name = "TordenoContent")
public class XMLImportCityTeste {
   /** The city list. */
   @ElementList(name = "Cities", required = false)
   public List<CityVO> cityList;
}
