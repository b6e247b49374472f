// Stand-in for the host server's framework (not part of this project's code): collects which snapshots each snapshot task took, for the pre/post snapshot step.
package com.syncsort.dp.xsb.serviceprovider.protection.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SnapshotTaskProgressCollector {

    private final Map<String, List<SnapshotInfo>> snapshotsByTask = new LinkedHashMap<String, List<SnapshotInfo>>();
    private final Set<String> completedTasks = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public synchronized void addSnapshotInfo(String taskResourceId, SnapshotInfo info) {
        List<SnapshotInfo> list = snapshotsByTask.get(taskResourceId);
        if (list == null) {
            list = new ArrayList<SnapshotInfo>();
            snapshotsByTask.put(taskResourceId, list);
        }
        list.add(info);
    }

    public void snapshotTaskCompleted(String taskResourceId) {
        completedTasks.add(taskResourceId);
    }

    public synchronized List<SnapshotInfo> getSnapshotInfo(String taskResourceId) {
        List<SnapshotInfo> list = snapshotsByTask.get(taskResourceId);
        return list == null ? new ArrayList<SnapshotInfo>() : new ArrayList<SnapshotInfo>(list);
    }

    public boolean isSnapshotTaskCompleted(String taskResourceId) {
        return completedTasks.contains(taskResourceId);
    }

    /** One snapshot: the node, the source volume and the snapshot name. */
    public static class SnapshotInfo {
        private final String host;
        private final String volumeName;
        private final String snapshotName;

        public SnapshotInfo(String host, String volumeName, String snapshotName) {
            this.host = host;
            this.volumeName = volumeName;
            this.snapshotName = snapshotName;
        }

        public String getHost() {
            return host;
        }

        public String getVolumeName() {
            return volumeName;
        }

        public String getSnapshotName() {
            return snapshotName;
        }
    }
}
