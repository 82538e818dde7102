/*
 * Gson shape of the water flow reply: a count and the list of records.
 */
package com.example.cumtzj.Data.WaterFlowData;

import java.util.List;

public class WaterFlowTranslation {
    public int count;
    public List<WaterFlow> data;
}
