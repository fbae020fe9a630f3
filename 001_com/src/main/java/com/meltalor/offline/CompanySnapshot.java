/*
 * Holds one replayed state of the company as fields set once. Everything except compactionTime is
 * public; compactionTime is read through its accessor.
 */
package com.meltalor.offline;

import com.meltalor.business.BusinessFile;

/**
 * The company as replayed from the offline database: its update number and revision, the
 * encrypted snapshot bytes (null for a single replayed update), the compaction time and the
 * create time of the last update applied.
 */
public class CompanySnapshot {

	public final BusinessFile company;
	public final int updateNum;
	public final String revision;
	/**
	 * Null when the state came from a single replayed update rather than a stored snapshot.
	 */
	public final byte[] snapshotData;
	private final long compactionTime;
	/**
	 * Taken from the last update applied, so it can be later than compactionTime.
	 */
	public final long createTime;

	public CompanySnapshot(BusinessFile company, int updateNum, String revision, byte[] snapshotData, long compactionTime, long createTime) {
		this.company = company;
		this.updateNum = updateNum;
		this.revision = revision;
		this.snapshotData = snapshotData;
		this.compactionTime = compactionTime;
		this.createTime = createTime;
	}

	public long compactionTime() {
		return compactionTime;
	}
}
