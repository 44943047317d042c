/*
 * Holds the parsed login answer as nine strings, with getters, setters and a toString over all of
 * them. Unlike the order and driver beans, it does not implement Serializable, so it cannot be put
 * into an Intent as a Serializable extra as it stands.
 */
package com.ha.governmentcar.bean;

/**
 * The login answer: resultCode always, the token and the profile only when resultCode is "0".
 */
public class LoginBean {
	private String resultCode;
	private String access_token;
	private String id;
	private String username;
	private String department;
	private String mobile;
	private String type;
	/**
	 * 角色: 1 申请人, 2 审批人, 3 调度员, 99 司机
	 */
	private String permission;
	/**
	 * 级别
	 */
	private String level;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * The request code in ChooseCarDriverActivity and DispatcherBackRegistDetialActivity sends the
	 * preference "token" as access_token. This getter itself stores nothing.
	 */
	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The role code is kept as text, so compare it with string literals such as "99", not with
	 * numbers.
	 */
	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public String toString() {
		return "LoginBean [resultCode=" + resultCode + ", access_token=" + access_token + ", id=" +
				id + ", username=" + username + ", department=" + department + ", mobile=" + mobile +
				", type=" + type + ", permission=" + permission + ", level=" + level + "]";
	}

}
