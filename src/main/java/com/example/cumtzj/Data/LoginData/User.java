/*
 * Plain data holder that Gson fills from the login reply's JSON fields.
 */
package com.example.cumtzj.Data.LoginData;

public class User {
    public String Name;
    public String Password;
    public String UserName;
    public String CoalID;
    public int IfPass;
    public int ID;
    public String RoleName;
}
