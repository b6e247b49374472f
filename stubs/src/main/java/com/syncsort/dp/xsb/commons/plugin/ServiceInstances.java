// Stand-in for the host server's framework (not part of this project's code): named instances of one
// service interface (for example the "CLI" and "CATALOG" providers), set up by configuration.
package com.syncsort.dp.xsb.commons.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceInstances<T> {

    private final Map<String, T> instances = new LinkedHashMap<String, T>();

    public ServiceInstances() {
    }

    public ServiceInstances(Map<String, T> instances) {
        setInstances(instances);
    }

    /** The instance registered under the name, or null. */
    public T getSvcInstance(String name) {
        synchronized (instances) {
            return instances.get(name);
        }
    }

    public void setInstances(Map<String, T> newInstances) {
        synchronized (instances) {
            instances.clear();
            if (newInstances != null) {
                instances.putAll(newInstances);
            }
        }
    }
}
