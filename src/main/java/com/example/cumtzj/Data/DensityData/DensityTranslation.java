/*
 * Gson target for the Density reply: a count and the records.
 */
package com.example.cumtzj.Data.DensityData;

import java.util.List;

public class DensityTranslation
{
    public int count;
    public List<Density> data;
}
