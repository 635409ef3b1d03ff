package common.utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 缩略图：由目录 path 下的图片 fileName 生成 JPEG 缩略图，放在同一目录。
 * 缩略图名为 原名（去扩展名）+ "_" + 小写扩展名 + ".jpg"，如 a.png 得 a_png.jpg（调用处按此名查找）。
 */
public class Thumbnail {

	private final String path;
	private final String fileName;

	/**
	 * @param path     图片所在目录，以 "/" 结尾
	 * @param fileName 图片文件名
	 */
	public Thumbnail(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	/**
	 * 按比例缩放到 width × height 以内（不放大），写成 JPEG。
	 * @return 缩略图文件名（不含目录）
	 * @throws IOException 原图读不到或不是可识别的图片、或写文件失败
	 */
	public String resizeFix(int width, int height) throws IOException {
		int dot = fileName.lastIndexOf('.');
		String destFilename = fileName.substring(0, dot) + "_" + fileName.substring(dot + 1).trim().toLowerCase() + ".jpg";

		BufferedImage src = ImageIO.read(new File(path + fileName));
		if (src == null) {
			throw new IOException("不是可识别的图片：" + path + fileName);
		}
		double scale = Math.min(1.0, Math.min((double) width / src.getWidth(), (double) height / src.getHeight()));
		int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(src.getHeight() * scale));

		// JPEG 无透明通道：画到白底的 RGB 图上
		BufferedImage dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dest.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setColor(java.awt.Color.WHITE);
			g.fillRect(0, 0, w, h);
			g.drawImage(src, 0, 0, w, h, null);
		} finally {
			g.dispose();
		}
		if (!ImageIO.write(dest, "jpg", new File(path + destFilename))) {
			throw new IOException("无法写 JPEG：" + path + destFilename);
		}
		return destFilename;
	}
}
