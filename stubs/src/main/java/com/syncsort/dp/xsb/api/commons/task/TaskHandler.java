// Stand-in for the host server's framework (not part of this project's code): the host's handler of
// asynchronous REST tasks; a controller registers itself so that task links point under its URL.
package com.syncsort.dp.xsb.api.commons.task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskHandler {

    private final List<Class<?>> controllers = new CopyOnWriteArrayList<Class<?>>();

    /** Registers the controller whose URL prefixes the task links. */
    public void setUrls(Class<?> controllerClass) {
        if (controllerClass != null && !controllers.contains(controllerClass)) {
            controllers.add(controllerClass);
        }
    }

    public List<Class<?>> getControllers() {
        return controllers;
    }
}
