package slime.image.gif;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Decoder のテスト。GIF は手書きのバイト列で作る。 */
public class DecoderTest {
	/** 全てのブロック種別を含む 2 フレームの GIF を読み、遅延と位置がそれぞれのフレームに付く。先頭フレームは Graphic Control Extension が無く遅延 0。 */
	@Test public void decodesEveryFrameWithItsDelayAndPosition() {
		byte[] gif = bytes(
			'G', 'I', 'F', '8', '9', 'a', 0x90, 0x01, 0x2C, 0x01, 0x80, 0, 0,	// 400 x 300, global color table of 2
			0, 0, 0, 0xFF, 0xFF, 0xFF,
			0x21, 0xFF, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 0, 0, 0,	// Application Extension
			0x21, 0xFE, 2, 'h', 'i', 0,	// Comment Extension
			0x2C, 0x2C, 0x01, 2, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 0x01, 0,	// 1 x 1 at left 300, top 2, no Graphic Control Extension
			0x21, 0x01, 12, 0, 0, 0, 0, 8, 0, 8, 0, 8, 8, 0, 1, 1, 'x', 0,	// Plain Text Extension
			0x21, 0xF9, 4, 0, 0x02, 0x01, 0, 0,	// Graphic Control Extension, delay 258
			0x2C, 1, 0, 0, 1, 1, 0, 1, 0, 0x80, 0xFF, 0, 0, 0, 0xFF, 0, 2, 2, 0x44, 0x01, 0,	// left 1, top 256, local color table of 2
			0x3B);
		ImageForAnimation[] frames = Decoder.decode(gif);
		
		assertEquals(2, frames.length);
		assertFrame(frames[0], 0, 300, 2, 0xFF000000);
		assertFrame(frames[1], 258, 1, 256, 0xFFFF0000);
	}
	
	
	@Test(expected = IllegalArgumentException.class) public void rejectsBytesThatAreNoGif() {
		Decoder.decode("this is no GIF at all".getBytes());
	}
	
	
	private static void assertFrame(ImageForAnimation frame, int delayTime, int left, int top, int argb) {
		assertEquals(1, frame.getWidth());
		assertEquals(delayTime, frame.getDelayTime());
		assertEquals(left, frame.getImageLeftPosition());
		assertEquals(top, frame.getImageTopPosition());
		assertEquals(argb, frame.getRGB(0, 0));
	}
	
	private static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		for(int i = 0; i < result.length; i ++) result[i] = (byte)values[i];
		return result;
	}
}
