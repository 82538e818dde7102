/*
 * One history Detail record, with every field a String filled by Gson.
 */
package com.example.cumtzj.Data.HistoryData;

public class Detail
{
    public String ID;
    public String Name;
    public String LastValue;
    public String DensityValue;
    public String State;
    public String PubDate;
    public String Index;

    public String Sort;
}
