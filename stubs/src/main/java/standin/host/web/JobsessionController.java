// Stand-in for the host server's job session REST endpoint (not part of this project's code): the
// job sessions the job runner kept, one with its job log lines.
package standin.host.web;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.persistence.dao.JobsessionDAO;
import com.syncsort.dp.xsb.persistence.dto.JobsessionDTO;

@RestController
@RequestMapping("/endeavour/jobsession")
public class JobsessionController {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    private JobsessionDAO jobsessionDAO;

    /** The sessions, narrowed by a filter of "=" / "IN" terms on session fields (e.g. jobId). */
    @GetMapping
    public Map<String, Object> list(@RequestParam(value = "filter", required = false) String filter) {
        List<JobsessionDTO> sessions = new ArrayList<JobsessionDTO>();
        for (JobsessionDTO s : jobsessionDAO.listAll()) {
            Map<String, Object> fields = MAPPER.convertValue(s, new TypeReference<Map<String, Object>>() { });
            boolean match = true;
            for (JsonFilterWithOp term : JsonFilterWithOp.deSerialize(filter)) {
                match &= term.getValueList().contains(String.valueOf(fields.get(term.getProperty())));
            }
            if (match) {
                sessions.add(s);
            }
        }
        return Collections.singletonMap("sessions", sessions);
    }

    @GetMapping("/{id}")
    public Map<String, Object> get(@PathVariable long id) {
        return withLog(jobsessionDAO.read(id));
    }

    /** The session's fields and its job log lines under "log". */
    static Map<String, Object> withLog(JobsessionDTO session) {
        Map<String, Object> json = MAPPER.convertValue(session, new TypeReference<java.util.LinkedHashMap<String, Object>>() { });
        json.put("log", LogUtil.getJobLog(session.getId()));
        return json;
    }
}
