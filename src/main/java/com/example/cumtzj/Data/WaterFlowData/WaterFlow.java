/*
 * One water flow record as Gson decodes it; the adapter shows four of its fields.
 */
package com.example.cumtzj.Data.WaterFlowData;

public class WaterFlow {
    public int ID;
    public String Name;
    public int Index;
    public String TotalFlow;
    public String StartTime;
    public String EndTime;
}
