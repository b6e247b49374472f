// Stand-in for the host server's listing of registered providers (not part of this project's
// code): GET /api/provider lists what every plug-in's ResourceProviderInfo has enlisted.
package standin.host.web;

import com.syncsort.dp.xsb.service.commons.ResourceProviderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/provider")
public class ProviderController {

    @Autowired(required = false)
    private List<ResourceProviderInfo> providerInfos = Collections.emptyList();

    /** {"providers":[{"id","name","address","comment","providerName","endpoint"}…]} */
    @RequestMapping(method = RequestMethod.GET)
    public Map<String, Object> list() {
        List<ResourceProviderInfo.Enlisted> providers = new ArrayList<>();
        for (ResourceProviderInfo info : providerInfos) {
            providers.addAll(info.getEnlisted());
        }
        return Collections.singletonMap("providers", providers);
    }
}
