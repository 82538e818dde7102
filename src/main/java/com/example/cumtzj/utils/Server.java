package com.example.cumtzj.utils;

/**
 * The monitoring server's scheme and host. The system property cumtzj.server points it elsewhere.
 */
public class Server {
    public static final String URL = System.getProperty("cumtzj.server", "http://203.0.113.10");
}
