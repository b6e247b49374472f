// Stand-in for the host server's framework (not part of this project's code): base of every stored
// record: the generated record id, a UUID, when the record was created, a comment and a flag word.
package com.syncsort.dp.xsb.persistence.dto;

import java.io.Serializable;
import java.util.Date;

public class DTOBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String UUID;
    private Date creationTime;
    private String comment;
    private Long flags = 0L;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uuid) {
        this.UUID = uuid;
    }

    /** When the record was first stored; null before that. */
    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getFlags() {
        return flags;
    }

    public void setFlags(Long flags) {
        this.flags = flags;
    }
}
