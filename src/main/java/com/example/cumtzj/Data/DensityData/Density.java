/*
 * One Density row as Gson reads it, with the values kept as strings.
 */
package com.example.cumtzj.Data.DensityData;

public class Density
{
    public int ID;
    public int Index;
    public String Name;
    public String AveDensity;
    public String StartTime;
    public String EndTime;
}
