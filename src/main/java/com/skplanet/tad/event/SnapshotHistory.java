package com.skplanet.tad.event;

/**
 * 서버 응답데이터와 히스토리 데이터를 하나의 객체로 패키징 한 클래스
 */
public class SnapshotHistory {
	
	/**
	 * Fields are final but the referenced objects stay mutable, so this holds live references
	 * rather than a frozen copy.
	 */
	public final AdConfig config;
	public final RequestHistory history;

	public SnapshotHistory(final AdConfig config, final RequestHistory history) {
		this.config = config;
		this.history = history;
	}
}
