// Stand-in for the host server's framework (not part of this project's code): the record store
// behind every DAO here, kept in memory: create gives the record a new id, read of an unknown id
// throws XSBRecordDoesNotExistException; creation time is stamped when a record is created.
package com.syncsort.dp.xsb.persistence.dao;

import com.syncsort.dp.xsb.persistence.dto.DTOBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseDAO<T extends DTOBase> {

    private final ConcurrentSkipListMap<Long, T> records = new ConcurrentSkipListMap<Long, T>();
    private final AtomicLong nextId;
    private final String recordName;

    protected BaseDAO(String recordName, long firstId) {
        this.recordName = recordName;
        this.nextId = new AtomicLong(firstId);
    }

    /** Stores the record under a new id, sets the id on it and returns the id. */
    public Long create(T dto) {
        if (dto.getId() != null && records.containsKey(dto.getId())) {
            throw new XSBDuplicateRecordException(recordName + " " + dto.getId() + " already exists");
        }
        Long id = nextId.getAndIncrement();
        dto.setId(id);
        if (dto.getCreationTime() == null) {
            dto.setCreationTime(new Date());
        }
        records.put(id, dto);
        return id;
    }

    public T read(long id) {
        T dto = records.get(id);
        if (dto == null) {
            throw new XSBRecordDoesNotExistException(recordName + " " + id + " does not exist");
        }
        return dto;
    }

    /** Replaces the stored record that has the DTO's id. */
    public void update(T dto) {
        Long id = dto.getId();
        if (id == null || records.replace(id, dto) == null) {
            throw new XSBRecordDoesNotExistException(recordName + " " + id + " does not exist");
        }
    }

    public void delete(long id) {
        if (records.remove(id) == null) {
            throw new XSBRecordDoesNotExistException(recordName + " " + id + " does not exist");
        }
    }

    /** All records in id order. */
    public List<T> listAll() {
        return new ArrayList<T>(records.values());
    }
}
