// Stand-in for the host server's framework (not part of this project's code): one part (body template or
// attachment) of a notification message.
package com.syncsort.dp.xsb.commons;

public class MessageContent {

    public enum MessageContentName {
        IBM, IBMSVC2
    }

    public enum MessageContentType {
        TEMPLATE, JOBLOG
    }

    public enum MessageContentInfo {
        DEFAULT
    }

    private String name;
    private String type;
    private String info;

    public MessageContent() {
    }

    /**
     * @param name template name (null for an attachment)
     * @param type a MessageContentType name
     * @param info template variant, or for a JOBLOG attachment the job session id
     */
    public MessageContent(String name, String type, String info) {
        this.name = name;
        this.type = type;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
