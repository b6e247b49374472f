/*
 * Resolves a version id of the form type.id.session into a resource, and only the volume type is
 * accepted. buildResource splits the id, asks the provider catalog for that volume version and
 * hands the result to VolumeDetailResourceAssembler with a fixed ?time=0 query. Malformed ids and
 * other types raise IBMSVC2InvalidInputException.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumeDetailResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2ProviderCatalog;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidInputException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;

import org.springframework.beans.factory.annotation.Autowired;

public class NodeObjectVersionDetailResourceAssembler {	
	@Autowired
	private IBMSVC2ProviderCatalog ibmsvc2ProviderCatalog;
	
	@Autowired
	private VolumeDetailResourceAssembler volumeDetailResourceAssembler;

	public Object buildResource(IBMSVC2Client client, String ibmSvc2Id, String versionId) {
		Object resource = null;

        // versionId format is <type>.<id>.<session>; only the volume type is supported
        String[] objectArray = splitVersionId(versionId);

        if (objectArray.length != 3) {
    		throw new IBMSVC2InvalidInputException();
        }
        
        if (objectArray[0].equalsIgnoreCase("volume")) {
        	IBMSVC2Volume volume = ibmsvc2ProviderCatalog.getVolumeVersion(client, objectArray[1], objectArray[2]);
    		
        	resource = volumeDetailResourceAssembler.toVersionResource(ibmSvc2Id, volume, "?time=0");        	
        } else {
        	throw new IBMSVC2InvalidInputException();
        }
		
        return resource;
	}

    /**
     * The type runs to the first dot and the session starts after the last dot, so the object id
     * may itself contain dots. For example, volume.12.5 gives volume, 12 and 5, while volume.a.b.7
     * gives the id a.b. Empty parts are rejected, as in .1.2, volume..5 and volume.1., and so is a
     * single dot, as in volume.5.
     */
    private String[] splitVersionId(String versionId) {
        if (versionId == null) {
            throw new IBMSVC2InvalidInputException();
        }

        int i = versionId.indexOf('.');
        if (i == -1) {
            throw new IBMSVC2InvalidInputException();
        }
 
        int j = versionId.lastIndexOf('.');
        if (j == -1) {
            throw new IBMSVC2InvalidInputException();        	
        }

        if (i == 0 || j == i || j == i + 1 || j == versionId.length() - 1) {
            throw new IBMSVC2InvalidInputException();
        }

        String objectName = versionId.substring(0, i);
        String objectId = versionId.substring(i + 1, j);
        String sessionId = versionId.substring(j + 1);

        return new String[] { objectName, objectId, sessionId };
    }
}
