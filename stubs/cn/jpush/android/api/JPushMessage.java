// Stand-in for JPush's JPushMessage: the result of a tag/alias/mobile-number operation, plain fields.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {

    public int sequence;
    public int errorCode;
    public Set<String> tags;
    public String checkTag;
    public boolean tagCheckStateResult;
    public String alias;
    public String mobileNumber;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public String getAlias() {
        return alias;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
