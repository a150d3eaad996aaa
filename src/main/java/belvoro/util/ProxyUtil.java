/*
 * Picks a random proxy from the stored proxy list and applies it to the search browser's JxBrowser
 * context. getRandomProxy parses one randomly chosen line into a ProxyRecord. setRandomChromeProxy
 * then installs one proxy for http, https, ftp and socks, bypassing local addresses, along with a
 * network delegate that supplies credentials when the line carries a login. A record without a
 * host, from an empty list or a malformed line, clears the proxy instead.
 * GlobalContext.searchBrowser must be set before either setter runs.
 */
package belvoro.util;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.CustomProxyConfig;
import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

import belvoro.GlobalContext;
import belvoro.model.ProxyRecord;

import java.security.SecureRandom;

public class ProxyUtil {

	/**
	 * Shared by every call; for SecureRandom, setSeed adds to the existing seed rather than
	 * replacing it.
	 */
	private final static SecureRandom sr = new SecureRandom();
	
	static {
		sr.setSeed(System.currentTimeMillis());
	}

	public static void setRandomChromeProxy() {
		final ProxyRecord proxy = ProxyUtil.getRandomProxy();
		// getRandomProxy returns a record rather than null, so in practice a missing host is what
		// triggers the reset.
		if (proxy == null || proxy.getHost() == null) {
			unsetChromeProxy();
		}
		else if (proxy.getLogin() == null) {
			LogUtil.info("Public Proxy Chosen for Chrome: " + proxy.getHost() + ":" + proxy.getPort());
			String prox = proxy.getHost() + ":" + proxy.getPort();
			// A line "h 8080" gives prox "h:8080" and rules
			// "http=h:8080;https=h:8080;ftp=h:8080;socks=h:8080".
			String proxyRules = "http=" + prox + ";https=" + prox + ";ftp=" + prox + ";socks=" + prox;
			// "<local>" sends requests to plain local host names directly instead of through the
			// proxy.
			String exceptions = "<local>";
			CustomProxyConfig cpc = new CustomProxyConfig(proxyRules, exceptions);
			GlobalContext.searchBrowser.getContext().getProxyService().setProxyConfig(cpc);
			// A plain delegate drops the credentials of an authenticated proxy chosen before.
			GlobalContext.searchBrowser.getContext().getNetworkService().setNetworkDelegate(new DefaultNetworkDelegate());
		}
		else {
			String prox = proxy.getHost() + ":" + proxy.getPort();
			String proxyRules = "http=" + prox + ";https=" + prox + ";ftp=" + prox + ";socks=" + prox;
			String exceptions = "<local>";
			CustomProxyConfig cpc = new CustomProxyConfig(proxyRules, exceptions);
			GlobalContext.searchBrowser.getContext().getProxyService().setProxyConfig(cpc);
			// The delegate captures proxy, so it keeps answering with these credentials until
			// another delegate replaces it.
			GlobalContext.searchBrowser.getContext().getNetworkService().setNetworkDelegate(
					new DefaultNetworkDelegate() {
						@Override
						public boolean onAuthRequired(AuthRequiredParams params) {
							// Only proxy challenges are answered with the stored login; other
							// challenges return true without any credentials set.
							if (params.isProxy()) {
								params.setUsername(proxy.getLogin());
								params.setPassword(proxy.getPassword());
								return false;
							}
							return true;
						}
					});
		}
	}

	/**
	 * Empty rules and exceptions remove the proxy, and a plain delegate drops any stored proxy
	 * credentials.
	 */
	public static void unsetChromeProxy() {
		String proxyRules = "";
		String exceptions = "";
		CustomProxyConfig cpc = new CustomProxyConfig(proxyRules, exceptions);
		GlobalContext.searchBrowser.getContext().getProxyService().setProxyConfig(cpc);
		GlobalContext.searchBrowser.getContext().getNetworkService()
				.setNetworkDelegate(new DefaultNetworkDelegate());
	}

	/**
	 * Never returns null; on an empty list or a malformed line the record comes back without a
	 * host.
	 */
	public static ProxyRecord getRandomProxy() {
		ProxyRecord proxy = new ProxyRecord();
		String proxies = PrefsUtil.getProxies();
		if (!proxies.isEmpty()) {
			// Splitting on line breaks with the whitespace around them drops blank lines and the
			// spaces at either end of a line, so they cannot be picked.
			String[] lines = proxies.trim().split("\\s*\n\\s*");
			Integer len = lines.length;
			// A uniform index from 0 to len - 1; the trimmed, non-empty input always yields at
			// least one line.
			Integer idx = sr.nextInt(len);
			String line = lines[idx];
			// Runs of whitespace or colons split the line, so "h:8080:u:p" and "h 8080 u p" both
			// give four parts. A password containing a colon gives five parts, and the line is
			// treated as bad.
			String[] parts = line.split("(?:[\\s\\:])+");
			if (parts.length == 4) {
				LogUtil.info("Authenticated Proxy Chosen: " + parts[0] + ":" + parts[1]);
				proxy.setHost(parts[0]);
				// The port stays a string and is never checked for being numeric.
				proxy.setPort(parts[1]);
				proxy.setLogin(parts[2]);
				proxy.setPassword(parts[3]);
			}
			else if (parts.length == 2) {
				LogUtil.info("Public Proxy Chosen: " + parts[0] + ":" + parts[1]);
				proxy.setHost(parts[0]);
				proxy.setPort(parts[1]);
			}
			else {
				// On a bad line the host stays null, so setRandomChromeProxy clears the proxy.
				LogUtil.info("Bad Proxy Chosen: " + line);
			}
		}
		else {
			LogUtil.info("No Proxies Set.");
		}
		return proxy;
	}

}
