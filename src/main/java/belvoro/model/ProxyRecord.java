/*
 * Carries one proxy's settings as four strings with getters and setters and no checks, so the port
 * stays text and any field may be null; RulesTest shows that a proxy line that can't be parsed
 * yields a record with a null host.
 */
package belvoro.model;

/**
 * One line of the proxies preference: host and port, with a login and password for an
 * authenticated proxy. Fields left unset stay null.
 */
public class ProxyRecord {

	private String host = null;
	private String port = null;
	private String login = null;
	private String password = null;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
