// Stand-in for the host server's REST error mapping (not part of this project's code), for the
// policy, storage profile and job session endpoints: an unknown record id → 404, an invalid policy
// spec or request, or a policy type no job executor accepts → 400, each with {"message": …}.
package standin.host.web;

import java.util.Collections;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import com.syncsort.dp.xsb.api.endeavour.policy.PolicySpecException;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.persistence.dao.XSBRecordDoesNotExistException;

@RestControllerAdvice(assignableTypes = { PolicyController.class, StorageProfileController.class, JobsessionController.class })
public class HostRecordErrors {

    @ExceptionHandler(XSBRecordDoesNotExistException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public Map<String, Object> notFound(XSBRecordDoesNotExistException e) {
        return Collections.singletonMap("message", e.getMessage());
    }

    @ExceptionHandler({ PolicySpecException.class, XSBInvalidPropertyException.class, IllegalArgumentException.class })
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public Map<String, Object> badRequest(RuntimeException e) {
        return Collections.singletonMap("message", e.getMessage());
    }
}
