// Titanium runtime stand-in: Titanium.Network (NetworkModule.js beside this file); the HTTP requests are real.
package ti.modules.titanium.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class NetworkModule extends TiModule
{
	public NetworkModule(TiContext tiContext) {
		super(tiContext);
	}

	/** Makes the request and answers {status, response text}; a failed connection throws. */
	public String[] request(String method, String url, Map<String, String> headers, String body, int timeout)
			throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(text);
			in.close();
		}
		return new String[] { String.valueOf(status), text.toString(StandardCharsets.UTF_8) };
	}
}
