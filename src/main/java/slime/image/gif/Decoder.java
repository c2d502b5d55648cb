/*
 * Decodes GIF bytes into one ImageForAnimation per frame in two passes: ImageIO's GIF reader reads
 * frames by index until it runs out, then a walk over the raw block structure fills each frame's
 * left and top position and attaches each Graphic Control delay to the frame that follows it.
 */
package slime.image.gif;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
	GIF デコーダクラス。メソッドは全てスタティックメソッドとなっており、インスタンス化を許さない。
*/
public class Decoder {
	private Decoder() { }
	
	
	/** GIF デコードメソッド。<BR> GIF アニメーションを構成する全ての画像の配列を返す。 */
	public static ImageForAnimation[] decode(byte[] bytes) throws IllegalArgumentException, NullPointerException {
		List<BufferedImage> imageList;
		{
			ImageReader reader;
			try {
				reader = ImageIO.getImageReadersByFormatName("GIF").next();
				ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
				reader.setInput(stream);
				
				imageList = new ArrayList<BufferedImage>();
				
				try {
					// The loop has no bound; read throws IndexOutOfBoundsException past the last
					// frame, and the empty catch ends the loop there.
					for(int i = 0; true; i ++)
						imageList.add(reader.read(i));
				}
				catch(IndexOutOfBoundsException ioobe) { }
				finally {
					reader.dispose();
					stream.close();
				}
			}
			catch(IOException ioe) { throw new IllegalArgumentException(ioe); }
		}
		
		ImageForAnimation[] images = new ImageForAnimation[imageList.size()];
		for(int i = 0; i < images.length; i ++)
			images[i] = new ImageForAnimation(imageList.get(i));
		
		int seek, imageDescriptorIndex;
		try {
			seek = 10;
			// Byte 10 is the screen descriptor's packed field; bit 0x80 means a global color table
			// of 2^(n+1) three-byte entries follows, e.g. low bits 7 skip 256 × 3 = 768 bytes.
			if((bytes[seek] & 0x80) == 0x80) { seek += (int)(Math.pow(2, (bytes[seek] & 0x07) + 1) * 3); }
			
			seek += 3;
			imageDescriptorIndex = 0;
			
			while(bytes[seek] != 0x3B) {
				if(bytes[seek] == 0x2C) { // Image Descriptor
					// Image LeftPosition
					seek ++;
					// Positions are little-endian: bytes 0x10, 0x01 give 16 + 256 = 272.
					images[imageDescriptorIndex].setImageLeftPosition((bytes[seek] & 0xFF) + ((bytes[seek+1] & 0xFF) << 8));
					seek += 2;
					
					//	Image TopPosition
					images[imageDescriptorIndex].setImageTopPosition((bytes[seek] & 0xFF) + ((bytes[seek+1] & 0xFF) << 8));
					seek += 6;
					
					if((bytes[seek] & 0x80) == 0x80) { seek += (int)(Math.pow(2, (bytes[seek] & 0x07) + 1) * 3); }
					
					// The 2 skips the packed byte and the LZW code size; each sub-block begins
					// with its length, so a zero length ends the image data.
					for(seek += 2; bytes[seek] != 0; seek += (1 + (bytes[seek] & 0xFF))) { }
					
					seek ++;
					
					imageDescriptorIndex ++;
				}
				else if(bytes[seek] == 0x21) { // Extension
					// A delay is given to the image that follows it. The delay is 3 and 4 bytes
					// after the label, and 7 steps past the terminator.
					if(bytes[++ seek] == (byte)0xF9) { // Graphic Control Extension
						//	Delay Time
						images[imageDescriptorIndex].setDelayTime((bytes[seek+3] & 0xFF) + ((bytes[seek+4] & 0xFF) << 8));
						
						seek += 7;
					}
					else if(bytes[seek] == (byte)0xFE) { // Comment Extension
						for(seek ++; bytes[seek] != 0; seek += (1 + (bytes[seek] & 0xFF))) { }
						
						seek ++;
					}
					else if(bytes[seek] == 0x01) { // Plain Text Extension
						// 14 covers the label, the block-size byte and its 12 header bytes.
						for(seek += 14; bytes[seek] != 0; seek += (1 + (bytes[seek] & 0xFF))) { }
						
						seek ++;
					}
					else if(bytes[seek] == (byte)0xFF) { // Application Extension
						for(seek += 13; bytes[seek] != 0; seek += (1 + (bytes[seek] & 0xFF))) { }
						
						seek ++;
					}
				}
				else { return images; }
			}
		}
		catch(ArrayIndexOutOfBoundsException aioobe) { }
		
		// Truncated data, or more descriptors than frames, ends the walk through the caught index
		// error; frames not reached keep position and delay 0.
		return images;
	}
}
