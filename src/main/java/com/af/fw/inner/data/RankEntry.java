package com.af.fw.inner.data;

/**
 * One row of the rank page: rank, player id and value.
 */
public class RankEntry {
	private int rank;
	private int id;
	private String value;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
