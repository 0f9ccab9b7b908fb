package com.ibm.solution.client.contribution;

/**
 * A contribution that a contributor server offers: its id, name, type, version and the time it was made (epoch milliseconds).
 */
public class ContributionInfo {

	private String id;
	private String name;
	private String type;
	private String version;
	/**
	 * A boxed Long, so an unknown time stays null rather than 0; toString then prints "null".
	 */
	private Long timestamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		return "ContributionInfo[id=" + id + ", name=" + name + ", type=" + type + ", version=" + version + ", timestamp=" + timestamp + "]";
	}
}
