/*
 * Plain holder of one Apple record, with every field a public String that Gson fills by its name
 * from the reply.
 */
package com.example.cumtzj.Data.Current;

public class Apple
{
    public String ID;
    public String Name;
    public String FirstValue;
    public String SecondValue;
    public String FirstSort;
    public String SecondSort;
    public String PubDate;
    public String Index;

    public String Sort;
}
