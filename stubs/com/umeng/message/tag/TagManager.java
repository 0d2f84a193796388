/*
 * Stand-in for the Umeng push SDK's tag manager: tags need a registered device, which there never
 * is here (see PushAgent).
 */
package com.umeng.message.tag;

public class TagManager {
    public Result add(String... tags) throws Exception {
        throw new Exception("not registered");
    }

    public static class Result {
    }
}
