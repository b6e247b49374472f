/*
 * Options for deleting a volume: whether to also remove host mappings, remote copy relationships
 * and FC maps, whether to discard the image, and whether to cancel a backup. Each is a Boolean
 * wrapper, so null means the option was not set, separate from an explicit false.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2HyperSwapVolumeDeleteParam {

    /**
     * Nothing in this class relates the five flags to each other; any combination is passed on as
     * set.
     */
    private Boolean removeHostMappings;
    private Boolean removeRemoteCopyRelationships;
    private Boolean removeFCMaps;
    private Boolean discardImage;
    private Boolean cancelBackup;

    public Boolean getRemoveHostMappings() {
        return removeHostMappings;
    }

    public void setRemoveHostMappings(Boolean removeHostMappings) {
        this.removeHostMappings = removeHostMappings;
    }

    public Boolean getRemoveRemoteCopyRelationships() {
        return removeRemoteCopyRelationships;
    }

    public void setRemoveRemoteCopyRelationships(Boolean removeRemoteCopyRelationships) {
        this.removeRemoteCopyRelationships = removeRemoteCopyRelationships;
    }

    public Boolean getRemoveFCMaps() {
        return removeFCMaps;
    }

    public void setRemoveFCMaps(Boolean removeFCMaps) {
        this.removeFCMaps = removeFCMaps;
    }

    public Boolean getDiscardImage() {
        return discardImage;
    }

    public void setDiscardImage(Boolean discardImage) {
        this.discardImage = discardImage;
    }

    public Boolean getCancelBackup() {
        return cancelBackup;
    }

    public void setCancelBackup(Boolean cancelBackup) {
        this.cancelBackup = cancelBackup;
    }
}
