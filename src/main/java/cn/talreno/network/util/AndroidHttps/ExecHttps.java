/*
 * Contract for one HTTPS request that returns the reply body as text.
 */
package cn.talreno.network.util.AndroidHttps;

import java.io.UnsupportedEncodingException;

public interface ExecHttps{
	public String execHttps() throws UnsupportedEncodingException;
}
