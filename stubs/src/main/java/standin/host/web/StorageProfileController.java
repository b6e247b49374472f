// Stand-in for the host server's storage profile (SLA) REST endpoint (not part of this project's
// code): stored records of a name and a spec (the SLA with its "subpolicy" list).
package standin.host.web;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.persistence.dto.StorageProfileDTO;

/**
 * Stores storage profiles through StorageProfileDAO. Create and update both go through fill, which
 * takes the name and a copy of the spec map from the body and rejects a profile left without a
 * name. Update starts from the stored name, spec and creation time, so fields the body leaves out
 * keep their values. Delete removes the record outright.
 */
@RestController
@RequestMapping("/spec/storageprofile")
public class StorageProfileController {

    @Autowired
    private StorageProfileDAO storageProfileDAO;

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    public StorageProfileDTO create(@RequestBody Map<String, Object> body) {
        StorageProfileDTO profile = new StorageProfileDTO();
        fill(profile, body);
        storageProfileDAO.create(profile);
        return profile;
    }

    @GetMapping
    public Map<String, Object> list() {
        return Collections.singletonMap("storageprofiles", storageProfileDAO.listAll());
    }

    @GetMapping("/{id}")
    public StorageProfileDTO get(@PathVariable long id) {
        return storageProfileDAO.read(id);
    }

    @PutMapping("/{id}")
    public StorageProfileDTO update(@PathVariable long id, @RequestBody Map<String, Object> body) {
        StorageProfileDTO stored = storageProfileDAO.read(id);
        StorageProfileDTO profile = new StorageProfileDTO();
        profile.setId(id);
        profile.setCreationTime(stored.getCreationTime());
        profile.setName(stored.getName());
        profile.setSpec(stored.getSpec());
        fill(profile, body);
        storageProfileDAO.update(profile);
        return profile;
    }

    @DeleteMapping("/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void delete(@PathVariable long id) {
        storageProfileDAO.delete(id);
    }

    @SuppressWarnings("unchecked")
    private void fill(StorageProfileDTO profile, Map<String, Object> body) {
        if (body.get("name") != null) {
            profile.setName(String.valueOf(body.get("name")));
        }
        if (body.get("spec") instanceof Map) {
            profile.setSpec(new LinkedHashMap<>((Map<String, Object>) body.get("spec")));
        }
        if (profile.getName() == null) {
            throw new XSBInvalidPropertyException("A storage profile needs a name");
        }
    }
}
