/*
 * Checks that getColors puts the transparent color first and the rest by falling pixel count. Also
 * checks that colorQuantizedImage keeps the size and per-pixel transparency while reaching 256
 * colors or fewer.
 */
package slime.image.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Test;

import slime.image.gif.ImageForAnimation;

/** ImageUtility のテスト。 */
public class ImageUtilityTest {
	/** 透明色が先頭、残りは出現頻度の高い順。 */
	@Test public void getColorsPutsTransparentFirstThenByCount() {
		BufferedImage image = new BufferedImage(6, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 6, 1, new int[] { 0xFF0000FF, 0xFFFF0000, 0x00000000, 0xFFFF0000, 0xFF0000FF, 0xFFFF0000 }, 0, 6);
		
		// Red appears three times and blue twice, so red comes before blue. The transparent pixel
		// is stored as 0x00000000 but is expected back as white with alpha 0.
		assertArrayEquals(new Color[] { new Color(0xFF, 0xFF, 0xFF, 0), Color.RED, Color.BLUE }, ImageUtility.getColors(image));
	}
	
	
	/** 256 色を超える不透明な画像は同じ大きさの 256 色以下になる。 */
	@Test public void colorQuantizedImageCutsToAtMost256Colors() {
		BufferedImage image = gradient();
		Image quantized = ImageUtility.colorQuantizedImage(image);
		
		assertTrue(ImageUtility.getColors(image).length > 256);
		assertEquals(64, quantized.getWidth(null));
		assertEquals(32, quantized.getHeight(null));
		assertTrue(ImageUtility.getColors(quantized).length <= 256);
	}
	
	
	/** 透明だった画素は透明のまま、他は不透明のまま。 */
	@Test public void colorQuantizedImageKeepsTransparentPixels() {
		BufferedImage image = gradient();
		// Makes the diagonal pixels (y, y) fully transparent, so the loop below expects alpha 0x00
		// exactly where x == y and 0xFF elsewhere.
		for(int y = 0; y < 32; y ++) image.setRGB(y, y, 0x00000000);
		ImageForAnimation quantized = new ImageForAnimation(ImageUtility.colorQuantizedImage(image));
		
		assertTrue(ImageUtility.getColors(quantized).length <= 256);
		for(int y = 0; y < 32; y ++)
			for(int x = 0; x < 64; x ++)
				assertEquals(x == y ? 0x00 : 0xFF, quantized.getRGB(x, y) >>> 24);
	}
	
	
	private static BufferedImage gradient() {
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
		for(int y = 0; y < 32; y ++)
			for(int x = 0; x < 64; x ++)
				image.setRGB(x, y, 0xFF000000 | (x * 4 << 16) | (y * 8 << 8) | 0x40);
		return image;
	}
}
