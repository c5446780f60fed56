package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Loads the bytes of a URL with one HTTP GET and counts the bytes loaded, which the map shows.
 */
public final class ByteTools {
	/** Bytes loaded since the start. */
	public static long memoryUsage;

	/** All the bytes left in the stream. */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		while ((read = in.read(chunk)) != -1)
			out.write(chunk, 0, read);
		return out.toByteArray();
	}

	/** The body of the answer; an empty array when the service cannot be reached. */
	public static byte[] load(String url) {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			in = connection.openInputStream();
			byte[] body = readAll(in);
			memoryUsage += body.length;
			return body;
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		} finally {
			try {
				if (in != null)
					in.close();
				if (connection != null)
					connection.close();
			} catch (IOException e) {
			}
		}
	}
}
