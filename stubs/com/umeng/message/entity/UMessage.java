/*
 * Stand-in for the Umeng push SDK's message.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String custom;
    public String ticker;
    public String text;
    public String title;
    public Map<String, String> extra;
}
