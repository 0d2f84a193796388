/*
 * Stand-in for the Umeng push SDK's tag manager: keeps the tags of the registered device (see
 * PushAgent); without a registration it refuses.
 */
package com.umeng.message.tag;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class TagManager {
    private final PushAgent mAgent;
    private final TreeSet<String> mTags = new TreeSet<String>();

    public TagManager(PushAgent agent) {
        mAgent = agent;
    }

    public synchronized Result add(String... tags) throws Exception {
        if (!mAgent.isRegistered()) {
            throw new Exception("not registered");
        }
        for (String tag : tags) {
            mTags.add(tag);
        }
        return new Result(mTags.size());
    }

    public synchronized List<String> list() {
        return new ArrayList<String>(mTags);
    }

    public synchronized void clear() {
        mTags.clear();
    }

    public static class Result {
        public final int count;

        Result(int count) {
            this.count = count;
        }

        @Override
        public String toString() {
            return "ok, tags: " + count;
        }
    }
}
