/*
 * Carries the pool-creation options as a mutable bean: one private field per option, each with a
 * getter that returns exactly what its setter stored. Every field starts null. The boxed extSize
 * and mdiskGrpSize let null mark an absent number, where a primitive would default to 0 and look
 * like a value that was given.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for creating a storage pool. mdisk lists mdisk primary keys separated by ":", and
 * parentMdiskGrp is the parent pool's primary key when a child pool is created. extSize is the
 * extent size and mdiskGrpSize the size of a child pool. unit applies to the warning and is sent
 * only together with it. Nothing here is checked; unset fields are left out of the command.
 */
public class IBMSVC2MDiskGroupCreateParam {
	private String name;
	/**
	 * Several mdisks go in one string, for example keys k1 and k2 as "k1:k2"; nothing here splits
	 * the string or checks the keys.
	 */
	private String mdisk;
	private String tier;
	private String parentMdiskGrp;
	/**
	 * A size and a percentage share this one string, so the text alone must show which is meant;
	 * it is stored and returned without parsing.
	 */
	private String warningDiskSizeOrPercengage;
	private String unit;
	private Integer extSize;
	private Long mdiskGrpSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMdisk() {
		return mdisk;
	}

	public void setMdisk(String mdisk) {
		this.mdisk = mdisk;
	}

	public String getTier() {
		return tier;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}

	public String getParentMdiskGrp() {
		return parentMdiskGrp;
	}

	public void setParentMdiskGrp(String parentMdiskGrp) {
		this.parentMdiskGrp = parentMdiskGrp;
	}

	public String getWarningDiskSizeOrPercengage() {
		return warningDiskSizeOrPercengage;
	}

	public void setWarningDiskSizeOrPercengage(String warningDiskSizeOrPercengage) {
		this.warningDiskSizeOrPercengage = warningDiskSizeOrPercengage;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Integer getExtSize() {
		return extSize;
	}

	public void setExtSize(Integer extSize) {
		this.extSize = extSize;
	}

	public Long getMdiskGrpSize() {
		return mdiskGrpSize;
	}

	public void setMdiskGrpSize(Long mdiskGrpSize) {
		this.mdiskGrpSize = mdiskGrpSize;
	}
}
