// Stand-in for the host server's site endpoints (not part of this project's code): the stored sites
// (the default site is there from the start) at /api/site.
package standin.host.web;

import com.syncsort.dp.xsb.persistence.dao.SiteDAO;
import com.syncsort.dp.xsb.persistence.dao.XSBRecordDoesNotExistException;
import com.syncsort.dp.xsb.persistence.dto.SiteDTO;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Lists and reads the stored sites from SiteDAO. toJson turns each site into its id as a string,
 * its site name, its default flag and a self link under /api/site on the current context path.
 * When the DAO reports a missing record, the answer is 404 with its message.
 */
@RestController
@RequestMapping("/site")
public class SiteController {

    @Autowired
    private SiteDAO siteDAO;

    /** {"sites":[{"id","name","defaultSite","links"}…]} */
    @RequestMapping(method = RequestMethod.GET)
    public Map<String, Object> list() {
        List<Map<String, Object>> sites = new ArrayList<>();
        for (SiteDTO dto : siteDAO.listAll()) {
            sites.add(toJson(dto));
        }
        return Collections.singletonMap("sites", sites);
    }

    @RequestMapping(method = RequestMethod.GET, value = "/{id}")
    public Map<String, Object> get(@PathVariable long id) {
        return toJson(siteDAO.read(id));
    }

    @ExceptionHandler(XSBRecordDoesNotExistException.class)
    public ResponseEntity<Map<String, String>> notFound(XSBRecordDoesNotExistException e) {
        return new ResponseEntity<>(Collections.singletonMap("message", e.getMessage()), HttpStatus.NOT_FOUND);
    }

    private static Map<String, Object> toJson(SiteDTO dto) {
        Map<String, Object> site = new LinkedHashMap<>();
        site.put("id", String.valueOf(dto.getId()));
        site.put("name", dto.getSiteName());
        site.put("defaultSite", dto.getDefaultSite());
        String href = ServletUriComponentsBuilder.fromCurrentContextPath().path("/api/site/{id}")
                .buildAndExpand(dto.getId()).toUriString();
        site.put("links", Collections.singletonMap("self", Collections.singletonMap("href", href)));
        return site;
    }
}
