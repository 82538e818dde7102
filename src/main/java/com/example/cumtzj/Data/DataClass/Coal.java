/*
 * Holds one Coal entry, an integer ID and a name, as Gson reads it.
 */
package com.example.cumtzj.Data.DataClass;

public class Coal
{
    public int ID;
    public String Name;
}
