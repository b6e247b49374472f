/*
 * Storage provider for the single "ibmsvc2" type. Registration, update, delete and lookup by id or
 * site all go to the injected registrar. findAllStoragesByUserAndHref instead builds storages from
 * catalog entries, fetching each entry's credential to form its connection parameters. The storage
 * objects it returns hold the provider and those parameters, and connect lazily.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageCreateParams;
import com.catalogic.ecx.serviceprovider.common.storage.provider.SingleTypeStorageProvider;
import com.catalogic.ecx.serviceprovider.common.storage.provider.Site;
import com.catalogic.ecx.serviceprovider.common.storage.provider.StorageType;
import com.catalogic.ecx.serviceprovider.common.storage.util.StorageCatalogLoad;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.utility.Optional;
import com.syncsort.dp.xsb.resourceprovider.misc.Credential;
import com.syncsort.dp.xsb.resourceprovider.misc.IBM2Misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IbmSvc2CommonStorageProvider extends SingleTypeStorageProvider {
	private static final String PROPERTY = "ibmsvc2s";
    private static final String PATH = "ibmsvc2";
	@Autowired
	private IBMSVC2Provider ibmSvc2Provider;
	@Autowired
	private StorageCatalogLoad storageCatalogLoad;
	@Autowired
	private IBM2Misc ibm2Misc;
	@Autowired
	private IbmSvc2StorageRegistar ibmsvc2StorageRegistar;

	/**
	 * Passes the numeric id to the registrar as its decimal string, e.g. 17 becomes "17".
	 */
	private Storage getStorage(final long pureId) {
		return this.ibmsvc2StorageRegistar.read(String.valueOf(pureId));
	}

	private List<Storage> getStorages(final String siteId) {
		return this.ibmsvc2StorageRegistar.getAllStorage(siteId);
	}

	public Storage registerStorage(StorageCreateParams storageCreateParams) {
		return this.ibmsvc2StorageRegistar.create(storageCreateParams);
	}

	public Storage updateStorage(String uniqueId, StorageCreateParams params) {
		return this.ibmsvc2StorageRegistar.update(uniqueId, params);
	}

	public void deleteStorage(String uniqueId) {
		this.ibmsvc2StorageRegistar.delete(uniqueId);
	}

	public String getDisplayName() {
		return "IBM SVC Storage Provider";
	}

	public List<StorageType> getSupportedTypes() {
		// The type id "ibmsvc2" matches the prefix that IbmSvc2Storage puts on each storage key.
		return Arrays.asList(new StorageType[] { new StorageType("ibmsvc2", "IBM SVC Storage", "1.0.0", null) });
	}

	/**
	 * The type argument is ignored because this provider serves a single type. An unknown id
	 * throws IbmSvc2StorageDoesNotExistException (from the record store).
	 */
	public Optional<Storage> findStorageByTypeAndId(String type, long id) {
		return Optional.ofNullable(getStorage(id));
	}

	public List<Storage> findAllStoragesBySite(Site site) {
		return getStorages(site.getId());
	}

	public List<Storage> findAllStoragesByUserAndHref(UserContext user, String href) {
		List<Storage> objects = new ArrayList<>();
		// Loads the catalog entries of the "ibmsvc2" type under the "ibmsvc2s" property for this
		// user and href. Each entry becomes one storage, in the same order, so an empty array
		// gives an empty list.
		IbmSvc2Storage.Catalog[] catalogs = (IbmSvc2Storage.Catalog[]) this.storageCatalogLoad.getObjects(user, href, "ibmsvc2", "ibmsvc2s", IbmSvc2Storage.Catalog.class, null);
		for (IbmSvc2Storage.Catalog catalog : catalogs) {
			Storage storage = getStorage(catalog);
			objects.add(storage);
		}
		return objects;
	}

	/**
	 * Credentials come from the credential store by catalog id, not from the entry's own username
	 * and password fields. The storage is built with no SSL flag, port, user or unique id, and
	 * with an empty property map. It does not connect until its client is first requested.
	 */
	private Storage getStorage(final IbmSvc2Storage.Catalog catalog) {
		Credential credential = ibm2Misc.getCredential(catalog.getId());
		String password = credential.getPassword();
		IBMSVC2ClientParam param = new IBMSVC2ClientParam(catalog.getHostAddress(), credential.getUsername(), password);

		return new IbmSvc2Storage(ibmSvc2Provider, param, catalog.getId(), catalog.getName(), catalog.getSiteId(), catalog.getHostAddress(),catalog.getComment(), null, null, null,  new HashMap<>(), null);
	}

	public List<Storage> findAllStorages() {
		return this.ibmsvc2StorageRegistar.getAllStorages();
	}
}
