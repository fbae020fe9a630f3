// A stand-in for the maker's server, for local use and tests: draws the two-step set-up link as a QR code
// PNG (byte mode, error correction level L, versions 1 to 5, mask 0), which an authenticator app can scan.

package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

class QrCode
{
	/** Total and error correction codewords of versions 1..5 at level L, each a single block. */
	private static final int[] TOTAL = { 26, 44, 70, 100, 134 };
	private static final int[] EC = { 7, 10, 15, 20, 26 };
	private static final int SCALE = 4;
	private static final int QUIET = 4;

	private final int size;
	private final boolean[][] dark;
	private final boolean[][] reserved;

	private QrCode (int version)
	{
		size = 17 + 4 * version;
		dark = new boolean[size][size];
		reserved = new boolean[size][size];
	}

	static byte[] png (String text) throws IOException
	{
		byte[] data = text.getBytes (StandardCharsets.UTF_8);
		int v = 0;
		// Text that does not fit version 5 at level L throws an IOException, although the QR
		// standard goes up to version 40. The limit is 106 bytes: version 5 holds 108 data
		// codewords, which is 864 bits, and 12 + 8 × 106 = 860 fits while 107 bytes would need
		// 868.
		while (v < TOTAL.length && (TOTAL[v] - EC[v]) * 8 < 12 + 8 * data.length)
			v++;
		if (v == TOTAL.length)
			throw new IOException ("Too long for a QR code: " + text);
		QrCode qr = new QrCode (v + 1);
		// Only mask 0 is ever applied, both in the format bits drawn by drawFormat and in the (x +
		// y) % 2 flip in drawData. The QR standard has an encoder score all eight masks and keep
		// the best one; this stub skips that step, and scanners read any mask.
		qr.drawFunctionPatterns (v + 1);
		qr.drawData (codewords (data, TOTAL[v] - EC[v], EC[v]));
		return qr.toPng();
	}

	/** Mode 0100, an 8-bit length, the bytes, a terminator, pad bytes, then the Reed-Solomon remainder. */
	private static byte[] codewords (byte[] data, int dataLength, int ecLength)
	{
		byte[] words = new byte[dataLength + ecLength];
		long bits = 0x4L << 8 | data.length;
		int pos = 0;
		words[pos++] = (byte) (bits >> 4);
		int carry = (int) (bits & 0xf);
		for (byte b : data)
		{
			words[pos++] = (byte) (carry << 4 | (b & 0xff) >> 4);
			carry = b & 0xf;
		}
		words[pos++] = (byte) (carry << 4);
		for (int pad = 0; pos < dataLength; pad++)
			words[pos++] = (byte) (pad % 2 == 0 ? 0xEC : 0x11);
		byte[] generator = generator (ecLength);
		byte[] remainder = new byte[ecLength];
		for (int i = 0; i < dataLength; i++)
		{
			int factor = (words[i] ^ remainder[0]) & 0xff;
			System.arraycopy (remainder, 1, remainder, 0, ecLength - 1);
			remainder[ecLength - 1] = 0;
			for (int j = 0; j < ecLength; j++)
				remainder[j] ^= multiply (generator[j] & 0xff, factor);
		}
		System.arraycopy (remainder, 0, words, dataLength, ecLength);
		return words;
	}

	private static byte[] generator (int degree)
	{
		byte[] result = new byte[degree];
		result[degree - 1] = 1;
		int root = 1;
		for (int i = 0; i < degree; i++)
		{
			for (int j = 0; j < degree; j++)
			{
				result[j] = (byte) multiply (result[j] & 0xff, root);
				if (j + 1 < degree)
					result[j] ^= result[j + 1];
			}
			root = multiply (root, 2);
		}
		return result;
	}

	/** Multiplication in GF(256) modulo x^8 + x^4 + x^3 + x^2 + 1. */
	private static int multiply (int x, int y)
	{
		int z = 0;
		for (int i = 7; i >= 0; i--)
		{
			z = (z << 1) ^ ((z >>> 7) * 0x11D);
			z ^= ((y >>> i) & 1) * x;
		}
		return z;
	}

	private void set (int x, int y, boolean on)
	{
		dark[y][x] = on;
		reserved[y][x] = true;
	}

	private void drawFunctionPatterns (int version)
	{
		for (int i = 0; i < size; i++)
		{
			set (6, i, i % 2 == 0);
			set (i, 6, i % 2 == 0);
		}
		int[][] finders = { { 3, 3 }, { size - 4, 3 }, { 3, size - 4 } };
		for (int[] c : finders)
			for (int dy = -4; dy <= 4; dy++)
				for (int dx = -4; dx <= 4; dx++)
				{
					int distance = Math.max (Math.abs (dx), Math.abs (dy));
					int x = c[0] + dx;
					int y = c[1] + dy;
					if (x >= 0 && x < size && y >= 0 && y < size)
						set (x, y, distance != 2 && distance != 4);
				}
		if (version > 1)
			for (int dy = -2; dy <= 2; dy++)
				for (int dx = -2; dx <= 2; dx++)
					set (size - 7 + dx, size - 7 + dy, Math.max (Math.abs (dx), Math.abs (dy)) != 1);
		drawFormat();
	}

	/** Level L (01) with mask 0, BCH-protected and masked, in both copies, plus the dark module. */
	private void drawFormat()
	{
		int data = 1 << 3;
		int rem = data;
		for (int i = 0; i < 10; i++)
			rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
		int bits = (data << 10 | rem) ^ 0x5412;
		for (int i = 0; i <= 5; i++)
			set (8, i, bit (bits, i));
		set (8, 7, bit (bits, 6));
		set (8, 8, bit (bits, 7));
		set (7, 8, bit (bits, 8));
		for (int i = 9; i < 15; i++)
			set (14 - i, 8, bit (bits, i));
		for (int i = 0; i < 8; i++)
			set (size - 1 - i, 8, bit (bits, i));
		for (int i = 8; i < 15; i++)
			set (8, size - 15 + i, bit (bits, i));
		set (8, size - 8, true);
	}

	/** The zig-zag placement in two-module columns from the bottom right, with mask 0 applied. */
	private void drawData (byte[] words)
	{
		int i = 0;
		for (int right = size - 1; right >= 1; right -= 2)
		{
			if (right == 6)
				right = 5;
			for (int vert = 0; vert < size; vert++)
				for (int j = 0; j < 2; j++)
				{
					int x = right - j;
					int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
					if (!reserved[y][x])
					{
						boolean on = i < words.length * 8 && bit (words[i >>> 3], 7 - (i & 7));
						dark[y][x] = on ^ ((x + y) % 2 == 0);
						i++;
					}
				}
		}
	}

	private static boolean bit (int value, int index)
	{
		return ((value >>> index) & 1) != 0;
	}

	private byte[] toPng() throws IOException
	{
		int pixels = (size + 2 * QUIET) * SCALE;
		BufferedImage image = new BufferedImage (pixels, pixels, BufferedImage.TYPE_BYTE_BINARY);
		for (int y = 0; y < pixels; y++)
			for (int x = 0; x < pixels; x++)
			{
				int mx = x / SCALE - QUIET;
				int my = y / SCALE - QUIET;
				boolean on = mx >= 0 && my >= 0 && mx < size && my < size && dark[my][mx];
				image.setRGB (x, y, on ? 0x000000 : 0xFFFFFF);
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write (image, "png", out);
		return out.toByteArray();
	}
}
