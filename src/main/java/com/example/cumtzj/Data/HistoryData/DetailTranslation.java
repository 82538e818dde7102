/*
 * Gson target for the history reply: a count and the Detail records.
 */
package com.example.cumtzj.Data.HistoryData;

import java.util.List;

public class DetailTranslation
{
    public int count;
    public List<Detail> data;
}
