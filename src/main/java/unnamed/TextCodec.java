package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Encodes text for a URL query: UTF-8 bytes, with each byte other than letters, digits and
 * "-_.~" written as %XX.
 */
public final class TextCodec {
	private static final String HEX = "0123456789ABCDEF";

	private TextCodec() {
	}

	public static String encode(String text) {
		if (text == null)
			return null;
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 255;
			if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.~".indexOf(b) >= 0)
				result.append((char) b);
			else
				result.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
		}
		return result.toString();
	}
}
