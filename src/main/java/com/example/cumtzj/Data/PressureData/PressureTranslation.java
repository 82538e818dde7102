/*
 * Gson shape of the pressure reply: a count and the list of records.
 */
package com.example.cumtzj.Data.PressureData;

import java.util.List;

public class PressureTranslation {
    public int count;
    public List<Pressure> data;
}
