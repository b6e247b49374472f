// Stand-in for the host server's framework (not part of this project's code): the JSON body of an
// error response: id (the exception's simple class name), description (the message) and title.
package com.syncsort.dp.xsb.api.commons.exception;

public class ControllerErrorMessage {

    private String id;
    private String description;
    private String title = "Error";

    public ControllerErrorMessage() {
    }

    public ControllerErrorMessage(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
