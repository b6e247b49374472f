package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for creating a snapshot. Boolean flags are null, true or false, and null is distinct
 * from false. volumegroup and volumes are independent, and nothing here stops a caller from
 * setting both or neither.
 */
public class IBMSVC2SnapshotAddParam {

    /**
    * preparesnapshot
    */
    private Boolean prepare;
    

    /**
    * Specifies a storage pool for the extents of the new volume.
    * pool
    */
    private String pool;
    

    /**
    * Specifies an optional name for the new snapshot or volume group snapshot.
    * name
    */
    private String name;
    

    /**
    * ignorelegacy
    */
    private Boolean ignorelegacy;
    

    /**
    * Specifies the volume group the snapshot is created from.
    * The volumegroup attribute accepts the name or the ID of the volume group.
    * volumegroup
    */
    private String volumegroup;
    

    /**
    * The volumes attribute accepts a colon-separated list of existing volume IDs or names.
    * volumes
    */
    private String volumes;
    

    /**
    * -trigger
    */
    private String trigger;
    
    /**
    * Specifies the uid of the parent volume.
    * -parentuid
    */
    private String parentuid;
    
    /**
    * Specifies the unique id associated with the trigger time
    * snapshotid
    */
    private String triggerId;
    
    /**
    * Specifies whether created snapshot is safeguarded snapshot
    * -safeguarded
    */
    private Boolean safeguarded;
    
    /**
    * Specify data retention in days  
    * retentiondays
    */
    private String retentiondays;

    public Boolean getPrepare() {
        return prepare;
    }

    public void setPrepare(Boolean prepare) {
        this.prepare = prepare;
    }

    public String getPool() {
        return pool;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIgnorelegacy() {
        return ignorelegacy;
    }

    public void setIgnorelegacy(Boolean ignorelegacy) {
        this.ignorelegacy = ignorelegacy;
    }

    public String getVolumegroup() {
        return volumegroup;
    }

    public void setVolumegroup(String volumegroup) {
        this.volumegroup = volumegroup;
    }

    /**
     * Holds a colon-separated list in one String. For example, "0:1:2" names three volumes by ID.
     */
    public String getVolumes() {
        return volumes;
    }

    public void setVolumes(String volumes) {
        this.volumes = volumes;
    }
    
    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }
    
    public String getParentuid() {
        return parentuid;
    }
    
    public void setParentuid(String parentuid) {
        this.parentuid = parentuid;
    }
    
    /**
     * Setting trigger does not set triggerId, or the reverse. Each must be set on its own.
     */
    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }
    
    /**
     * The lowercase accessor names still yield the bean property safeguarded, the same as the
     * field. getretentiondays likewise yields retentiondays.
     */
    public Boolean getsafeguarded() {
        return safeguarded;
    }
    
    public void setsafeguarded(Boolean safeguarded) {
        this.safeguarded = safeguarded;
    }
    
    /**
     * retentiondays is a String, not a number, so a value such as "7" is kept as text with no
     * range check here.
     */
    public String getretentiondays() {
        return retentiondays;
    }
    
    public void setretentiondays(String retentiondays) {
        this.retentiondays = retentiondays;
    }
}
