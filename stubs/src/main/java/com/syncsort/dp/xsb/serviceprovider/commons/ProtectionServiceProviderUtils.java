// Stand-in for the host server's framework (not part of this project's code): naming rules for the snapshots a protection job takes.
package com.syncsort.dp.xsb.serviceprovider.commons;

public final class ProtectionServiceProviderUtils {

    private ProtectionServiceProviderUtils() {
    }

    /**
     * The prefix every snapshot of a sub-policy starts with; condense finds a sub-policy's
     * snapshots by it. Form: "snap_&lt;policyId&gt;_&lt;label or sub-policy id&gt;_", reduced to
     * letters, digits, '_' and '-'. Example: policy 1007, label "Gold" gives "snap_1007_Gold_".
     */
    public static String getSnapshotPrefix(String subPolicyId, String label, Long policyId) {
        String part = label != null && !label.trim().isEmpty() ? label : subPolicyId;
        if (part == null || part.trim().isEmpty()) {
            part = "sp";
        }
        return "snap_" + (policyId == null ? "0" : policyId.toString()) + "_" + clean(part) + "_";
    }

    /** Keeps letters, digits, '_' and '-'; every other character becomes '_'. */
    public static String clean(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.trim().toCharArray()) {
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_'
                    || c == '-';
            sb.append(ok ? c : '_');
        }
        return sb.toString();
    }
}
