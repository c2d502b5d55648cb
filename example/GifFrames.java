/*
 * Reads the GIF file named by the single argument and decodes it into frames with Decoder.decode.
 * Prints each frame's size, delay and position. Then counts the colors of the first frame before
 * and after ImageUtility.colorQuantizedImage.
 */
import java.awt.Image;
import java.nio.file.Files;
import java.nio.file.Paths;

import slime.image.gif.Decoder;
import slime.image.gif.ImageForAnimation;
import slime.image.util.ImageUtility;

/**
	GIF ファイルの各フレームと、先頭フレームの減色前後の色数を表示する例。<BR>
	java -cp target/classes example/GifFrames.java FILE.gif
*/
public class GifFrames {
	public static void main(String[] args) throws Exception {
		// Any other argument count prints the usage line and returns without reading a file.
		if(args.length != 1) { System.out.println("usage: java -cp target/classes example/GifFrames.java FILE.gif"); return; }
		
		ImageForAnimation[] frames = Decoder.decode(Files.readAllBytes(Paths.get(args[0])));
		for(int i = 0; i < frames.length; i ++)
			System.out.printf("frame %d: %dx%d, delay %d, left %d, top %d%n", i, frames[i].getWidth(), frames[i].getHeight(),
				frames[i].getDelayTime(), frames[i].getImageLeftPosition(), frames[i].getImageTopPosition());
		
		// The two getColors lengths compare how many colors the first frame has before and after
		// reduction.
		Image quantized = ImageUtility.colorQuantizedImage(frames[0]);
		System.out.printf("frame 0 colors: %d, after colorQuantizedImage: %d%n",
			ImageUtility.getColors(frames[0]).length, ImageUtility.getColors(quantized).length);
	}
}
