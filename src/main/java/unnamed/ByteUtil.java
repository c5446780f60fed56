package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Byte helpers for the service's answers: splitting on a divider, big-endian ints, powers.
 */
public final class ByteUtil {
	private ByteUtil() {
	}

	/**
	 * Splits the bytes on the divider and decodes each piece with the charset ("" is the
	 * platform's). An empty piece after the last divider is dropped. At most max pieces are kept;
	 * withCode marks a reply whose last piece is its code, which is kept in place of the last row
	 * when the reply is longer than max.
	 */
	public static String[] split(byte[] data, char divider, String charset, int max, boolean withCode) {
		Vector pieces = new Vector();
		int start = 0;
		for (int i = 0; i <= data.length; i++) {
			if (i == data.length || data[i] == divider) {
				if (i < data.length || i > start)
					pieces.addElement(decode(data, start, i - start, charset));
				start = i + 1;
			}
		}
		if (pieces.size() > max) {
			Object code = pieces.lastElement();
			pieces.setSize(max);
			if (withCode)
				pieces.setElementAt(code, max - 1);
		}
		String[] result = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}

	private static String decode(byte[] data, int offset, int length, String charset) {
		if (charset.length() > 0) {
			try {
				return new String(data, offset, length, charset);
			} catch (UnsupportedEncodingException e) {
				// the platform's charset is used instead
			}
		}
		return new String(data, offset, length);
	}

	/** The first four bytes as a big-endian int. */
	public static int readInt(byte[] data) {
		return (data[0] & 255) << 24 | (data[1] & 255) << 16 | (data[2] & 255) << 8 | data[3] & 255;
	}

	/** base to a whole power; a negative power gives the inverse. */
	public static double pow(double base, int exponent) {
		double result = 1.0;
		for (int i = 0; i < Math.abs(exponent); i++)
			result *= base;
		return exponent < 0 ? 1.0 / result : result;
	}
}
