/*
 * Checks that Thumbnail.resizeFix fits an image inside a square box while keeping its aspect
 * ratio, and writes the result as a JPEG under a name derived from the source file's name.
 */
package common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThumbnailTest {

	@Test
	void writesJpegNamedAsCallersLookItUp(@TempDir Path dir) throws Exception {
		String path = dir.toString() + "/";
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB), "png", new File(path + "tnt-goods.PNG"));

		String name = new Thumbnail(path, "tnt-goods.PNG").resizeFix(94, 94);

		// 调用处：原名去扩展名 + "_" + 小写扩展名 + ".jpg"
		assertEquals("tnt-goods_png.jpg", name);
		BufferedImage thumb = ImageIO.read(new File(path + name));
		assertEquals(94, thumb.getWidth());
		// A 200x100 source scaled by 94/200 becomes 94x47.
		assertEquals(47, thumb.getHeight());
	}
}
