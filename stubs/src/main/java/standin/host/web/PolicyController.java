// Stand-in for the host server's policy REST endpoint (not part of this project's code): stored
// policies (name, display name = name unless given, type, spec). On create and update the spec is
// first checked by the PolicySpec bean whose bean id is the policy type, if there is one; the policy
// type's job executor is told of CREATE (before storing), CREATED (after), UPDATE and DELETE. A
// deleted policy is only marked deleted (PolicyUtilsImpl.LOGICAL_DELETE_FLAG) and no longer served;
// the maintenance tasks clean up after it and purge it. The start action runs the policy's job
// through the job runner and answers with the finished job session and its job log.
package standin.host.web;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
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

import com.syncsort.dp.xsb.api.endeavour.policy.PolicySpec;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.XSBRecordDoesNotExistException;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyUtilsImpl;

import standin.host.JobRunner;

@RestController
@RequestMapping("/endeavour/policy")
public class PolicyController {

    /** The spec version checked when a request names none. */
    static final String DEFAULT_VERSION = "3.0";

    @Autowired
    private ApplicationContext context;

    @Autowired
    private EndeavourPolicyDAO policyDAO;

    @Autowired
    private JobRunner jobRunner;

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    public EndeavourPolicyDTO create(@RequestBody Map<String, Object> body) {
        EndeavourPolicyDTO policy = new EndeavourPolicyDTO();
        fill(policy, body);
        jobRunner.notify("CREATE", policy);
        policyDAO.create(policy);
        jobRunner.notify("CREATED", policy);
        return policy;
    }

    @GetMapping
    public Map<String, Object> list() {
        return Collections.singletonMap("policies",
                policyDAO.listAll().stream().filter(p -> !deleted(p)).collect(Collectors.toList()));
    }

    @GetMapping("/{id}")
    public EndeavourPolicyDTO get(@PathVariable long id) {
        EndeavourPolicyDTO policy = policyDAO.read(id);
        if (deleted(policy)) {
            throw new XSBRecordDoesNotExistException("policy " + id + " was deleted");
        }
        return policy;
    }

    @PutMapping("/{id}")
    public EndeavourPolicyDTO update(@PathVariable long id, @RequestBody Map<String, Object> body) {
        EndeavourPolicyDTO stored = get(id);
        EndeavourPolicyDTO policy = new EndeavourPolicyDTO();
        policy.setId(id);
        policy.setCreationTime(stored.getCreationTime());
        policy.setName(stored.getName());
        policy.setDisplayName(stored.getDisplayName());
        policy.setType(stored.getType());
        fill(policy, body);
        jobRunner.notify("UPDATE", policy);
        policyDAO.update(policy);
        return policy;
    }

    @DeleteMapping("/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void delete(@PathVariable long id) {
        EndeavourPolicyDTO policy = get(id);
        jobRunner.notify("DELETE", policy);
        policy.setFlags((policy.getFlags() == null ? 0L : policy.getFlags()) | PolicyUtilsImpl.LOGICAL_DELETE_FLAG);
        policyDAO.update(policy);
    }

    /** {@code ?action=start}, body: job session properties (e.g. {"actionname": "<SLA id>"}). */
    @PostMapping(value = "/{id}", params = "action=start")
    public Map<String, Object> start(@PathVariable long id, @RequestBody(required = false) Map<String, Object> properties) {
        return JobsessionController.withLog(jobRunner.run(get(id), properties));
    }

    private static boolean deleted(EndeavourPolicyDTO policy) {
        return policy.getFlags() != null && (policy.getFlags() & PolicyUtilsImpl.LOGICAL_DELETE_FLAG) != 0L;
    }

    @SuppressWarnings("unchecked")
    private void fill(EndeavourPolicyDTO policy, Map<String, Object> body) {
        if (body.get("name") != null) {
            policy.setName(String.valueOf(body.get("name")));
        }
        if (body.get("type") != null) {
            policy.setType(String.valueOf(body.get("type")));
        }
        if (body.get("spec") instanceof Map) {
            policy.setSpec(new LinkedHashMap<>((Map<String, Object>) body.get("spec")));
        }
        if (policy.getName() == null || policy.getType() == null) {
            throw new XSBInvalidPropertyException("A policy needs a name and a type");
        }
        if (body.get("displayName") != null) {
            policy.setDisplayName(String.valueOf(body.get("displayName")));
        } else if (policy.getDisplayName() == null) {
            policy.setDisplayName(policy.getName());
        }
        String type = policy.getType();
        if (context.containsBean(type) && context.isTypeMatch(type, PolicySpec.class)) {
            Object version = body.get("version");
            context.getBean(type, PolicySpec.class).validateSpecJSON(policy.getSpec(),
                    version == null ? DEFAULT_VERSION : String.valueOf(version));
        }
    }
}
