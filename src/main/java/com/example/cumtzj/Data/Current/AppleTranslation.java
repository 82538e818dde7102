/*
 * Gson target for the Apple reply: a count and the list of records.
 */
package com.example.cumtzj.Data.Current;

import java.util.List;

public class AppleTranslation
{
    public int count;
    public List<Apple> data;
}
