package com.ralsaro.excel.poiimp;

import com.ralsaro.excel.drivers.IExcelDriver;
import com.ralsaro.excel.model.IPicture;
import com.ralsaro.excel.model.IWorkbook;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Excel driver that writes Excel 97-2003 files (.xls) itself, through Apache POI HSSF; Excel is
 * not needed.
 */
public class PoiExcelDriver implements IExcelDriver {

	/**
	 * Points per screen pixel (72 / 96).
	 */
	static final float POINTS_PER_PIXEL = 0.75f;

	public int getId() {
		return 2;
	}

	public String getName() {
		return "Excel file (POI)";
	}

	public boolean isSupportImages() {
		return true;
	}

	public IWorkbook createWorkbook() {
		return new PoiWorkbookImp();
	}

	/**
	 * PNG and JPEG files are kept as they are; other images Java can read (GIF, BMP) are turned
	 * into PNG. A file that is no readable image gives a picture that sheets refuse.
	 */
	public IPicture createPicture(String imageFile) throws IOException {
		byte[] data = Files.readAllBytes(new File(imageFile).toPath());
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		if (image == null) {
			return new PoiPictureImp(null, -1, 0, 0);
		}
		int type;
		if (data[0] == (byte) 0xFF && data[1] == (byte) 0xD8) {
			type = HSSFWorkbook.PICTURE_TYPE_JPEG;
		} else {
			type = HSSFWorkbook.PICTURE_TYPE_PNG;
			if (data[0] != (byte) 0x89 || data[1] != 'P') {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				data = png.toByteArray();
			}
		}
		return new PoiPictureImp(data, type, image.getWidth() * POINTS_PER_PIXEL, image.getHeight() * POINTS_PER_PIXEL);
	}
}
