/*
 * Carries one role record that the game fills field by field and FDUser.submitExtraData passes,
 * unchanged, to the channel's user plugin; nothing checks that dataType is one of the listed
 * codes.
 */
package com.bridevan.sdk;

/**
 * A role record (create role 2, enter game 3, level up 4, exit 5) for the channel SDK.
 */
public class UserExtraData {

	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * Kept as text, unlike the int roleLevel in PayParams.
	 */
	private String roleLevel;
	/**
	 * The server is an int id here but a String serverId in PayParams.
	 */
	private int serverID;
	private String serverName;
	private int moneyNum;
	private int vipLv;
	private String unionName;
	/**
	 * An int holds at most 2147483647, so a count of seconds fits but a milliseconds value such as
	 * 1700000000000 does not.
	 */
	private int createTime;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public int getVipLv() {
		return vipLv;
	}

	public void setVipLv(int vipLv) {
		this.vipLv = vipLv;
	}

	public String getUnionName() {
		return unionName;
	}

	public void setUnionName(String unionName) {
		this.unionName = unionName;
	}

	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
}
