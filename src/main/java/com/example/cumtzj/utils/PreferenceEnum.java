/*
 * Maps each preference constant to the string key returned by getName.
 */
package com.example.cumtzj.utils;

public enum PreferenceEnum {
    Flag("startFlag"),
    IfAdv("ifadv");
    private String name;
    PreferenceEnum(String name){
        this.name=name;
    }
    public String getName(){
        return name;
    }

}
