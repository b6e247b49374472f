// Stand-in for the host server's identity user endpoints (not part of this project's code): stored
// credentials (name, user name, password kept encrypted) at /api/identity/user; a registration's
// user.href names one of them.
package standin.host.web;

import com.syncsort.dp.xsb.commons.security.PasswordUtils;
import com.syncsort.dp.xsb.persistence.dao.IdentityUserDAO;
import com.syncsort.dp.xsb.persistence.dao.XSBRecordDoesNotExistException;
import com.syncsort.dp.xsb.persistence.dto.IdentityUserDTO;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Serves stored identity users over REST. On create, the submitted password is encrypted with
 * PasswordUtils before the DAO stores the user, and the answer is 201 with the user's href as its
 * location. List and get turn each DTO into JSON through toJson, which gives the id as a string,
 * leaves out the password and adds a self link. When the DAO reports a missing record, the answer
 * is 404 with its message.
 */
@RestController
@RequestMapping("/identity/user")
public class IdentityUserController {

    @Autowired
    private IdentityUserDAO identityUserDAO;

    /** Body {"name", "username", "password"}; answers 201 with the user and its href. */
    @RequestMapping(method = RequestMethod.POST)
    public ResponseEntity<Map<String, Object>> create(@RequestBody Map<String, String> body) {
        IdentityUserDTO dto = new IdentityUserDTO();
        dto.setName(body.get("name"));
        dto.setUsername(body.get("username"));
        dto.setPassword(PasswordUtils.encryptPassword(body.get("password")));
        identityUserDAO.create(dto);
        Map<String, Object> user = toJson(dto);
        return ResponseEntity.created(URI.create(href(dto))).body(user);
    }

    @RequestMapping(method = RequestMethod.GET)
    public Map<String, Object> list() {
        List<Map<String, Object>> users = new ArrayList<>();
        for (IdentityUserDTO dto : identityUserDAO.listAll()) {
            users.add(toJson(dto));
        }
        return Collections.singletonMap("users", users);
    }

    @RequestMapping(method = RequestMethod.GET, value = "/{id}")
    public Map<String, Object> get(@PathVariable long id) {
        return toJson(identityUserDAO.read(id));
    }

    @ExceptionHandler(XSBRecordDoesNotExistException.class)
    public ResponseEntity<Map<String, String>> notFound(XSBRecordDoesNotExistException e) {
        return new ResponseEntity<>(Collections.singletonMap("message", e.getMessage()), HttpStatus.NOT_FOUND);
    }

    /** The password is never returned. */
    private static Map<String, Object> toJson(IdentityUserDTO dto) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", String.valueOf(dto.getId()));
        user.put("name", dto.getName());
        user.put("username", dto.getUsername());
        user.put("links", Collections.singletonMap("self", Collections.singletonMap("href", href(dto))));
        return user;
    }

    private static String href(IdentityUserDTO dto) {
        return ServletUriComponentsBuilder.fromCurrentContextPath().path("/api/identity/user/{id}")
                .buildAndExpand(dto.getId()).toUriString();
    }
}
