/*
 * Gson target for the Coal reply, with a count and the entries.
 */
package com.example.cumtzj.Data.DataClass;

import java.util.List;

public class CoalTranslation
{
    public int count;
    public List<Coal> data;
}
