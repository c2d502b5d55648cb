/*
 * Reduces an image to a 256-entry palette built partly from its own most frequent colors.
 * getColors tallies opaque RGB values and folds every fully transparent pixel into one entry that
 * sorts first; colorQuantizedImage puts the top 40 of those ahead of a 216-color cube, draws the
 * image into an indexed image, and when transparency was present rebuilds it with those pixels
 * made transparent again. getPixels supplies row-major ARGB arrays to both.
 */
package slime.image.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
	Image 操作のユーティリティクラス。メソッドは全てスタティックメソッドとなっており、インスタンス化を許さない。
*/
public class ImageUtility {
	private ImageUtility() { }
	
	
	/** Image オブジェクトの構成色を出現頻度の高い順に返す。透明色は常に先頭となる。 */
	public static Color[] getColors(Image image) {
		int[] pixels = getPixels(image);
		
		class ColorCounter implements Comparable<ColorCounter> {
			Color color;
			int count;
			
			ColorCounter(Color color) { this.color = color; count = 1; }
			
			/**
			 * Orders by ascending count; the reverse-order sort below puts the most frequent
			 * first, and the transparent entry's Integer.MAX_VALUE keeps it ahead of all others.
			 */
			public int compareTo(ColorCounter o) { return count - o.count; }
		}
		Map<Color, ColorCounter> colorMap = new HashMap<>();
		
		Color transparentColor = new Color(0xFF, 0xFF, 0xFF,  0);
		for(int pixel : pixels) {
			if(((pixel >> 24) & 0xFF) == 0x00) {
				if(! colorMap.containsKey(transparentColor)) {
					ColorCounter colorCounter = new ColorCounter(transparentColor);
					colorCounter.count = Integer.MAX_VALUE;
					colorMap.put(transparentColor, colorCounter);
				}
			}
			else {
				// Color(int) keeps only the RGB bits, so semi-transparent pixels are counted as
				// their opaque color.
				Color color = new Color(pixel);
				ColorCounter colorCounter = colorMap.get(color);
				if(colorCounter == null)
					colorMap.put(color, new ColorCounter(color));
				else
					colorCounter.count ++;
			}
		}
		
		List<ColorCounter> colorList = new ArrayList<ColorCounter>(colorMap.values());
		Collections.sort(colorList, Collections.<ColorCounter>reverseOrder());
		
		Color[] colors = new Color[colorList.size()];
		for(int i = 0; i < colors.length; i ++)
			colors[i] = colorList.get(i).color;
		
		return colors;
	}
	
	
	/** 色数を 256 色に制限された "同種の" Image オブジェクトを返す。 */
	public static Image colorQuantizedImage(Image image) {
		Color[] colors = getColors(image);
		
		int[] rgbs = new int[256];
		for(int i = 0; i < 40 && i < colors.length; i ++)
			rgbs[i] = colors[i].getRGB();
		
		// Each channel takes 0, 0x33, ... 0xFF, six steps, so 6 × 6 × 6 = 216 entries fill indices
		// 40 to 255 exactly.
		for(int r = 0, g, b, i = 40; r <= 0xFF0000; r += 0x330000)
			for(g = 0; g <= 0xFF00; g += 0x3300)
				for(b = 0; b <= 0xFF; b += 0x33)
					rgbs[i ++] = 0xFF000000 | r | g | b;
		
		int width = image.getWidth(null), height = image.getHeight(null);
		// With hasalpha false and no transparent index, every palette entry is opaque, so
		// transparency does not survive in this image.
		BufferedImage quantizedImage = new BufferedImage(
			width,
			height,
			BufferedImage.TYPE_BYTE_INDEXED,
			new IndexColorModel(8, rgbs.length, rgbs, 0, false, -1, DataBuffer.TYPE_BYTE)
		);
		Graphics g = quantizedImage.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		
		// Transparent pixels always sort first, so an opaque first color means the source had
		// none.
		if(colors[0].getAlpha() > 0) { return quantizedImage; }
		
		// 元画像で透明だった画素を透明に戻す
		int[] pixels = getPixels(image), quantizedPixels = getPixels(quantizedImage);
		for(int i = 0; i < quantizedPixels.length; i ++)
			if(((pixels[i] >> 24) & 0xFF) == 0x00)
				quantizedPixels[i] = 0x00FFFFFF;
		
		return Toolkit.getDefaultToolkit().createImage(
			new MemoryImageSource(
				width,
				height,
				quantizedPixels,
				0,
				width
			)
		);
	}
	
	
	/**
	 * Returns row-major ARGB pixels, or null when the size is unknown or grabbing aborts or is interrupted.
	 */
	private static int[] getPixels(Image image) {
		int width = image.getWidth(null);
		if(width <= 0) { return null; }
		int height = image.getHeight(null);
		if(height <= 0) { return null; }
		
		int[] result = new int[width * height];
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, result, 0, width);
		// Restores the interrupt flag before giving up.
		try { pixelGrabber.grabPixels(); } catch(InterruptedException ie) { Thread.currentThread().interrupt(); return null; }
		return ((pixelGrabber.getStatus() & ImageObserver.ABORT) == 0) ? result : null;
	}
}
