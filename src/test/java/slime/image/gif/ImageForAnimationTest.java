/*
 * Checks that ImageForAnimation copies the size and ARGB pixels of a Toolkit image and keeps delay
 * and position within range. A setter given an out-of-range value must throw
 * IllegalArgumentException and leave the last accepted value in place, which assertRange checks
 * through method references.
 */
package slime.image.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import org.junit.Test;

/** ImageForAnimation のテスト。 */
public class ImageForAnimationTest {
	/** Toolkit の Image を複製し、遅延と位置を設定できる。 */
	@Test public void copiesAnImageAndKeepsDelayAndPosition() {
		// The pixels are laid out row by row with scan size 3, so pixel i sits at (i % 3, i / 3).
		// The fully transparent and half-transparent entries check that alpha survives the copy.
		int[] pixels = { 0xFFFF0000, 0x00000000, 0xFF0000FF, 0xFF00FF00, 0xFFFFFFFF, 0x80123456 };
		Image image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(3, 2, pixels, 0, 3));
		ImageForAnimation frame = new ImageForAnimation(image);
		frame.setDelayTime(5);
		frame.setImageLeftPosition(300);
		frame.setImageTopPosition(7);
		
		assertEquals(3, frame.getWidth());
		assertEquals(2, frame.getHeight());
		for(int i = 0; i < pixels.length; i ++) assertEquals(pixels[i], frame.getRGB(i % 3, i / 3));
		assertEquals(5, frame.getDelayTime());
		assertEquals(300, frame.getImageLeftPosition());
		assertEquals(7, frame.getImageTopPosition());
	}
	
	
	/** 0 ～ 0xFFFF の範囲と、大きさを足した値の範囲を守り、拒んだ値は元の値を残す。 */
	@Test public void refusesValuesOutOfRange() {
		ImageForAnimation frame = new ImageForAnimation(new BufferedImage(100, 10, BufferedImage.TYPE_INT_ARGB));
		assertRange(frame::setDelayTime, frame::getDelayTime, 0xFFFF, -1, 0x10000);
		// The position limits subtract the frame size: left may reach 0xFFFF - 100 for width 100,
		// so 0xFFFF - 99 is refused, and top uses height 10.
		assertRange(frame::setImageLeftPosition, frame::getImageLeftPosition, 0xFFFF - 100, -1, 0xFFFF - 99);
		assertRange(frame::setImageTopPosition, frame::getImageTopPosition, 0xFFFF - 10, -1, 0x10000);
	}
	
	private static void assertRange(IntConsumer setter, IntSupplier getter, int largest, int... refused) {
		setter.accept(largest);
		for(int value : refused) {
			try { setter.accept(value); fail("accepted " + value); } catch(IllegalArgumentException iae) { }
			assertEquals(largest, getter.getAsInt());
		}
	}
}
