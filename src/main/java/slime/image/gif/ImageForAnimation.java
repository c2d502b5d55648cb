package slime.image.gif;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
	GIF アニメーションを表すクラス。<BR> GIF アニメーションを構成する画像一枚一枚は本クラスとして表される。
*/
public class ImageForAnimation extends BufferedImage {
	/**
		インスタンスを生成する。<BR> 画像は TYPE_INT_ARGB の BufferedImage として複製される。
	*/
	public ImageForAnimation(Image image) {
		// Sizes are read with no observer, so the source must already be loaded; an unknown size
		// of -1 makes this constructor fail.
		super(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		// Drawing copies the pixels into this ARGB raster, so later changes to the source do not
		// show here.
		Graphics g = getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
	}

	
	/** Delay Time を取得する。 */ public int getDelayTime() { return this.delayTime; }
	/**
		Delay Time を設定する。
		@param delayTime
			0x0000 ～ 0xFFFF の範囲で指定する
		@throws IllegalArgumentException
			delayTime が 0x0000 ～ 0xFFFF の範囲外のとき
	*/
	public void setDelayTime(int delayTime) throws IllegalArgumentException {
		// The GIF field is an unsigned 16-bit value.
		if(delayTime < 0 || delayTime > 0xFFFF)
			throw new IllegalArgumentException("Delay Time は 0x0000 ～ 0xFFFF の範囲で指定してください");
		
		this.delayTime = delayTime;
	}
	
	
	/** Image Left Position を取得する。 */ public int getImageLeftPosition() { return this.imageLeftPosition; }
	/**
		Image Left Position を設定する。
		@param imageLeftPosition
			0x0000 ～ 0xFFFF の範囲で指定する
		@throws IllegalArgumentException
			imageLeftPosition が 0x0000 ～ 0xFFFF の範囲外のとき、<BR>
			または、画像の幅と imageLeftPosition を足した値が 0xFFFF を超えるとき
	*/
	public void setImageLeftPosition(int imageLeftPosition) throws IllegalArgumentException {
		if(imageLeftPosition < 0 || imageLeftPosition > 0xFFFF)
			throw new IllegalArgumentException("Image Left Position は 0x0000 ～ 0xFFFF の範囲で指定してください");
		
		// Position plus size must fit in 16 bits: width 100 with left 0xFFB0 gives 65556 and is
		// rejected.
		if(getWidth() + imageLeftPosition > 0xFFFF)
			throw new IllegalArgumentException("画像の幅と Image Left Position を足した値が 0xFFFF を超えています");
		
		this.imageLeftPosition = imageLeftPosition;
	}
	
	
	/** Image Top Position を取得する。 */ public int getImageTopPosition() { return this.imageTopPosition; }
	/**
		Image Top Position を設定する。
		@param imageTopPosition
			0x0000 ～ 0xFFFF の範囲で指定する
		@throws IllegalArgumentException
			imageTopPosition が 0x0000 ～ 0xFFFF の範囲外のとき、<BR>
			または、画像の高さと imageTopPosition を足した値が 0xFFFF を超えるとき
	*/
	public void setImageTopPosition(int imageTopPosition) throws IllegalArgumentException {
		if(imageTopPosition < 0 || imageTopPosition > 0xFFFF)
			throw new IllegalArgumentException("Image Top Position は 0x0000 ～ 0xFFFF の範囲で指定してください");
		
		if(getHeight() + imageTopPosition > 0xFFFF)
			throw new IllegalArgumentException("画像の高さと Image Top Position を足した値が 0xFFFF を超えています");
		
		this.imageTopPosition = imageTopPosition;
	}
	
	
	/**
	 * All three stay 0 until their setters are called.
	 */
	private int delayTime;
	private int imageLeftPosition;
	private int imageTopPosition;
}
