/*
 * One pressure record as Gson decodes it; the adapter shows four of its fields.
 */
package com.example.cumtzj.Data.PressureData;

public class Pressure {
    public int ID;
    public String Name;
    public int Index;
    public String AvgPressure;
    public String StartTime;
    public String EndTime;
}
