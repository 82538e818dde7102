/*
 * Callback interface that hands a single integer mark to its implementer.
 */
package com.example.cumtzj.utils;

public interface IDoSomeThing {
    void Shout(int mark);
}
